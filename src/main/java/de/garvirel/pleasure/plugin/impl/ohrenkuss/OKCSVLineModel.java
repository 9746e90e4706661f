/*
 * Reads one row from a CsvReader and copies its named columns into fields, turning blank or
 * whitespace-only cells into null. The constructor does all the work in one pass. Text columns go
 * through get, whole numbers through getInteger, and dates through getDate. Defaults are then
 * filled in: a quantity of 1, a generated kdnr, and a two-letter land. The generated kdnr comes
 * from a static counter shared by every instance, so generated numbers depend on the order in
 * which rows are built.
 */
package de.garvirel.pleasure.plugin.impl.ohrenkuss;

import com.csvreader.CsvReader;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OKCSVLineModel {
	
	/**
	 * Parses the day.month.four-digit-year form. Each instance has its own formatter, and it is
	 * lenient by default, so out-of-range day or month values roll over instead of failing.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");
	
	/**
	 * Next kdnr handed to a row without KUNDENNR. The counter is static and never reset, so the
	 * first such row gets 17500, the next 17501, and so on across all instances.
	 */
	private static int TMP_CUSTOMER_ID = 17500;
	
	protected String kdnr;
	protected String name;
	protected String vorname;
	protected String company;
	protected String abteilung;
	protected String labelTitle;
	protected String anrede;
	protected String position;
	protected String street;
	protected String land;
	protected String plz;
	protected String plz_postfach;
	protected String postfach;
	protected String ort;
	protected String telefon;
	protected String telefon2;
	protected String fax;
	protected String kundennr;
	protected String kategorie;
	protected String k_code;
	protected String note;
	protected String email;
	protected String www;
	protected String mobile;
	protected String quelle;
	protected String abo_nummer;
	protected Integer abo_start;
	protected Integer abo_quantity;
	protected Integer abo_ende;
	protected String zusatz4;
	protected String zusatz5;
	protected String bankname;
	protected String konto;
	protected String blz;
	protected String ustid;
	protected String schenkAboZahler;
	protected Date birthdate;
	protected Date created;
		
	private static Log log = LogFactory.getLog(OKCSVLineModel.class);
	private CsvReader reader;

	
	/**
	 * The reader must already sit on a record whose header names match the keys used below,
	 * because every lookup is by column name; an IOException from any lookup aborts construction.
	 */
	public OKCSVLineModel(CsvReader reader) throws IOException {
		this.reader = reader;
		
		String firma1 = get("FIRMA");
		String firma2 = get("FIRMA2");
		String firma3 = get("FIRMA3");
		
		// Joins the present company lines with newlines and trims the trailing one. FIRMA "A",
		// empty FIRMA2 and FIRMA3 "C" give "A\nC"; when all three are missing, company stays null.
		if( firma1 != null || firma2 != null || firma3 != null) {
			StringBuffer sb = new StringBuffer();
			if( firma1 != null ) {
				sb.append(firma1).append("\n");
			}
			if( firma2 != null ) {
				sb.append(firma2).append("\n");
			}
			if( firma3 != null ) {
				sb.append(firma3).append("\n");
			}			
			this.company = sb.toString().trim();
		}

		this.abteilung = get("ABTEILUNG");
		
		// ANREDE fills labelTitle, while ANREDEBR fills anrede.
		this.labelTitle = get("ANREDE");
		this.anrede = get("ANREDEBR");
		this.name = get("NAME");
		this.vorname = get("VORNAME");
		
		this.land = get("LAND");
		this.plz = get("PLZZ");
		this.ort = get("ORT");
		
		this.street = get("STRASSE");
		
		this.plz_postfach = get("PLZP");
		this.postfach = get("POSTFACH");
		
		this.telefon = get("TELEFON");
		this.fax = get("TELEFAX");
		this.telefon2 = get("TELEFON2");
		
		this.kdnr = get("KUNDENNR");
		this.kategorie = get("KATEGORIE");
		
		this.www = get("WWW");
		this.k_code = get("K_CODE");
		this.note = get("BEMERKUNG");
		this.email = get("EMAIL");
		this.mobile = get("MOBILTEL");
		this.quelle = get("STICHWORT1");
		this.abo_nummer = get("STICHWORT2");
		// These three come from the ZUSATZ columns; a value with anything but digits, such as "-3"
		// or "12a", becomes null.
		this.abo_start = getInteger("ZUSATZ1");
		this.abo_quantity = getInteger("ZUSATZ2");
		this.abo_ende = getInteger("ZUSATZ3");
		
		this.blz = get("BLZ");
		this.konto = get("KTONR");
		this.bankname = get("BANK");
		this.ustid = get("FELD40");
		this.birthdate = getDate("GEBURTSTAG");
		
		this.created = getDate("ERFDAT");
		this.schenkAboZahler = get("ZUSATZ4");
		
		// A missing or non-numeric ZUSATZ2 counts as a quantity of 1.
		if( this.abo_quantity == null ) {
			this.abo_quantity = 1;
		}
		
		// Without KUNDENNR the row gets the next counter value as a string, then the counter
		// advances.
		if( this.kdnr == null ) {
			this.kdnr = new Integer(TMP_CUSTOMER_ID).toString();
			TMP_CUSTOMER_ID++;
		}
		
		if( this.land == null ) {
			this.land = "DE";
		}
		
		// A land longer than two characters is cut to its first two. "DE Berlin" with no ORT gives
		// ort "Berlin" and land "DE"; a value without a space gives ort "" because substringAfter
		// returns an empty string when the separator is absent.
		if( this.land.length() > 2) {
			// take the city from the full value before cutting it down to the country code
			if( this.ort == null ) {
				this.ort = StringUtils.substringAfter(this.land, " ");
			}
			this.land = this.land.substring(0, 2);
				
		}
		
	}

	/**
	 * Trims the named cell and returns null when nothing remains, so later null checks cover both
	 * absent and blank cells.
	 */
	private String get(String key) throws IOException {
		String value = reader.get(key);
		return StringUtils.trimToNull(value);
	}
	
	/**
	 * A value that fails to parse is logged and returns null, so callers cannot tell a bad date
	 * from a missing one.
	 */
	private Date getDate(String key) throws IOException {
		String value = reader.get(key);
		value = StringUtils.trimToNull(value);
		
		if( value == null ) {
			return null;
		}

		try {
			return simpleDateFormat.parse(value);
		} 
		catch (ParseException e) {
			log.error("error parsing date", e);
		}
		return null;
	}

	private Integer getInteger(String key) throws IOException {
		String value = reader.get(key);
		value = StringUtils.trimToNull(value);
		
		if( value == null ) {
			return null;
		}
		
		// isNumeric accepts only digits, so signs, decimals and spaces give null. A digit string
		// beyond int range, such as "99999999999", makes new Integer throw NumberFormatException.
		if( StringUtils.isNumeric(value) ) {
			return new Integer(value);
		} 
		else {
			return null;
		}
	}

}
