/*
 * Builds a pain.008.002.02 SEPA direct debit XML document with dom4j from creditor settings and a
 * list of SEPADirectDebitTransaction objects. Callers set the creditor fields, type, date and
 * postpone days, fill the list returned by getTransactions, then call asXML, which reads all of
 * that state in one pass and returns a new Document on each call. The document holds one group
 * header and one payment information block, and every transaction becomes one DrctDbtTxInf entry
 * inside that block. The transaction count and control sum in both header and block are computed
 * from the same list.
 */
package de.garvirel.pleasure.backend.logic.order.sepa;

import de.garvirel.pleasure.backend.logic.order.postprocess.SEPAUtil;
import de.garvirel.util.math.Round;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

/**
 * The EBICS-compatible SEPA XML-Document with DirectDebit Documents
 */
public class EbicsSepaDirectDebitMessage {
	private String id;
	/**
	 * Creation time of the message and base for the requested collection date; it defaults to the
	 * moment the object is built, not the moment asXML runs.
	 */
	private Date date = new Date();
	/**
	 * Business days added to date to get the requested collection date.
	 */
	private int postponeDays = 5;
	// COLLECTION TYPE
	private int type = SEPAUtil.TYPE_SINGLE;

	private String creditorIBAN;
	private String creditorBIC;
	private String creditorID;
	private String creditorName;

	private String currency = "EUR";

	private List<SEPADirectDebitTransaction> transactions = new LinkedList<SEPADirectDebitTransaction>();

