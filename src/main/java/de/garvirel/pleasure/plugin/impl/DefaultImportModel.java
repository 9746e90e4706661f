/*
 * Holds one customer's import data as plain fields and exposes it through getters to the customer
 * creator and updater. The fields are protected so subclasses can fill them. The Document
 * constructor instead parses a dom4j XML tree whose root holds one child element per field. Text
 * readers trim values and turn blank ones into null, so callers can test presence with null
 * checks. getInfoHTML renders the filled fields as German-labelled HTML lines for display.
 */
package de.garvirel.pleasure.plugin.impl;

import de.garvirel.pleasure.backend.logic.order.BankUtil;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.backend.model.misc.Sex;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.pleasure.catalog.CatalogTreePath;
import de.garvirel.pleasure.plugin.ImportModel;
import de.garvirel.util.DateUtilities;
import de.garvirel.util.NullSaveStringBuffer;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.Element;

public class DefaultImportModel implements ImportModel {

	/**
	 * Named after the runtime class, so subclasses log under their own name.
	 */
	protected Log log = LogFactory.getLog(getClass());
	
	protected Long   customerID;
	
	protected String company;
	protected String firstname;
	protected String lastname;
	protected String position;
	protected String division;
	protected String title;
	
	protected String street;
	protected String zip;
	protected String city;
	protected String country;
	
	protected String tel;
	protected String email;
	protected String fax;
	protected String internet;
	protected String mobile;
	
	/**
	 * Starts as UNKNOWN rather than null, so getSex returns UNKNOWN when nothing sets it.
	 */
	protected Sex sex = Sex.UNKNOWN;
	
	protected String bankBLZ;
	protected String bankAccount;
	protected String bankOwner;
	protected String bankName;
	protected String bankBIC;
	protected String bankIBAN;
	
	protected PaymentType paymentType;
	
	protected Double  sconto;
	protected Integer scontoDays;

	/**
	 * A HashSet, so catalog items equal to one already collected are dropped.
	 */
	private Collection<CatalogItemModel> catalogItems = new HashSet<>();
	
	/**
	 * Leaves every field null except sex and the empty catalog set, for subclasses to fill.
	 */
	public DefaultImportModel() {}
	
	public DefaultImportModel(Document document) {
		processXMLData(document);
	}

