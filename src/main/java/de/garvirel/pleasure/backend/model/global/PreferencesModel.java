/*
 * Holds global settings: the home country and locales, the outgoing mail server with its user,
 * password and type, a fax gateway, payment terms and sconto, display and booking switches, and a
 * Dropbox token. All of these are plain properties on top of DefaultModel.
 */
package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.pleasure.backend.model.misc.FaxGateway;

import java.util.Locale;
import java.util.Set;

public interface PreferencesModel extends DefaultModel {

    /**
     * Values for getSmtpType and setSmtpType; the type is a plain int, so nothing in the signature
     * stops other numbers from being stored.
     */
    public static final int SMTP_AUTHENTICATION = 0;

    public static final int SMTP_AFTER_POP = 1;

    public Country getCountry();

    public void setCountry(final Country country);

    /**
     * No setter is declared for the locale set, unlike the default locale below.
     */
    public Set<Locale> getLocales();

    public Locale getDefaultLocale();

    public void setDefaultLocale(final Locale locale);

    public String getSmtpServer();

    public void setSmtpServer(final String smtpServer);

    public String getSmtpUser();

    public void setSmtpUser(final String smtpUser);

    public String getSmtpPassword();

    public void setSmtpPassword(final String smtpPassword);

    public int getSmtpType();

    public void setSmtpType(final int smtpType);

    public boolean smtpIsSetup();

    public FaxGateway getFaxGateway();

    public void setFaxGateway(final FaxGateway faxGateway);

    /**
     * Payment days, sconto days and the sconto rate are separate properties with no link between
     * them in this interface.
     */
    public int getPaymentDays();

    public void setPaymentDays(final int paymentDays);

    public int getScontoDays();

    public void setScontoDays(final int scontoDays);

    public double getSconto();

    public void setSconto(final double sconto);

    public boolean useEnglishCountryNames();

    public void setUseEnglishCountryNames(boolean useEnglishCountryNames);

    public boolean bookInvoiceAsDelivery();

    public void setBookInvoiceAsDelivery(boolean bookInvoiceAsDelivery);

    /**
     * No setter of its own is declared; only the token beside it can be set.
     */
    public boolean hasDropbox();

    public String getDropboxAccessToken();

    public void setDropboxAccessToken(final String dropboxAccessToken);

}
