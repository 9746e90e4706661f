/*
 * Builds an in-memory XML document of contact persons from import rows and lets the user save it
 * to a file at the end. startProcessing must run first, because it creates the document and the
 * "persons" root that processRow and findPersonById use. Rows sharing an ApId merge into one
 * person element: the first such row fills in name, sex, contact data, dates and note, and every
 * row may add a publication. finishProcessing asks for a target file and writes the document; if
 * the dialog returns no file, nothing is saved.
 */
package de.garvirel.pleasure.plugin.impl.beta.old;

import de.garvirel.pleasure.backend.model.misc.Sex;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.pleasure.plugin.impl.AbstractXMLImporter;
import de.garvirel.util.NullSaveStringBuffer;
import de.garvirel.util.XMLUtilities;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class BetaPersonPreprocessor extends AbstractXMLImporter {

	/**
	 * The same format parses and re-formats AP_GEB and AP_DAT_LAE, so both are written in the
	 * pattern they were read with.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.mm.yyyy");
	/**
	 * Created fresh in startProcessing; each person becomes a "row" child of root carrying an "id"
	 * attribute.
	 */
	private Document document;
	private Element root;
		
	@Override
	protected boolean startProcessing() {
		document = DocumentHelper.createDocument();
		root = document.addElement("persons");
		return true;
	}

	@Override
	protected void finishProcessing() {
		File file = FileChooserFactory.showSaveDialog("beta-persons.xml");
		if(file != null) {
			try {
				XMLUtilities.save(document, file);
			} catch (IOException e) {
				// A write failure is only reported through a dialog; the built document is not
				// kept anywhere else.
				DialogFactory.showIOFileWriteError();
			}
		}
	}

	@Override
	protected String getTitle() {
		return "beta-verlag: Person-Preprocess";
	}

	@SuppressWarnings("unchecked")
	private Element findPersonById(String id) {
		for(Object o : root.elements()) {
			Element person = (Element)o;			
			if(person.attribute("id").getText().equals(id)) {
				log.debug("person found: " + id);
				return person;
			}
		}
		return null;
	}

	@Override
	public void processRow(Element row) {
		String oldCustomerNo = getTrimmedValue(row, "KU_NR");
		
		String ap_id = getTrimmedValue(row, "ApId");
		String ap_name2 = getTrimmedValue(row, "AP_NAME_2");
		String salutation = getTrimmedValue(row, "AP_ANREDE");
		String ap_date_lastmod = getTrimmedValue(row, "AP_DAT_LAE");
		String birthday = getTrimmedValue(row, "AP_GEB");
		String text1 = getTrimmedValue(row, "AP_TEXT1");
		String text2 = getTrimmedValue(row, "AP_TEXT2");
		String text3 = getTrimmedValue(row, "AP_TEXT3");
		String text4 = getTrimmedValue(row, "AP_TEXT4");
		String text5 = getTrimmedValue(row, "AP_TEXT5");
		String text6 = getTrimmedValue(row, "AP_TEXT6");
		String ap_email = getTrimmedValue(row, "eMailAp");		
		String mobil = getTrimmedValue(row, "AP_Mobiltel");
		String durchwahl = getTrimmedValue(row, "AP_HAUSRUF");
		String tel = getTrimmedValue(row, "TELEFON");
		String ap_fax = getTrimmedValue(row, "AP_FAX");		
		String status = getTrimmedValue(row, "Status");
		String publication = getTrimmedValue(row, "ObjectKurz");
		
		// Only the first row for an ApId builds the person; later rows skip straight to the
		// publication handling below.
		Element personRow = findPersonById(ap_id);		
		if(personRow == null) {
			personRow = createPerson(row);
			if(StringUtils.isNotBlank(oldCustomerNo)) {
				personRow.addElement("customerid").setText(oldCustomerNo);
			}
			// The "er" test must come before the "e" test, because every value starting with "er"
			// also starts with "e"; anything else, blank included, is coded as unknown.
			if(StringUtils.isNotBlank(salutation) && salutation.startsWith("er")) {
				personRow.addElement("sex").setText(Sex.MALE.getCode());
			}
			else
			if(StringUtils.isNotBlank(salutation) && salutation.startsWith("e")) {
				personRow.addElement("sex").setText(Sex.FEMALE.getCode());
			}
			else {
				personRow.addElement("sex").setText(Sex.UNKNOWN.getCode());				
			}
			if(StringUtils.isNotBlank(ap_name2)) {
				personRow.addElement("position").setText(ap_name2);
			}
			if(StringUtils.isNotBlank(ap_email)) {
				personRow.addElement("mail").setText(ap_email);
			}
			if(StringUtils.isNotBlank(ap_fax)) {
				// Short or dash-leading values are treated as extensions and grafted onto the main
				// number: with TELEFON "0711-1234-0" and AP_FAX "-99", the dashes are stripped to
				// "99", the last telephone segment is replaced, and the result is "0711-1234-99".
				// A telephone number without dashes yields just "99".
				if(ap_fax.startsWith("-") || ap_fax.length() < 6) {
					ap_fax = ap_fax.replaceAll("-", "");
					if(tel != null) {
						String[] telparts = tel.split("-");
						StringBuffer newFax = new StringBuffer();
						String divider = "";
						for(int i=0; i<telparts.length-1; i++) {
							newFax.append(divider);
							newFax.append(telparts[i]);
							divider = "-";
						}
						newFax.append(divider);
						newFax.append(ap_fax);
						ap_fax = newFax.toString();
					}
				}
				personRow.addElement("fax").setText(ap_fax);
			}
			if(StringUtils.isNotBlank(durchwahl)) {
				// Same grafting as for the fax, with the result stored under "tel".
				if(durchwahl.startsWith("-") || durchwahl.length() < 6) {
					durchwahl = durchwahl.replaceAll("-", "");
					if(tel != null) {
						String[] telparts = tel.split("-");
						StringBuffer newFax = new StringBuffer();
						String divider = "";
						for(int i=0; i<telparts.length-1; i++) {
							newFax.append(divider);
							newFax.append(telparts[i]);
							divider = "-";
						}
						newFax.append(divider);
						newFax.append(durchwahl);
						durchwahl = newFax.toString();
					}					
				}
				personRow.addElement("tel").setText(durchwahl);
			}
			if(StringUtils.isNotBlank(mobil)) {
				personRow.addElement("mobile").setText(mobil);
			}
			if(StringUtils.isNotBlank(birthday)) {
				try {
					// Parsing and then formatting normalizes the date text; an unparsable value
					// prints a stack trace and the element is omitted.
					Date date = dateFormat.parse(birthday);
					personRow.addElement("birthday").setText(dateFormat.format(date));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			if(StringUtils.isNotBlank(ap_date_lastmod)) {
				try {
					Date date = dateFormat.parse(ap_date_lastmod);
					personRow.addElement("lastmod").setText(dateFormat.format(date));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}			
			// Non-blank text fields are joined with newlines, and the final trim drops a trailing
			// newline, so a note appears only if some text was present; it is stored as CDATA.
			NullSaveStringBuffer noteBuf = new NullSaveStringBuffer();
			if(StringUtils.isNotBlank(text1)) {
				noteBuf.append(text1);
				noteBuf.append("\n");
			}
			if(StringUtils.isNotBlank(text2)) {
				noteBuf.append(text2);
				noteBuf.append("\n");
			}
			if(StringUtils.isNotBlank(text3)) {
				noteBuf.append(text3);
				noteBuf.append("\n");
			}
			if(StringUtils.isNotBlank(text4)) {
				noteBuf.append(text4);
				noteBuf.append("\n");
			}
			if(StringUtils.isNotBlank(text5)) {
				noteBuf.append(text5);
				noteBuf.append("\n");
			}
			if(StringUtils.isNotBlank(text6)) {
				noteBuf.append(text6);
			}
			if(noteBuf.toString().trim().length() > 0) {
				personRow.addElement("note").addCDATA(noteBuf.toString().trim());
			}
		}
		
		// Publications are deduplicated per person by trimmed text, and the status attribute comes
		// from the first row that carries that publication; the status on later rows is ignored.
		if(StringUtils.isNotBlank(publication)) {
			Element pubListElement = personRow.element("publications");
			if(pubListElement == null) {
				pubListElement = personRow.addElement("publications");
			}
			
			boolean hasPublication = false;
			for(Object o : pubListElement.elements()) {
				Element e = (Element)o;
				if(e.getTextTrim().equals(publication)) {
					hasPublication = true;
					log.debug("hasPublication");
				}
			}
		
			if(!hasPublication) {
				Element pubElement = pubListElement.addElement("publication");			
				pubElement.setText(publication);
				pubElement.addAttribute("status", status);
			}
		}
	}

	/**
	 * Splits AP_NAME_1 on single spaces and sorts each token into title, first, middle, last name
	 * or name prefix, then appends a new "row" element with the ApId as "id" to root. For example,
	 * "Dr. Hans J. van Berg" gives title "Dr.", firstname "Hans", middlename "J.", lastnameprefix
	 * "van" and lastname "Berg".
	 */
	private Element createPerson(Element row) {
		String ap_id = getTrimmedValue(row, "ApId");
		
		String ap_name1 = getTrimmedValue(row, "AP_NAME_1");		
		String[] nameparts = ap_name1.split(" ");
		StringBuffer title = new StringBuffer();
		StringBuffer firstname = new StringBuffer();
		StringBuffer middlename = new StringBuffer();
		StringBuffer lastname = new StringBuffer();
		StringBuffer lastnameprefix = new StringBuffer();
		
		for(int i=0; i<nameparts.length; i++) {
			String tile = nameparts[i].trim();
			String lowertile = tile.toLowerCase();
			// Name particles are stored in lowercase in their original order; "v." is compared
			// case-sensitively, the others ignoring case.
			if(tile.trim().toLowerCase().equals("van")
					|| tile.equals("v.")
					|| lowertile.equals("von")
					|| lowertile.equals("der")
					|| lowertile.equals("de")) {			
				lastnameprefix.append(lowertile);
				lastnameprefix.append(" ");
			} else
			if(tile.length() > 1
					&& !lowertile.contains("management")
					&& !lowertile.contains("marketing")
					&& !lowertile.contains("export") 
					&& !lowertile.contains("unbekannt")
					&& !lowertile.contains("leitung")
					&& !lowertile.contains("geschäftsführung")
					&& !lowertile.contains("herr")
					&& !lowertile.contains("mr")
					&& !lowertile.contains("frau")) {
				
				// is middle name or title
				if(tile.contains(".")) {
					// A two-character dotted token such as "J." counts as a middle initial; a
					// longer one such as "Dr." counts as a title.
					if(tile.length() == 2) {
						middlename.append(tile);
						middlename.append(" ");
					}
					else {
						title.append(tile);
						title.append(" ");
					}
				}
				// is lastname or firstname
				else {
					// is lastname
					if(i == nameparts.length-1) {
						lastname.append(tile);
					}
					// is firstname
					else {
						firstname.append(tile);
						firstname.append(" ");
					}
				}
			}
		}
		
		Element personRow = root.addElement("row");
		personRow.addAttribute("id", ap_id);
		if(firstname.toString().trim().length() > 0) {
			personRow.addElement("firstname").setText(firstname.toString().trim());
		}
		if(lastname.toString().trim().length() > 0) {
			personRow.addElement("lastname").setText(lastname.toString().trim());
		}
		if(middlename.toString().trim().length() > 0) {
			personRow.addElement("middlename").setText(middlename.toString().trim());
		}
		if(lastnameprefix.toString().trim().length() > 0) {
			personRow.addElement("lastnameprefix").setText(lastnameprefix.toString().trim());
		}		
		if(title.toString().trim().length() > 0) {
			personRow.addElement("title").setText(title.toString().trim());
		}
		
		return personRow;
	}

}
