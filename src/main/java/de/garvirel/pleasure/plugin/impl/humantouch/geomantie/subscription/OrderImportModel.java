/*
 * Parses an order XML document into the fields ImportRunner reads, adding to the customer data
 * read by DefaultImportModel, and renders them as HTML for display. All parsing happens in the
 * constructor, and the getters only return what it stored. The payment type defaults to invoice
 * and is overwritten by each payment element present. The order kind comes from the single type
 * element.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.geomantie.subscription;

import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.plugin.impl.DefaultImportModel;
import de.garvirel.util.NullSaveStringBuffer;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

class OrderImportModel extends DefaultImportModel {
	
	private String note;

	private String creditcardNumber;

	private String creditcardCheck;

	private String creditcardName;

	private String creditcardType;

	private String creditcardValidmonth;

	private String creditcardValidyear;

	/**
	 * Never null: starts as INVOICE and is only replaced by constants in the constructor.
	 */
	private PaymentType paymentType = PaymentType.INVOICE;
	
	private boolean isUpdate = false;
	
	/**
	 * At most one of isBasic, isMini, isOnline and isSponsor becomes true, since each compares the
	 * same type text with a different value.
	 */
	private boolean isBasic = false;
	
	private boolean isMini = false;

	private boolean isOnline = false;

	private boolean isSponsor = false;

	/**
	 * Set to 40 or 60 by the fixed sponsor types, or read from the amount element for foerderFree;
	 * stays 0 otherwise, including foerderFree without an amount.
	 */
	private double sponsorValue = 0d;

	private List<IssueImportModel> issueDetails = new LinkedList<IssueImportModel>();

	public String getNote() {
		return note;
	}

	public String getCreditcardNumber() {
		return creditcardNumber;
	}

	public String getCreditcardCheck() {
		return creditcardCheck;
	}

	public String getCreditcardName() {
		return creditcardName;
	}

	public String getCreditcardType() {
		return creditcardType;
	}

	public String getCreditcardValidmonth() {
		return creditcardValidmonth;
	}

	public String getCreditcardValidyear() {
		return creditcardValidyear;
	}

	public PaymentType getPaymentType() {
		return paymentType;
	}

	public boolean isBasic() {
		return isBasic;
	}
	
	public boolean isMini() {
		return isMini;
	}
	
	public boolean isOnline() {
		return isOnline;
	}
	
	public boolean isUpdate() {
		return isUpdate;
	}

	public boolean isSponsor() {
		return isSponsor;
	}
	
	public double getSponsorValue() {
		return sponsorValue;
	}

	public List<IssueImportModel> getIssueDetails() {
		return issueDetails;
	}
	
	public OrderImportModel(Document document) {
		super(document);
		
		Element root = document.getRootElement();
		
		Element noteElement = root.element("note");
		if (noteElement != null){
			note = noteElement.getTextTrim();
		}

		// A creditcard element needs all six children; dom4j's element() returns null for a
		// missing one, so getTextTrim() then throws NullPointerException.
		Element creditcardElement = root.element("creditcard");
		if (creditcardElement != null){
			paymentType = PaymentType.CREDITCARD;
			creditcardNumber = creditcardElement.element("number").getTextTrim();
			creditcardCheck = creditcardElement.element("check").getTextTrim();
			creditcardName = creditcardElement.element("name").getTextTrim();
			creditcardType = creditcardElement.element("type").getTextTrim();
			creditcardValidmonth = creditcardElement.element("validmonth").getTextTrim();
			creditcardValidyear = creditcardElement.element("validyear").getTextTrim();
		}
		
		// Checked in the order creditcard, elv, paypal, so when several are present the last one
		// wins: creditcard plus paypal gives PAYPAL, while the card fields stay filled.
		Element elvElement = root.element("elv");
		if (elvElement != null){
			paymentType = PaymentType.DIRECTDEBIT;
		}

		Element paypalElement = root.element("paypal");
		if (paypalElement != null){
			paymentType = PaymentType.PAYPAL;
		}

		Element issuesElement = root.element("issues");
		if (issuesElement != null){
			// Every child of issues becomes one issue line; each child needs journal and quantity
			// attributes, and its text is kept untrimmed.
			for (Object o: issuesElement.elements()) {
				Element element = (Element) o;
				String journal = element.attribute("journal").getText();
				String quantity = element.attribute("quantity").getText();
				String issue = element.getText();
				issueDetails.add(new IssueImportModel(journal, quantity, issue));
			}
		}
		
		Element aboElement = root.element("abo");
		// Only the exact trimmed text "change" marks an update.
		if (aboElement != null && "change".equals(aboElement.getTextTrim())){
			isUpdate  = true;
		}
		
		Element typeElement = root.element("type");
		if (typeElement != null){
			if ("normal".equals(typeElement.getTextTrim())) {
				isBasic = true;
			}
			if ("mini".equals(typeElement.getTextTrim())) {
				isMini = true;
			}
			if ("online".equals(typeElement.getTextTrim())) {
				isOnline = true;
			}
			if ("foerder40".equals(typeElement.getTextTrim())) {
				isSponsor = true;
				sponsorValue = 40d;
			}
			if ("foerder60".equals(typeElement.getTextTrim())) {
				isSponsor = true;
				sponsorValue = 60d;
			}
			if ("foerderFree".equals(typeElement.getTextTrim())) {
				isSponsor = true;
				Element amountElement = root.element("amount");
				if (amountElement != null) {
					// The amount is parsed with new Double, so "25.50" gives 25.5 and non-numeric
					// text throws NumberFormatException.
					sponsorValue =  new Double(amountElement.getTextTrim());
				}
			}
		}
		
 	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.plugin.impl.DefaultImportModel#getInfoHTML()
	 */
	public String getInfoHTML() {
		// BREAK closes a bold run before the line break, so each labelled value ends its bold.
		String BREAK = "</b><br>";
		
		final NullSaveStringBuffer buffer = new NullSaveStringBuffer();
		buffer.append(super.getInfoHTML());

		add("Anmerkungen", note, buffer);
		
		if (paymentType != null) {
			buffer.append("Zahlung via: <b>").append(paymentType.getName()).append("</b>").append(BREAK);
		}

		
		buffer.append(BREAK);
		buffer.append("Bestellung: <b>");
		
		if (isUpdate) {
			buffer.append("<b>bestehendes Abo-ändern!</b>").append(BREAK);
		}

		// Display order is mini, online, basic, sponsor, then issues; since at most one flag is
		// set, this shows the same kind that ImportRunner processes.
		if (isMini) {
			buffer.append("Mini-Abonnement");
		}
		else if (isOnline) {
			buffer.append("Online-Abonnement");
		}
		else if (isBasic) {
			buffer.append("normales Abonnement");
		}
		else if (isSponsor) {
			buffer.append("Förder-Abonnement: ").append(getSponsorValue());
		}
		else if (issueDetails.size() > 0) {
			buffer.append("Einzelhefte").append(BREAK);
			for (IssueImportModel issue: issueDetails) {
				buffer.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
				buffer.append("<b>").append(issue.getQuantity()).append(" x ").append(issue.getIssue()).append(BREAK);
			}
		}
		
		return buffer.toString();
	}

}