	private void processXMLData(Document document) {
		Element root = document.getRootElement();

		// Names are fully capitalized at spaces, newlines and hyphens; for example, "anna-MARIA"
		// becomes "Anna-Maria".
		firstname            = getFullyCapitalizedText(root.element("firstname"));
		lastname             = getFullyCapitalizedText(root.element("lastname"));
		// An unparsable customerid element is logged and leaves the ID null.
		customerID = getLong(root.element("customerid"));
		city = getText(root.element("city"));
		zip  = getText(root.element("zip"));
		street  = getText(root.element("street"));
		position  = getText(root.element("position"));
		division  = getText(root.element("division"));
		title  = getText(root.element("title"));
		company  = getText(root.element("company"));
		
		if (root.element("sex")!=null)
			sex = getSexFromElement(root.element("sex"));
		
		// Read after sex, so a gender element overrides a sex element when both are present.
		if (root.element("gender")!=null)
			sex = getSexFromElement(root.element("gender"));

		country = getText(root.element("country"));
		tel = getText(root.element("tel"));
		fax = getText(root.element("fax"));
		email = getText(root.element("email"));
		internet = getText(root.element("internet"));
		mobile = getText(root.element("mobile"));

		// Bank details come from an elv element; a later directdebit payment element overwrites
		// them.
		Element elvElement = root.element("elv");
		if (elvElement != null) {
			bankBLZ = getText(elvElement.element("blz"));
			bankBIC = getText(elvElement.element("bic"));
			bankIBAN = getText(elvElement.element("iban"));
			bankAccount = getText(elvElement.element("konto"));
			bankOwner = getText(elvElement.element("inhaber"));
			bankName = getText(elvElement.element("bank"));

			// The IBAN is derived from account and BLZ first. When it was derived this way, the
			// two checks below find both already set. They therefore only fill the BLZ or account
			// when an IBAN was given directly.
			if (bankIBAN==null && bankAccount!=null && bankBLZ!=null)
				bankIBAN = BankUtil.calculateIBAN(bankAccount, bankBLZ);
			if (bankIBAN!=null && bankBLZ==null)
				bankBLZ = BankUtil.getBLZFromIBAN(bankIBAN);
			if (bankIBAN!=null && bankAccount==null)
				bankAccount = BankUtil.getAccountFromIBAN(bankIBAN);
		}
		
		Element scontoElement = root.element("sconto");
		if (scontoElement != null) {
			String xmlScontoValue = scontoElement.attributeValue("value");
			String xmlScontoDays  = scontoElement.attributeValue("days");
			if (xmlScontoValue != null) {
				// A non-numeric value throws NumberFormatException out of the constructor, unlike
				// getLong, which logs and returns null. Days are read only when a value is
				// present.
				sconto = new Double(xmlScontoValue);
				if (xmlScontoDays != null)
					scontoDays = new Integer(xmlScontoDays);
			}
		}		

		Element payment = root.element("payment");
		if (payment!=null) {
			String type = payment.attributeValue("type");
			// Type names are matched ignoring case; a missing or unlisted type leaves paymentType
			// null.
			if (StringUtils.equalsIgnoreCase(type, "directdebit")) {
				paymentType = PaymentType.DIRECTDEBIT;
				// Overwrites every bank field except the BIC, even with null when a child element
				// is absent, so elv values do not survive a directdebit payment.
				bankIBAN = getText(payment.element("iban"));
				bankBLZ = getText(payment.element("blz"));
				bankAccount = getText(payment.element("account"));
				bankOwner = getText(payment.element("owner"));
				bankName = getText(payment.element("bankname"));
				if (bankIBAN==null && bankAccount!=null && bankBLZ!=null)
					bankIBAN = BankUtil.calculateIBAN(bankAccount, bankBLZ);
				if (bankIBAN!=null && bankBLZ==null)
					bankBLZ = BankUtil.getBLZFromIBAN(bankIBAN);
				if (bankIBAN!=null && bankAccount==null)
					bankAccount = BankUtil.getAccountFromIBAN(bankIBAN);
			}
			if (StringUtils.equalsIgnoreCase(type, "prepaid"))
				paymentType = PaymentType.PREPAYED;
			if (StringUtils.equalsIgnoreCase(type, "creditcard"))
				paymentType = PaymentType.CREDITCARD;
			if (StringUtils.equalsIgnoreCase(type, "paypal"))
				paymentType = PaymentType.PAYPAL;
			if (StringUtils.equalsIgnoreCase(type, "invoice"))
				paymentType = PaymentType.INVOICE;
			if (StringUtils.equalsIgnoreCase(type, "sofort"))
				paymentType = PaymentType.SOFORT;
			if (StringUtils.equalsIgnoreCase(type, "paydirekt"))
				paymentType = PaymentType.PAYDIREKT;
		}
		
		//attributes

		for (Element element:root.elements("attribute")) {
			Long catalogItemID = getLong(element);
			if (catalogItemID!=null) {
				CatalogItemModel catalogItem = 
					CatalogTreeModel.sharedInstance().getItemByID(catalogItemID);
				if (catalogItem!=null) catalogItems.add(catalogItem);
			}
		}
	}

	protected Date getDate(Element element) {
		String dateString = getText(element);
		if (dateString==null) return null;
		return DateUtilities.parse(dateString);
	}

	protected Date getTime(Element element) {
		String dateString = getText(element);
		if (dateString==null) return null;
		return DateUtilities.parseTime(dateString);
	}

	/**
	 * Matching is exact and case-sensitive: "male", "Herr" or "Herrn" give MALE, and "female" or
	 * "Frau" give FEMALE. Anything else, such as "Male", gives UNKNOWN.
	 */
	protected Sex getSexFromElement(Element element) {
		String genderString = getText(element);
		if (genderString==null) return Sex.UNKNOWN;
		if ("male".equals(genderString) || 
			"Herr".equals(genderString) ||
			"Herrn".equals(genderString)) return Sex.MALE;
		if ("female".equals(genderString) || 
			"Frau".equals(genderString)) return Sex.FEMALE;
		return Sex.UNKNOWN;
	}
	
	/**
	 * Returns null for a missing element and for blank text; for example, "   " becomes null.
	 */
	protected String getText(Element element) {
		if (element==null) return null;
		String text = element.getTextTrim();
		return StringUtils.trimToNull(text);
	}

	/**
	 * Capitalizes only the first letter after a space, newline or hyphen and keeps the rest; for
	 * example, "von der HEIDE" becomes "Von Der HEIDE".
	 */
	protected String getCapitalizedText(Element element) {
		if (element==null) return null;
		String text = element.getTextTrim();
		text = WordUtils.capitalize(text, new char[] {' ', '\n', '-'} );
		return StringUtils.trimToNull(text);
	}

	protected String getFullyCapitalizedText(Element element) {
		if (element==null) return null;
		String text = element.getTextTrim();
		text = WordUtils.capitalizeFully(text, new char[] {' ', '\n', '-'} );
		return StringUtils.trimToNull(text);
	}

