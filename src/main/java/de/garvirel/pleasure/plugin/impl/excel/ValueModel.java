/*
 * Holds one cell of an imported row as its column header and text. The constants are the exact
 * header texts CustomerCreator looks for. They are compared with equals, so spelling, spaces and
 * case must match the spreadsheet, though Firma1 and Firma 1, and Firma2 and Firma 2, are both
 * accepted. Brief-Anrede carries the letter salutation text, while Anrede feeds the gender
 * mapping.
 */
package de.garvirel.pleasure.plugin.impl.excel;

class ValueModel {

    public static final String KEY_LANGUAGE = "Sprache";
    public static final String KEY_SOURCE = "Quelle";
    public static final String KEY_SALUTATION = "Brief-Anrede";
    public static final String KEY_GENDER = "Anrede";
    public static final String KEY_TITLE = "Titel";
    public static final String KEY_FIRSTNAME = "Vorname";
    public static final String KEY_LASTNAME = "Nachname";
    public static final String KEY_COMPANY = "Firma";
    public static final String KEY_COMPANY_1 = "Firma1";
    public static final String KEY_COMPANY_2 = "Firma2";
    public static final String KEY_COMPANY_1_ALT = "Firma 1";
    public static final String KEY_COMPANY_2_ALT = "Firma 2";
    public static final String KEY_DIVISION = "Abteilung";
    public static final String KEY_POSITION = "Position";
    public static final String KEY_FUNCTION = "Funktion";
    public static final String KEY_STREET = "Anschrift";
    public static final String KEY_COUNTRY = "Land";
    public static final String KEY_ZIP = "PLZ";
    public static final String KEY_CITY = "Ort";
    public static final String KEY_MOBILE = "Mobil";
    public static final String KEY_PHONE = "Telefon";
    public static final String KEY_PHONE_PRIVATE = "Telefon Privat";
    public static final String KEY_FAX = "Fax";
    public static final String KEY_MAIL = "E-Mail";
    public static final String KEY_INTERNET  = "Internet";
    public static final String KEY_BANK = "Bank";
    public static final String KEY_ACCOUNT = "Konto";
    public static final String KEY_BANKCODE = "BLZ";
    public static final String KEY_NOTE = "Notiz";
    public static final String KEY_ATTRIBUTE = "Klassifizierung";
    
    
    private final String key;
    private String value;

    public ValueModel(String key, String value) {
        this.key = key;
        this.value = value;
    }
    
    public String getKey() {
        return key;
    }
    
    public String getValue() {
        return value;
    }

}
