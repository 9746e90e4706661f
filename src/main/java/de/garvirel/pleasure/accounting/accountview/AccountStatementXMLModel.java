/*
 * Builds a pretty-printed XML string for one account statement: a meta part with account number,
 * optional title, the current user's contact data and today's date, then one entry element per
 * booking. Bookings are listed oldest first, each with its group, currency, receipt date, optional
 * invoice number, debit or credit amount and the running balance after it. For ZE and ZA receipts
 * the other accounts of the receipt are listed, and extra subentry rows are added when there are
 * several. setAccountTitle must be called before getXML for a title element to appear.
 */
package de.garvirel.pleasure.accounting.accountview;

import de.garvirel.pleasure.accounting.AccountStatement;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.util.math.Round;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.Date;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class AccountStatementXMLModel {
	private AccountStatement statement;
	private String accountTitle;

	public AccountStatementXMLModel(AccountStatement s) {
		statement=s;
	}

	public void setAccountTitle(String t) {
		accountTitle=t;
	}

	/**
	 * The XML is rebuilt from the statement on every call. Both dates follow GUI.DAY_FORMAT,
	 * MONTH_FORMAT and YEAR_FORMAT: the meta date is the current time and each entry date is its
	 * receipt date.
	 */
	public String getXML() {
		Document document=DocumentHelper.createDocument();
		Element root=document.addElement("statement");

		Element statementElement=root.addElement("meta");

		Element element=statementElement.addElement("account");
		element.setText(String.valueOf(statement.getNo()));

		if(accountTitle!=null) {
			element=statementElement.addElement("title");
			element.setText(accountTitle);
		}

		UserModel userModel=Application.getUser();

		Element userElement=statementElement.addElement("user");

		element=userElement.addElement("login");
		element.setText(userModel.getLoginName());

		element=userElement.addElement("name");
		element.setText(userModel.getFullName());

		element=userElement.addElement("mail");
		element.setText(userModel.getEmail());

		if(userModel.getTelNumber()!=null) {
			element=userElement.addElement("tel");
			element.setText(userModel.getTelNumber());
		}

		if(userModel.getFaxNumber()!=null) {
			element=userElement.addElement("fax");
			element.setText(userModel.getFaxNumber());
		}

		Element dateElement=statementElement.addElement("date");

		Date date=new Date();

		element=dateElement.addElement("day");
		element.setText(GUI.DAY_FORMAT.format(date));

		element=dateElement.addElement("month");
		element.setText(GUI.MONTH_FORMAT.format(date));

		element=dateElement.addElement("year");
		element.setText(GUI.YEAR_FORMAT.format(date));

		// Running balance: debits subtract and credits add. For example, a credit of 100 followed
		// by a debit of 30 gives a saldo of 100 and then 70.
		double saldo=0;

		Element entriesElement=root.addElement("entries");

		List<AccEntryModel> entries=statement.getEntries();
		// Collections.sort reorders the list object that getEntries returned. Sorting ascending by
		// receipt date makes the saldo accumulate in time order.
		Collections.sort(entries, new AccEntryByDateComparator());

		for(AccEntryModel entry: entries) {
			ReceiptModel receipt=entry.getReceipt();

			Element entryElement=entriesElement.addElement("entry");

			// Counts the receipt's entries other than this one. It stays 0 outside ZE and ZA, so
			// no subentry rows are written for other groups.
			int counterAccountSize=0;

			// With exactly one other entry, its account number becomes the counter account. With
			// two or more, the text becomes "<div>" and split="true" is set. For example, a
			// receipt with entries A (this one), B and C gives a count of 2 and "<div>".
			if("ZE".equals(receipt.getGroupName())||"ZA".equals(receipt.getGroupName())) {
				String counterAccount="";

				for(AccEntryModel counterEntry: receipt.getEntries()) {
					if(!counterEntry.equals(entry)) {
						if(counterAccountSize==0) {
							counterAccount=String.valueOf(counterEntry.getAccount());
						} else {
							counterAccount="<div>";
							entryElement.addAttribute("split", "true");
						}

						counterAccountSize++;
					}
				}

				// Written even when the receipt has no other entry, in which case the text stays
				// empty.
				entryElement.addElement("account").setText(counterAccount);
			}

			entryElement.addElement("group").setText(receipt.getGroupName());

			Currency currency=entry.getCurrency();

			Element currencyElement=entryElement.addElement("currency");

			currencyElement.addElement("code").setText(currency.getCurrencyCode());
			currencyElement.addElement("symbol").setText(currency.getSymbol());

			dateElement=entryElement.addElement("date");

			dateElement.addElement("day").setText(GUI.DAY_FORMAT.format(receipt.getDate()));
			dateElement.addElement("month").setText(GUI.MONTH_FORMAT.format(receipt.getDate()));
			dateElement.addElement("year").setText(GUI.YEAR_FORMAT.format(receipt.getDate()));

			if(entry.getInvoiceNumber()!=null)
				entryElement.addElement("invoicenumber").setText(entry.getInvoiceNumber());

			if(entry.isDebit()) {
				entryElement.addElement("debit").setText(GUI.getDefaultNumberformat().format(entry.getAmount()));

				saldo-=entry.getAmount();
			}

			if(!entry.isDebit()) {
				entryElement.addElement("credit").setText(GUI.getDefaultNumberformat().format(entry.getAmount()));

				saldo+=entry.getAmount();
			}

			// Rounding after every step keeps floating-point drift from building up across many
			// entries.
			saldo=Round.twoDecimals(saldo);

			entryElement.addElement("saldo").setText(GUI.getDefaultNumberformat().format(saldo));

			// are there any subentries?
			if(counterAccountSize>1) {
				// Each subentry row gets debit or credit from the main entry's side, not the
				// counter entry's own side. It carries no group, date, currency or saldo, so the
				// running balance is unaffected.
				for(AccEntryModel counterEntry: receipt.getEntries()) {
					if(!counterEntry.equals(entry)) {
						entryElement=entriesElement.addElement("entry");

						entryElement.addAttribute("subentry", "true");

						entryElement.addElement("account").setText(String.valueOf(counterEntry.getAccount()));

						if(entry.isDebit()) {
							entryElement.addElement("debit").setText(GUI.getDefaultNumberformat().format(counterEntry.getAmount()));
						}

						if(!entry.isDebit()) {
							entryElement.addElement("credit").setText(GUI.getDefaultNumberformat().format(counterEntry.getAmount()));
						}
					}
				}
			}
		}

		// On IOException the method returns null instead of XML, so callers receive null in that
		// case.
		try {
			StringWriter sw=new StringWriter();

			XMLWriter xw=new XMLWriter(sw, OutputFormat.createPrettyPrint());
			xw.write(document);

			xw.flush();
			xw.close();

			return sw.toString();
		} catch (IOException exc) {
			return null;
		}
	}

	/**
	 * Orders entries ascending by receipt timestamp. Collections.sort is stable, so entries with
	 * equal dates keep their previous relative order.
	 */
	private class AccEntryByDateComparator implements Comparator<AccEntryModel> {
		@Override
		public int compare(AccEntryModel o1, AccEntryModel o2) {
			Long l1=o1.getReceipt().getDate().getTime();
			Long l2=o2.getReceipt().getDate().getTime();

			return l1.compareTo(l2);
		}
	}
}
