/*
 * Turns a list of open entries into a dom4j document. The constructor writes the user and date
 * meta data, then adds one entry element per model while keeping per-currency running totals.
 * asXML() appends those totals to the meta element and serialises the document, so totals appear
 * only once asXML runs, and each further call appends another set of total elements.
 */
package de.garvirel.pleasure.accounting.openentry;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.util.DateUtilities;
import de.garvirel.util.math.Round;

import java.util.Currency;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Builds an XML list of open entries together with the current user, today's date and one total
 * per currency. Each entry's balance and the totals are written negated, as the view shows them.
 */
public class OpenEntryXMLModel {

    private Document document = DocumentHelper.createDocument();

    private Element root = document.addElement("openentrylist");

    private Element meta = root.addElement("meta");

    /**
     * Running per-currency totals of the negated balances, rounded to two decimals after each
     * entry.
     */
    HashMap<Currency, Double> saldi = new HashMap<Currency, Double>();

    public OpenEntryXMLModel(List<OpenEntryModel> models) {
        Element user = meta.addElement("user");
        user.addElement("name").setText(Application.getUser().getFullName());
        user.addElement("login").setText(Application.getUser().getLoginName());
        user.addElement("mail").setText(Application.getUser().getEmail());

        Element dateElement = meta.addElement("date");
        Date date = new Date();
        // Today's date is written as separate day, month and year elements using the GUI formats.
        dateElement.addElement("day").setText(GUI.DAY_FORMAT.format(date));
        dateElement.addElement("month").setText(GUI.MONTH_FORMAT.format(date));
        dateElement.addElement("year").setText(GUI.YEAR_FORMAT.format(date));

        for (OpenEntryModel model : models) {
            add(model);
        }
    }

    private void add(OpenEntryModel model) {
        Element entry = root.addElement("entry");

        Element customer = entry.addElement("customer");
        customer.addElement("name").setText(model.getCustomerName());
        customer.addElement("id").setText(String.valueOf(model.getCustomerID()));
        customer.addElement("account").setText(String.valueOf(model.getAccount()));

        // Date, due date, dunning level and invoice number are written only when present; a blank
        // invoice number is omitted.
        if (model.getDate() != null) {
            entry.addElement("date").setText(DateUtilities.format(model.getDate()));
        }

        if (model.getDueDate() != null) {
            entry.addElement("duedate").setText(DateUtilities.format(model.getDueDate()));
        }

        if (model.getDunningLevel() != null) {
            entry.addElement("dunninglevel").setText(String.valueOf(model.getDunningLevel().getLevel()));
        }

        if (StringUtils.isNotBlank(model.getInvoiceNumber())) {
            entry.addElement("invoiceNumber").setText(model.getInvoiceNumber());
        }

        // The foreign balance, whenever it is set, replaces the home balance; it is negated, so
        // -120.5 is written as 120.5.
        double balance;

        if (model.getForeignBalance() == null) {
            balance = -model.getBalance();
        } else {
            balance = -model.getForeignBalance();
        }

        entry.addElement("balance").setText(GUI.getDefaultNumberformat().format(balance));

        // The home balance goes with the default currency, a foreign balance with its currency.
        Currency currency = model.getForeignBalance() == null
            ? ModelHelper.getServices().getCurrencyService().getDefaultCurrency() : model.getCurrency();

        Element currencyElement = entry.addElement("currency");
        currencyElement.addElement("code").setText(currency.getCurrencyCode());
        currencyElement.addElement("symbol").setText(currency.getSymbol());
        
        Double saldo = saldi.get(currency);
        if (saldo == null) {
            saldo = 0.0;
        }

        // Subtracting the balance adds its negated value: default-currency balances of -20.0 and
        // -5.5 give a total of 25.5.
        if (model.getForeignBalance() == null) {
            saldo -= model.getBalance();
        } else {
            saldo -= model.getForeignBalance();
        }

        saldo = Round.twoDecimals(saldo);

        saldi.put(currency, saldo);
    }

    public String asXML() {
        // Totals are written in HashMap order, so the order of currencies is not fixed.
        for (Currency currency : saldi.keySet()) {
            Element totalElement = meta.addElement("total");
            totalElement.addAttribute("currency", currency.getCurrencyCode());
            Double value = saldi.get(currency);

            totalElement.setText(GUI.getDefaultNumberformat().format(value));
        }

        return document.asXML();
    }
}
