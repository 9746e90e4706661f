/*
 * Builds a dom4j document for the income report PDF. It has a meta block with the current user,
 * today's date and the net and VAT totals, and a data block with one section per tax rate holding
 * one entry per row. The constructor does all the work; add appends one entry and adds its amounts
 * to the running totals. Those totals are written to meta only after every section is filled.
 */
package de.garvirel.pleasure.report.taxbyincome;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.util.DateUtilities;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

class XMLModel {

	private Document document;
	private Element root;
	private Element meta;
	
	/**
	 * Running totals across all sections, filled by add and read at the end of the constructor.
	 */
	private double nettoSum = 0;
	private double vatSum = 0;
	
	public XMLModel(List<ReportModel> models) {
		this.document = DocumentHelper.createDocument();
		this.root = document.addElement("incomereport");
		this.meta = root.addElement("meta");

		
		Element user = this.meta.addElement("user");
		user.addElement("name").setText(Application.getUser().getFullName());
		user.addElement("login").setText(Application.getUser().getLoginName());
		user.addElement("mail").setText(Application.getUser().getEmail());
		

		Element dateElement = this.meta.addElement("date");
		Date date = new Date();
		dateElement.addElement("day").setText(GUI.DAY_FORMAT.format(date));
		dateElement.addElement("month").setText(GUI.MONTH_FORMAT.format(date));
		dateElement.addElement("year").setText(GUI.YEAR_FORMAT.format(date));
		

		// erzeuge baum einzelner positionen
		// -> erst noch sortieren!
		Collections.sort(models);
		
		
		// The given list was first sorted in place by ReportModel's natural order. Each rate's
		// list keeps that order, but section order follows HashMap iteration, not the sort.
		HashMap<MwstModel, List<ReportModel>> incomeByMwstMap = new HashMap<>();
		for(ReportModel model : models) {
			
			List<ReportModel> list = incomeByMwstMap.get(model.getMwst());
			if(list == null) {
				list = new LinkedList<>();
				incomeByMwstMap.put(model.getMwst(), list);
			}
			
			list.add(model);
			
		}

		Element data = root.addElement("data");
		
		for(MwstModel mwst : incomeByMwstMap.keySet()) {

			double mwstAmount = 0;
			double nettoAmount = 0;
			
			Element section = data.addElement("section");
			List<ReportModel> list = incomeByMwstMap.get(mwst);
			for(ReportModel model : list) {
				mwstAmount += model.getMwstAmount();
				nettoAmount += model.getNettoAmount();
				add(model, section);
			}
			
			// Section totals are summed unrounded and formatted with the default number format,
			// then set as attributes after the entries are added.
			section.addAttribute("vat", GUI.getDefaultNumberformat().format(mwstAmount));
			section.addAttribute("netto", GUI.getDefaultNumberformat().format(nettoAmount));
		}
		
		// und summe anmerken
		Element total = meta.addElement("total");
		// Written after the loop because nettoSum and vatSum are complete only once add has run
		// for every row.
		total.addElement("netto").setText(GUI.getDefaultNumberformat().format(nettoSum));
		total.addElement("vat").setText(GUI.getDefaultNumberformat().format(vatSum));
	}
	
	
	// hier direkt einfügen
	private void add(ReportModel model, Element listElement) {
		// A missing date or group is written as "<diverse>", which marks an invoice whose payment
		// entries disagreed.
		Element entry = listElement.addElement("entry");
		
		Element customer = entry.addElement("customer");
		customer.addElement("name").setText(model.getCustomerName());
		customer.addElement("id").setText(String.valueOf(model.getCustomerID()));

		if(model.getDate() == null)
			entry.addElement("date").setText("<diverse>");
		else
			entry.addElement("date").setText(DateUtilities.format(model.getDate()));
		entry.addElement("serialnumber").setText(model.getInvoicenumber());
		
		entry.addElement("state").setText(model.getState().getName());

		if(model.getGroupName() == null)
			entry.addElement("groupname").setText("<diverse>");
		else
			entry.addElement("groupname").setText(model.getGroupName());

		// total is the paid amount of the whole invoice, so it repeats on each rate entry of that
		// invoice.
		entry.addElement("total").setText(GUI.getDefaultNumberformat().format(model.getTotal()));
		entry.addElement("vat").setText(model.getMwst().getDeclarationText());
		
		double nettoAmount = model.getNettoAmount();
		// Each entry's amounts also feed the document-wide totals, in addition to the section
		// totals summed by the caller.
		nettoSum += nettoAmount;
		entry.addElement("netto_amount").setText(GUI.getDefaultNumberformat().format(nettoAmount));

		double vatAmount = model.getMwstAmount();
		vatSum += vatAmount;		
		entry.addElement("vat_amount").setText(GUI.getDefaultNumberformat().format(vatAmount));

		if(model.getNote() != null)
			entry.addElement("note").setText(model.getNote());
	}
	
	public String asXML() {
		return this.document.asXML();
	}
	
	public Document getDocument() {
		return this.document;
	}
}
