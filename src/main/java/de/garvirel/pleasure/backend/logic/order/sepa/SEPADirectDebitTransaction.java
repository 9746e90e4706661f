/*
 * Holds the data for one debit entry that EbicsSepaDirectDebitMessage.asXML writes as a
 * DrctDbtTxInf element, where the optional BIC, name, IBAN, info and mandate fields skip their
 * elements when null.
 */
package de.garvirel.pleasure.backend.logic.order.sepa;

import java.util.Date;

public class SEPADirectDebitTransaction {
	private String endToEndID;
	/**
	 * Kept as a double; the message adds these up for its control sum.
	 */
	private double amount;

	private String mandateID;
	private Date mandateDate;

	private String debitorBIC;
	private String debitorIBAN;
	private String debitorName;

	private String info;

	public String getEndToEndID() {
		return endToEndID;
	}
	public void setEndToEndID(String endToEndID) {
		this.endToEndID = endToEndID;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getMandateID() {
		return mandateID;
	}
	public void setMandateID(String mandateID) {
		this.mandateID = mandateID;
	}

	public Date getMandateDate() {
		return mandateDate;
	}
	public void setMandateDate(Date mandateDate) {
		this.mandateDate = mandateDate;
	}

	public String getDebitorBIC() {
		return debitorBIC;
	}

	public void setDebitorBIC(String debitorBIC) {
		this.debitorBIC = debitorBIC;
	}

	public String getDebitorIBAN() {
		return debitorIBAN;
	}

	public void setDebitorIBAN(String debitorIBAN) {
		this.debitorIBAN = debitorIBAN;
	}

	public String getDebitorName() {
		// Names longer than 70 characters are cut to their first 70 and the field itself is
		// overwritten, so an 85-character name is stored as 70 characters after the first read.
		if(debitorName != null && debitorName.length() > 70)
			debitorName = debitorName.substring(0, 70);
		
		return debitorName;
	}

	public void setDebitorName(String debitorName) {
		this.debitorName = debitorName;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
}
