/*
 * Builds and takes apart German IBANs and formats them for display. calculateIBAN pads the account
 * number, runs the commons-validator IBAN check-digit routine on a draft with zero check digits,
 * and assembles the final code. The two getters strip spaces and hyphens and cut the bank code and
 * account number out at fixed offsets.
 */
package de.garvirel.pleasure.backend.logic.order;

import de.garvirel.pleasure.backend.model.customer.CustomerBankModel;
import de.garvirel.util.WJStringUtils;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.validator.routines.checkdigit.CheckDigitException;
import org.apache.commons.validator.routines.checkdigit.IBANCheckDigit;

public class BankUtil {

    private static Log LOG = LogFactory.getLog(BankUtil.class);

    /**
     * Returns null for null input. Existing spaces are dropped and a space follows every fourth
     * remaining character, so 22 characters become five groups of four plus a final pair; when the
     * count is a multiple of four the result ends with a space.
     */
    public static String formatIBAN(String iban) {
        if (iban == null) {
            return null;
        }
        char[] chars = iban.toCharArray();
        int counter = 0;

        StringBuilder sb = new StringBuilder();
        for (char c : chars) {
            if (c == ' ') {
                continue;
            }
            counter++;
            sb.append(c);
            if (counter % 4 == 0) {
                sb.append(" ");
            }
        }

        return sb.toString();
    }

    /**
     * Berechnet eine IBAN
     * 
     * @param model
     *            Bankverbindung mit Kontonummer und Bankleitzahl
     */
    public static String calculateIBAN(CustomerBankModel model) {
        // The model must not be null; its account and bank code go through the cleaning of the
        // two-argument form.
        return calculateIBAN(model.getAccount(), model.getBLZ());
    }

    /**
     * Berechnet eine IBAN
     * 
     * @param account
     *            Kontonummer
     * @param blz
     *            Bankleitzahl
     * @return null, wenn die Prüfsumme nicht berechnet werden kann
     */
    public static String calculateIBAN(String account, String blz) {
        // bereinigen
        blz = WJStringUtils.toNumber(blz);
        account = WJStringUtils.toNumber(account);

        StringBuilder sb = new StringBuilder();
        sb.append("DE00");
        sb.append(blz);
        // Accounts shorter than ten digits get leading zeros, e.g. 1234 becomes 0000001234; longer
        // ones stay as they are.
        sb.append(StringUtils.leftPad(account, 10, "0"));

        LOG.debug("Dummy-IBAN: " + sb.toString());
        IBANCheckDigit checkDigitCalc = new IBANCheckDigit();
        String checkDigit = null;
        try {
            // The draft carries 00 as placeholder check digits; the calculated pair takes their
            // place in the string rebuilt below.
            checkDigit = checkDigitCalc.calculate(sb.toString());
        } catch (CheckDigitException e) {
            LOG.error("Fehler beim Berechnen der Prüfsumme", e);
            return null;
        }

        sb = new StringBuilder();
        sb.append("DE");
        sb.append(checkDigit);
        sb.append(blz);
        sb.append(StringUtils.leftPad(account, 10, "0"));

        return sb.toString();
    }

    public static String getBLZFromIBAN(String iban) {
        iban = StringUtils.replace(iban, " ", "");
        iban = StringUtils.replace(iban, "-", "");
        return StringUtils.substring(iban, 4, 12);
    }

    public static String getAccountFromIBAN(String iban) {
        iban = StringUtils.replace(iban, " ", "");
        iban = StringUtils.replace(iban, "-", "");

        String account = StringUtils.substring(iban, 12, 22);
        // If all ten digits are zeros, indexOfAnyBut gives -1 and the negative start keeps only
        // the last character, so the result is 0.
        int firstNumber = StringUtils.indexOfAnyBut(account, "0");
        account = StringUtils.substring(account, firstNumber);

        return account;
    }
}