	public EbicsSepaDirectDebitMessage() {
		// A UUID string is 36 characters long, so the message id keeps its first 35 characters and
		// drops the last hex digit.
		id = UUID.randomUUID().toString().substring(0, 35);
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getCreditorIBAN() {
		return creditorIBAN;
	}

	public void setCreditorIBAN(String creditorIBAN) {
		this.creditorIBAN = creditorIBAN;
	}

	public String getCreditorBIC() {
		return creditorBIC;
	}

	public void setCreditorBIC(String creditorBIC) {
		this.creditorBIC = creditorBIC;
	}

	public String getCreditorID() {
		return creditorID;
	}

	public void setCreditorID(String creditorID) {
		this.creditorID = creditorID;
	}

	public String getCreditorName() {
		return creditorName;
	}

	public void setCreditorName(String creditorName) {
		this.creditorName = creditorName;
	}

	/**
	 * Returns the live list, not a copy; there is no add method, so transactions are added through
	 * this list before asXML is called.
	 */
	public List<SEPADirectDebitTransaction> getTransactions() {
		return transactions;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setPostponeDays(int postponeDays) {
		this.postponeDays = postponeDays;
	}

	public Document asXML() {
		// Strips spaces from the stored field itself, so the change outlives this call; a null
		// IBAN stays null and the CdtrAcct element is then left out.
		creditorIBAN = StringUtils.replace(creditorIBAN, " ", "");

		String defaultNameSpace = "urn:iso:std:iso:20022:tech:xsd:pain.008.002.02";

		// Hilfsobjekte zur formatierten Ausgabe von Datumsangaben
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat idformat = new SimpleDateFormat("yyyyMMddHHmmss");

		// XML-Basis erzeugen
		Document xdoc = DocumentHelper.createDocument();
		Element root = xdoc.addElement("Document");

		// Namespace setzen
		Namespace rootNs = new Namespace("", defaultNameSpace);
		Namespace xsiNs = new Namespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
		QName rootQName = QName.get("Document", rootNs);
		root.setQName(rootQName);
		root.add(xsiNs);
		root.addAttribute("xsi:schemaLocation", "urn:iso:std:iso:20022:tech:xsd:pain.008.002.02 pain.008.002.02.xsd");

		// Header erzeugen
		Element debitRoot = root.addElement("CstmrDrctDbtInitn");
		Element header = debitRoot.addElement("GrpHdr");
		header.addElement("MsgId").setText(id);
		header.addElement("CreDtTm").setText(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(date));
		header.addElement("NbOfTxs").setText(String.valueOf(transactions.size()));

		// The same rounded sum is written to both the group header and the payment block, so the
		// two CtrlSum values always match, e.g. amounts 10.5 and 4.25 give 14.75 in both.
		double sum = 0;
		for (SEPADirectDebitTransaction tx : transactions) {
			sum += tx.getAmount();
		}
		sum = Round.twoDecimals(sum);
		header.addElement("CtrlSum").setText(String.valueOf(sum));
		header.addElement("InitgPty").addElement("Nm").setText(creditorName);

		// PaymentInfo erzeugen
		Element paymentInfo = debitRoot.addElement("PmtInf");
		// The payment block id comes from the current clock at second precision, not from date, so
		// two documents built within the same second share it.
		paymentInfo.addElement("PmtInfId").setText(idformat.format(new Date()));
		paymentInfo.addElement("PmtMtd").setText("DD");
		paymentInfo.addElement("NbOfTxs").setText(String.valueOf(transactions.size()));
		paymentInfo.addElement("CtrlSum").setText(String.valueOf(sum));

		// Payment-Type
		Element typeInfo = paymentInfo.addElement("PmtTpInf");
		typeInfo.addElement("SvcLvl").addElement("Cd").setText("SEPA");
		typeInfo.addElement("LclInstrm").addElement("Cd").setText("CORE");
		// Sequence type
		if (type == SEPAUtil.TYPE_RECURRING) {
			typeInfo.addElement("SeqTp").setText("RCUR");
		} else {
			typeInfo.addElement("SeqTp").setText("FRST");
		}

		// The collection date is date shifted by postponeDays through SEPAUtil.addBusinessDate,
		// using the JVM's default time zone.
		Calendar cal = new GregorianCalendar();
		cal.setTime(date);
		SEPAUtil.addBusinessDate(cal, postponeDays);

		// Payment-Kopf
		paymentInfo.addElement("ReqdColltnDt").setText(df.format(cal.getTime()));
		if (creditorName != null) {
			paymentInfo.addElement("Cdtr").addElement("Nm").setText(creditorName);
		}
		if (creditorIBAN != null) {
			paymentInfo.addElement("CdtrAcct").addElement("Id").addElement("IBAN").setText(creditorIBAN);
		}
		if (creditorBIC != null) {
			paymentInfo.addElement("CdtrAgt").addElement("FinInstnId").addElement("BIC").setText(creditorBIC);
		}
		paymentInfo.addElement("ChrgBr").setText("SLEV");
		// The Othr chain is always created; without a creditorID it carries only the SchmeNm
		// entry.
		Element scheme = paymentInfo.addElement("CdtrSchmeId").addElement("Id").addElement("PrvtId").addElement("Othr");
		if (creditorID != null) {
			scheme.addElement("Id").setText(creditorID);
		}
		scheme.addElement("SchmeNm").addElement("Prtry").setText("SEPA");

		// Transactions erzeugen
		for (SEPADirectDebitTransaction tx : transactions) {
			Element txInfo = paymentInfo.addElement("DrctDbtTxInf");
			txInfo.addElement("PmtId").addElement("EndToEndId").setText(tx.getEndToEndID());
			Element amount = txInfo.addElement("InstdAmt");
			amount.addAttribute("Ccy", currency);
			// Written with String.valueOf and not rounded like CtrlSum, so each amount appears as
			// the double renders, e.g. 10.5 rather than 10.50.
			amount.setText(String.valueOf(tx.getAmount()));

			// The mandate block is written only when both id and signature date are set; either
			// one alone adds nothing.
			if (tx.getMandateID() != null && tx.getMandateDate() != null) {
				Element mandateInfo = txInfo.addElement("DrctDbtTx").addElement("MndtRltdInf");
				mandateInfo.addElement("MndtId").setText(tx.getMandateID());
				mandateInfo.addElement("DtOfSgntr").setText(df.format(tx.getMandateDate()));
			}

			// Spaces are stripped only in this local copy; the transaction object keeps its
			// original IBAN.
			String debitorIBAN = StringUtils.replace(tx.getDebitorIBAN(), " ", "");

			if (tx.getDebitorBIC() != null) {
				txInfo.addElement("DbtrAgt").addElement("FinInstnId").addElement("BIC").setText(tx.getDebitorBIC());
			}
			if (tx.getDebitorName() != null) {
				txInfo.addElement("Dbtr").addElement("Nm").setText(tx.getDebitorName());
			}
			if (debitorIBAN != null) {
				txInfo.addElement("DbtrAcct").addElement("Id").addElement("IBAN").setText(debitorIBAN);
			}
			if (tx.getInfo() != null) {
				txInfo.addElement("RmtInf").addElement("Ustrd").setText(tx.getInfo());
			}
		}

		return xdoc;
	}
}
