/*
 * Parses one tab-separated import line into fields that the importer in the same package reads
 * directly. Each column index fills exactly one field. An empty or whitespace-only cell leaves its
 * field at the default, so the importer tests string and date fields for null, and columns after
 * index 25 are ignored.
 */
package de.garvirel.pleasure.plugin.impl.general;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GeneralCSVLineModel {
	/**
	 * Each line model holds its own formatter for day.month.four-digit-year dates, so no formatter
	 * instance is shared between lines.
	 */
	private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");

	/**
	 * Fields are protected rather than private so that GeneralCSVImporter, in the same package,
	 * can read them without getters.
	 */
	protected boolean inaktiv = false;
	protected boolean unvollstaendig = false;
	protected String provinienz = null;
	protected String anrede = null;
	protected String titel = null;
	protected String name = null;
	protected String vorname = null;
	protected String firma1 = null;
	protected String firma2 = null;
	protected String abteilung = null;
	protected String position = null;
	protected String street = null;
	protected String land = null;
	protected String plz = null;
	protected String ort = null;
	protected String mobile = null;
	protected String telprivat = null;
	protected String telcompany = null;
	protected String fax = null;
	protected String mail1 = null;
	protected String mail2 = null;
	protected String internet = null;
	protected String bankname;
	protected String konto;
	protected String blz;
	protected String note;
	protected Date birthday;
	protected Date created;

	private static Log log = LogFactory.getLog(GeneralCSVLineModel.class);

	public GeneralCSVLineModel(String line) {
		// splitPreserveAllTokens keeps empty cells between adjacent tabs, so columns keep fixed
		// positions; "x\t\tHerr" splits into "x", "" and "Herr", and "Herr" lands at index 2 as
		// the greeting.
		String[] split = StringUtils.splitPreserveAllTokens(line, "\t");

		for (int index = 0; index < split.length; index++) {
			String token = split[index];
			// Trimming first makes whitespace-only cells null, so the blank check below skips them
			// and their fields stay null.
			token = StringUtils.trimToNull(token);

			if (StringUtils.isNotBlank(token)) {
				switch (index) {
				case 0:
					log.info("inaktiv: " + token);
					// Any non-blank text in column 0 marks the line inactive, so "x" and "0" both
					// set the flag.
					inaktiv = StringUtils.isNotBlank(token);
					break;
				case 1:
					log.info("Quelle: " + token);
					provinienz = token;
					break;
				case 2:
					log.info("anrede: " + token);
					anrede = token;
					break;
				case 3:
					log.info("titel: " + token);
					this.titel = token;
					break;
				case 4:
					log.info("name: " + token);
					this.name = token;
					break;
				case 5:
					log.info("vorn: " + token);
					this.vorname = token;
					break;
				case 6:
					log.info("comp1: " + token);
					this.firma1 = token;
					break;
				case 7:
					log.info("comp2: " + token);
					this.firma2 = token;
					break;
				case 8:
					log.info("divi: " + token);
					this.abteilung = token;
					break;
				case 9:
					log.info("divi: " + token);
					this.position = token;
					break;
				case 10:
					log.info("str: " + token);
					this.street = token;
					break;
				case 11:
					log.info("land: " + token);
					this.land = token;
					break;
				case 12:
					log.info("plz: " + token);
					this.plz = token;
					break;
				case 13:
					log.info("ort: " + token);
					this.ort = token;
					break;
				case 14:
					log.info("mobil: " + token);
					this.mobile = token;
					break;
				case 15:
					log.info("tel-privat: " + token);
					this.telprivat = token;
					break;
				case 16:
					log.info("tel-company: " + token);
					this.telcompany = token;
					break;
				case 17:
					log.info("fax: " + token);
					this.fax = token;
					break;
				case 18:
					log.info("mail1: " + token);
					this.mail1 = token;
					break;
				case 19:
					log.info("mail2: " + token);
					this.mail2 = token;
					break;
				case 20:
					log.info("internet: " + token);
					this.internet = token;
					break;
				case 21:
					log.info("bank: " + token);
					this.bankname = token;
					break;
				case 22:
					log.info("konto: " + token);
					this.konto = token;
					break;
				case 23:
					log.info("blz: " + token);
					this.blz = token;
					break;
				case 24:
					log.info("Bemerkungen: " + token);
					this.note = token;
					break;
				case 25:
					log.info("erstellt: " + token);
					try {
						// Text that cannot be parsed leaves created null, and the importer then
						// keeps the customer's own creation value.
						this.created = simpleDateFormat.parse(token);
					} catch (ParseException pex) {
						// ignore
					}
					break;

				}
			}
		}
	}

}