	/**
	 * A present but empty or non-numeric element is logged as an error and yields null rather than
	 * throwing.
	 */
	protected Long getLong(Element element) {
		if (element==null) return null;
		String text = element.getTextTrim();
		try {
			return new Long(text);
		}
		catch(Exception exc) {
			log.error("unable to parse " + text + " into Long", exc);
			return null;
		}
	}

	/**
	 * Works like getLong for Integer values; values outside the int range also fail and yield
	 * null.
	 */
	protected Integer getInteger(Element element) {
		if (element==null) return null;
		String text = element.getTextTrim();
		try {
			return new Integer(text);
		}
		catch(Exception exc) {
			log.error("unable to parse " + text + " into Integer", exc);
			return null;
		}
	}

	public Double getSconto() {
		return sconto;
	}

	public Integer getScontoDays() {
		return scontoDays;
	}

	public PaymentType getPaymentType() {
		return paymentType;
	}

	@Override
	public Long getCustomerID() {
		return customerID;
	}

	@Override
	public String getCompany() {
		return company;
	}

	public Sex getSex() {
		return sex;
	}

	@Override
	public String getFirstname() {
		return firstname;
	}

	@Override
	public String getLastname() {
		return lastname;
	}

	@Override
	public String getEmail() {
		return email;
	}

	public String getStreet() {
		return street;
	}

	@Override
	public String getZip() {
		return zip;
	}

	@Override
	public String getCity() {
		return city;
	}

	@Override
	public String getCountry() {
		return country;
	}

	public String getTel() {
		return tel;
	}

	public String getFax() {
		return fax;
	}

	public String getBankBLZ() {
		return bankBLZ;
	}

	public String getBankAccount() {
		return bankAccount;
	}

	public String getBankOwner() {
		return bankOwner;
	}

	public String getBankName() {
		return bankName;
	}

	public String getBankBIC() {
		return bankBIC;
	}

	public String getBankIBAN() {
		return bankIBAN;
	}

	public String getInternet() {
		return internet;
	}

	public String getMobile() {
		return mobile;
	}

	public String getPosition() {
		return position;
	}

	public String getDivision() {
		return division;
	}

	public String getTitle() {
		return title;
	}

	public Collection<CatalogItemModel> getCatalogItems() {
		return catalogItems;
	}

	/**
	 * Builds a summary of the filled fields as HTML. Each field row goes through add, so blank
	 * values are left out, and the salutation row appears only for MALE or FEMALE.
	 */
	@Override
	public String getInfoHTML() {
		NullSaveStringBuffer buffer = new NullSaveStringBuffer();
		if (customerID!=null) add("Kunden-Nr.", String.valueOf(customerID), buffer);
		add("Firma", company, buffer);
		add("Abteilung", division, buffer);
		add("Position", position, buffer);
		if (Sex.MALE.equals(sex)) add("Anrede", "Herr", buffer);
		else if (Sex.FEMALE.equals(sex)) add("Anrede", "Frau", buffer);
		add("Titel", title, buffer);
		
		NullSaveStringBuffer nameBuffer = new NullSaveStringBuffer();
		// First and last name are joined with a space, and the Name row is skipped when the joined
		// text is blank.
		nameBuffer.append(firstname).append(" ").append(lastname);
		String name = nameBuffer.toString();
		if (StringUtils.isNotBlank(name)) add("Name", name, buffer);
		
		add("Strasse", street, buffer);
		
		NullSaveStringBuffer locationBuffer = new NullSaveStringBuffer();
		locationBuffer.append(zip).append(" ").append(city);
		String location = locationBuffer.toString();
		if (StringUtils.isNotBlank(location)) add("PLZ/Ort", location, buffer);
		
		add("Land", country, buffer);
		
		add("Telefon", tel, buffer);
		add("Fax", fax, buffer);
		add("Mobil", mobile, buffer);
		add("E-Mail", email, buffer);
		add("Internet", internet, buffer);
		
		// A line break separates the field rows from the classification lines. There is one line
		// per catalog item, showing the path of the item's parent followed by the item name in
		// bold.
		buffer.append("<br>");
		for (CatalogItemModel cti:catalogItems) {
			CatalogTreePath path = CatalogTreePath.createPathForParentOf(cti);
			buffer.append("Klassifizierung: <b>");
			buffer.append(path.toString());
			buffer.append(": ");
			buffer.append(cti.getName());
			buffer.append("</b><br>");
		}
		
		return buffer.toString();
	}
	
	/**
	 * Appends one row as the label, a colon, the bold value and a line break, such as "Fax:
	 * <b>0123</b><br>"; a blank value adds nothing.
	 */
	public void add(String label, String value, NullSaveStringBuffer buffer) {
		if (StringUtils.isNotBlank(value)) {
			buffer.append(label);
			buffer.append(": <b>");
			buffer.append(value);
			buffer.append("</b><br>");
		}
	}
}
