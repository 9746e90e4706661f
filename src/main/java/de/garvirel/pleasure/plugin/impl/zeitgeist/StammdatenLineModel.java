/*
 * Turns one tab-separated line of contact master data into a plain record whose fields are filled
 * by column position. The constructor does all the work: it splits the line, walks the columns in
 * order and copies each non-blank one into the field that its index selects. Three columns are
 * parsed as day.month.year dates and stay null if parsing fails. Columns without a case are
 * dropped. Fields without a value keep their defaults, which are false or null. Each accepted
 * value is also logged at info level.
 */
package de.garvirel.pleasure.plugin.impl.zeitgeist;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class StammdatenLineModel {

  /**
   * Used for the birthday, created and changed columns. SimpleDateFormat is lenient by default, so
   * an impossible day such as the 31st of February rolls over into the following month rather than
   * failing.
   */
  private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");
  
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
  protected String street = null;
  protected String land = null;
  protected String plz = null;
  protected String ort = null;
  protected String mobile = null;
  protected String telprivat = null;
  protected String telcompany = null;
  protected String fax = null;
  protected String telinfo = null;
  protected String mail1 = null;
  protected String mail2 = null;
  protected String internet = null;

  protected String bankname;
  protected String konto;
  protected String blz;
  
  protected String note1;
  protected String note2;
  /**
   * The three Date fields stay null when their column is blank or cannot be parsed, so readers
   * must handle null.
   */
  protected Date birthday;
  protected String note3;
  protected String note4;
  protected String note5;

  protected java.util.Date created;
  protected java.util.Date changed;
  
  private static Log log = LogFactory.getLog(StammdatenLineModel.class);
  
  public StammdatenLineModel(final String line) {
    // splitPreserveAllTokens keeps empty tokens between adjacent tabs, which keeps the column
    // indices fixed: "a\t\tb" gives ["a", "", "b"], so "b" is still read as column 2.
    String[] split = StringUtils.splitPreserveAllTokens(line, "\t");
    for (int i = 0; i < split.length; i++) {
      final String token = split[i];
      // Blank tokens are skipped before the switch, so an empty column never overwrites a default
      // value.
      if (StringUtils.isNotBlank(token)) {
        switch (i) {
          case 0:
            log.info("inaktiv: " + token);
            // Inside this branch the token is already non-blank, so any text in column 0 sets the
            // flag, whatever that text says. Column 1 below works the same way.
            this.inaktiv = StringUtils.isNotBlank(token);
            break;
            
          case 1:
            log.info("unvoll: " + token);
            this.unvollstaendig = StringUtils.isNotBlank(token);
            break;
            
          // Columns 2 and 3 have no case and fall through to the default, so reading starts again
          // at column 4.
          case 4:
            log.info("Quelle: " + token);
            this.provinienz = token;
            break;

          case 5:
            log.info("anrede: " + token);
            this.anrede = token;
            break;

          case 6:
            log.info("titel: " + token);
            this.titel = token;
            break;

          case 7:
            log.info("name: " + token);
            this.name = token;
            break;

          case 8:
            log.info("vorn: " + token);
            this.vorname = token;
            break;

          case 9:
            log.info("comp1: " + token);
            this.firma1 = token;
            break;

          case 10:
            log.info("comp2: " + token);
            this.firma2 = token;
            break;

          case 11:
            log.info("divi: " + token);
            this.abteilung = token;
            break;

          case 12:
            log.info("str: " + token);
            this.street = token;
            break;

          case 13:
            log.info("land: " + token);
            this.land = token;
            break;

          case 14:
            log.info("plz: " + token);
            this.plz = token;
            break;

          case 15:
            log.info("ort: " + token);
            this.ort = token;
            break;

          case 16:
            log.info("mobil: " + token);
            this.mobile = token;
            break;

          case 17:
            log.info("tel-privat: " + token);
            this.telprivat = token;
            break;

          case 18:
            log.info("tel-company: " + token);
            this.telcompany = token;
            break;

          case 19:
            log.info("fax: " + token);
            this.fax = token;
            break;

          case 20:
            log.info("telefon zusatz: " + token);
            this.telinfo = token;
            break;

          case 21:
            log.info("mail1: " + token);
            this.mail1 = token;
            break;

          case 22:
            log.info("mail2: " + token);
            this.mail2 = token;
            break;

          case 23:
            log.info("internet: " + token);
            this.internet = token;
            break;

          // Column 24 has no case, so the bank data starts at column 25.
          case 25:
            log.info("bank: " + token);
            this.bankname = token;
            break;

          case 26:
            log.info("konto: " + token);
            this.konto = token;
            break;

          case 27:
            log.info("blz: " + token);
            this.blz = token;
            break;

          case 28:
            log.info("Bemerkungen: " + token);
            this.note1 = token;
            break;

          case 29:
            log.info("Beruf: " + token);
            this.note2 = token;
            break;

          case 30:
            log.info("geb: " + token);
            // On a ParseException the field stays null and nothing else is recorded, apart from
            // the log line above.
            try {
              this.birthday = simpleDateFormat.parse(token);
            } catch (ParseException e) {
              // ignore;
            }
            break;

          // Column 31 is skipped in the same way as columns 2, 3 and 24.
          case 32:
            log.info("Branche: " + token);
            this.note3 = token;
            break;

          case 33:
            log.info("Interessen: " + token);
            this.note4 = token;
            break;

          case 34:
            log.info("Kontakt durch: " + token);
            this.note5 = token;
            break;

          case 35:
            log.info("erstellt: " + token);
            try {
              this.created = simpleDateFormat.parse(token);
            } catch (ParseException e) {
              // ignore;
            }
            break;

          case 36:
            log.info("geändert: " + token);
            try {
              this.changed = simpleDateFormat.parse(token);
            } catch (ParseException e) {
              // ignore;
            }
            break;

          // Columns 2, 3, 24 and 31, and any column after 36, are dropped without a trace.
          default:
            break;
        }
      }
    }
  }

}
