/*
 * Reads an ESR payment file line by line and turns each record of transaction type 002 or 012 into
 * a PaymentSourceModel. getPayments opens the file and hands each line to getPaymentModel, which
 * cuts fixed character positions into reference, member number, amount and booking date, checks
 * the reference's check digit through ESRUtility, looks up the invoice number and searches all
 * banks for the owning one. A bad check digit, a missing bank or an unparsable date is recorded on
 * the model as an error flag and message, and the record is still returned; only lines of other
 * types yield nothing.
 */
package de.garvirel.pleasure.accounting.payment.esr;

import de.garvirel.pleasure.accounting.payment.PaymentImportModule;
import de.garvirel.pleasure.accounting.payment.PaymentSourceModel;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.BankModel;
import de.garvirel.pleasure.backend.persistence.AccountingTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ESRImportModule implements PaymentImportModule {
	
	private DateFormat dateFormat;
	private Log log;
	
	private AccountingTools tools;
	
	public ESRImportModule() {
		this.dateFormat = new SimpleDateFormat("dd.MM.yyyy");
		this.log = LogFactory.getLog(getClass());
		
		this.tools = new AccountingTools();
	}
	
	public Collection<PaymentSourceModel> getPayments(File file) {
		// Results go into a HashSet, so the file's line order is not kept.
		Collection<PaymentSourceModel> payments = new HashSet<PaymentSourceModel>();

		BufferedReader reader = null;
		try {
			// Read with the platform's default charset.
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));

			String line;			
			while ( (line = reader.readLine()) != null ) {				
				PaymentSourceModel model = getPaymentModel(line);
				
				if ( model != null ) {
					payments.add(model);
					
					System.out.println("------------------------");
					System.out.println(model.getDate());
					System.out.println(model.getAmount());
					System.out.println(model.getInvoiceNumber());
					System.out.println(model.getInfo());
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// Read errors are only printed; whatever was collected up to that point is still
			// returned.
			e.printStackTrace();
		} finally {
			if ( reader != null ) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return payments;
	}

	public String getTitle() {
		return "ESR Datei einlesen";
	}

	private PaymentSourceModel getPaymentModel(String line) {
		log.debug("processing line: " + line);

		// Fixed positions of one record: 0 to 2 type, 3 to 11 raw member number, 12 to 38 the
		// 27-character reference whose last character is the check digit, 39 to 46 the whole part
		// and 47 to 48 the two decimals of the amount, 71 to 76 the booking date.
		String reference = StringUtils.substring(line, 12, 39);

		String typ = StringUtils.substring(line, 0, 3);
		// StringUtils.substring never throws, so blank or short lines simply give a type that is
		// not accepted and are skipped.
		if ( "002".equals(typ) || "012".equals(typ) ) {
			/* OK */
		} else {
			log.warn("Transactionstyp " + typ + " wird ignoriert");
			return null;
		}

		PaymentSourceModel source = new PaymentSourceModel();

		if ( !checkCheckSum(reference) ) {
			log.warn("invalid checksum: " + reference);
			source.setHasError(true);
			source.addErrorMessage("ungültige Prüfsumme für Referenz");
		}

		// Characters in yyMMdd order are rearranged to dd.MM.20yy to match dateFormat.
		String bookedDateString = line.substring(75, 77) + "." + line.substring(73, 75) + ".20" + line.substring(71, 73);
		// Example: "00001234" and "50" become "00001234.50", which new Double reads as 1234.5.
		String amountString     = StringUtils.substring(line, 39, 47) + "." + StringUtils.substring(line, 47, 49);
		String rawMemberNumber  = StringUtils.substring(line, 3, 12);

		String memberNumber     = rebuildESRMemberNumber(rawMemberNumber);

		Double amount = new Double(amountString);
		String invoiceNumber = tools.getProcedureSerialNumberForESRReference(reference);
		
		
		BankModel matchingBank = null;
		// The first bank with an equal member number wins when it has no bank customer number;
		// otherwise its customer number must also occur in the reference. getAll's order decides
		// between several such banks.
		for ( BankModel bank : ModelHelper.getServices().getBankService().getAll() ) {
			if ( bank.getEsrMemberNumber() == null || !bank.getEsrMemberNumber().equals(memberNumber) ) {
				continue;
			}
			else {
				if ( bank.getEsrBankCustomerNumber() == null ) {
					matchingBank = bank;
					break;
				}
				
				if ( StringUtils.contains(reference, bank.getEsrBankCustomerNumber()) ) {
					matchingBank = bank;
					break;
				}
			}
		}
		
		if ( matchingBank == null ) {
			source.setHasError(true);
			source.addErrorMessage("Keine passende eigene Bank gefunden!");			
		}
		
		Date bookedDate = null;
		
		try {
			log.info("bookeddate-string: " + bookedDateString);
			// SimpleDateFormat is lenient by default, so an out-of-range day or month rolls over
			// instead of failing.
			bookedDate = dateFormat.parse(bookedDateString);
			log.info("bookeddate: " + bookedDate);
		} catch (ParseException exc) {
			log.fatal("error parsing date", exc);
			source.setHasError(true);
			source.addErrorMessage("ungültige Datumsangabe");			
		}

		log.info("amount: " + amountString + " => " + amount);
		log.info("referrence: " + reference + " => " + invoiceNumber);
		log.info("esrTeilnehmerNummer: " + rawMemberNumber + " => " + memberNumber);
		log.info("bank: " + memberNumber  + " => " + matchingBank);

		source.setInvoiceNumber(invoiceNumber);
		source.setDate(bookedDate);
		source.setBank(matchingBank);
		source.setAmount(amount);
		source.setInfo(reference);

		return source;
	}

	/**
	 * Inverse of ESRUtility.memberNumberToString: the first two digits, the middle six without
	 * leading zeros and the last digit, joined by dashes; "010001234" becomes "01-123-4".
	 */
	private String rebuildESRMemberNumber(String input) {
		String start  = StringUtils.substring(input, 0, 2);
		String middle = StringUtils.substring(input, 2, 8);
		String end    = StringUtils.substring(input, 8);

		StringBuffer sb = new StringBuffer();
		sb.append(start);
		sb.append("-");
		sb.append(StringUtils.stripStart(middle, "0"));
		sb.append("-");
		sb.append(end);

		return sb.toString();
	}

	/**
	 * Compares the check digit computed from the first 26 characters with the 27th; a shorter
	 * reference leaves the end empty, which never equals a digit, so the check fails.
	 */
	private boolean checkCheckSum(String reference) {
		String start = StringUtils.substring(reference, 0, 26);
		String end   = StringUtils.substring(reference, 26, 27);

		int check = ESRUtility.getInstance().checkSum(start);

		log.info("checksum " + check + " vs. " + end);

		return ( String.valueOf(check).equals(end) );
	}
}
