/*
 * Builds a dom4j document that describes activity records for the PDF stylesheet. The constructor
 * copies the records, sorts them by date and creates the root with an empty meta element. getXML
 * then fills meta with user data and today's date, adds the project and time range summary, writes
 * one record element per entry, and finally adds the total and the default currency to meta before
 * serialising the document pretty-printed. addProjectInfo has to run before the record loop
 * because it sets isSingleProject, which decides whether each record carries its own project
 * element.
 */
package de.garvirel.pleasure.mainwindow.activityrecord.view.activitytable.print;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.ActivityRecordModel;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProjectModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.gui.GUI;

import java.io.IOException;
import java.io.StringWriter;
import java.text.NumberFormat;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * XML Modell für ActivityRecords.
 * 
 */
public class ActivityRecordsXMLModel
	{
	/**
	 * Holds a copy of the given records, sorted by date in the constructor, so sorting leaves the
	 * caller's collection unchanged.
	 */
	private List<ActivityRecordModel> models = new LinkedList<ActivityRecordModel>();
	/**
	 * Quantities use the default locale's number format, while prices and totals use the GUI
	 * default format.
	 */
	private NumberFormat quantityFormat = NumberFormat.getNumberInstance();
	private Document document;
	private Element root;
	private Element meta;
	
	/**
	 * Set by addProjectInfo: true when the records share exactly one project, false for several
	 * projects or for none.
	 */
	private boolean isSingleProject = true;

	// ==========================================================================
	public ActivityRecordsXMLModel ( final Collection<ActivityRecordModel> records)
		{
		models.addAll ( records);
		// Collections.sort is stable, so records with the same timestamp keep the order they had
		// in the input collection.
		Collections.sort( models, new ActivityRecordComparator());
		System.out.println("ActivityRecordsXMLModel "+models.size());

		document = DocumentHelper.createDocument();
		root = document.addElement( "activityrecords");
		meta = root.addElement( "meta");
		}

	// ==========================================================================
	public String getXML ()
		{
		addMetas();
		addProjectInfo();
		// Running sum of all record prices as doubles, written to meta/total after the loop; for
		// example, prices 10.5 and 4.25 give 14.75.
		double sum = 0.0;

		final Element recordsElement = root.addElement( "list");
		for (final ActivityRecordModel record : this.models)
			{
			final Element recordElement = recordsElement.addElement( "record");

			// With several projects each record gets its own project element, while a single
			// project is written once at the root instead.
			if (!isSingleProject)
				recordElement.add( createProjectElement( record.getProject()));

			recordElement.add( createDateElement ( record.getDate()));
			recordElement.addElement( "username").setText( record.getUserName());
			// Module and description are left out when they are null, empty or only whitespace.
			if (StringUtils.isNotBlank( record.getModule())) recordElement.addElement( "module").setText ( record.getModule());
			if (StringUtils.isNotBlank( record.getDescription())) recordElement.addElement( "description").setText ( record.getDescription());

			recordElement.addElement( "quantity").setText ( this.quantityFormat.format( record.getQuantity()));
			
			final Element unitElement = recordElement.addElement( "unit");
				// Unit, unit group, currency, price model and product are read without null
				// checks, so every record must have all of them.
				unitElement.addElement( "abbreviation").setText ( record.getUnit().getAbbreviation());
				unitElement.addElement( "singleTitle").setText ( record.getUnit().getSingleTitle());
				unitElement.addElement( "title").setText ( record.getUnit().getTitle());
				unitElement.addElement( "group").setText ( record.getUnit().getUnitGroup().getCode());
			
			final Element currencyElement = recordElement.addElement( "currency");
				currencyElement.addElement( "code").setText ( record.getCurrency().getCurrencyCode());				
				currencyElement.addElement( "symbol").setText ( record.getCurrency().getSymbol());				

			// The price is formatted with the GUI number format, and the record's own currency
			// sits beside it in the currency element.
			recordElement.addElement( "price").setText( GUI.getDefaultNumberformat().format( record.getPrice()));
			sum += record.getPrice();
			
			final Element productElement = recordElement.addElement( "product");
				productElement.addElement( "stockno").setText ( record.getPriceModel().getProduct().getStockNo());
				if (StringUtils.isNotBlank( record.getPriceModel().getProduct().getTitle())) productElement.addElement( "title").setText ( record.getPriceModel().getProduct().getTitle());
				if (StringUtils.isNotBlank( record.getPriceModel().getProduct().getDescription())) productElement.addElement( "description").setText ( record.getPriceModel().getProduct().getDescription());
			}

		// The total adds the raw prices as they are, and meta also receives the default currency
		// from the currency service.
		this.meta.addElement( "total").setText ( GUI.getDefaultNumberformat().format( sum));
		
		// Default currency
		final Currency currency = ModelHelper.getServices().getCurrencyService().getDefaultCurrency();
		final Element currencyElement = meta.addElement( "currency");
			currencyElement.addElement( "code").setText ( currency.getCurrencyCode());
			currencyElement.addElement( "symbol").setText ( currency.getSymbol());
		
		// On an IOException the method returns null, so the caller gets no XML.
		try
			{
			final StringWriter sw = new StringWriter();
			final XMLWriter xw = new XMLWriter ( sw, OutputFormat.createPrettyPrint());
			xw.write( this.document);
			xw.flush();
			xw.close();
			System.out.println(sw.toString());
			return sw.toString();
			}
		catch (final IOException exc)
			{
			return null;
			}
		}

	// ==========================================================================
	private Element createDateElement ( final Date date)
		{
		// The element is created detached, so callers can attach it under meta, under a record, or
		// under the timerange min and max.
		final Element dateElement = DocumentHelper.createElement ( "date");
		dateElement.addElement ( "day").setText( GUI.DAY_FORMAT.format( date));
		dateElement.addElement ( "month").setText ( GUI.MONTH_FORMAT.format( date));
		dateElement.addElement ( "year").setText ( GUI.YEAR_FORMAT.format( date));
		return dateElement;
		}
	
	// ==========================================================================
	/**
	 * Benutzerdaten und "heute".
	 */
	private void addMetas ()
		{
		// Login, name and mail are always written, while tel and fax are written only when they
		// are not null.
		final UserModel userModel = Application.getUser();
		final Element userElement = meta.addElement ( "user");
			userElement.addElement ( "login").setText ( userModel.getLoginName());
			userElement.addElement ( "name").setText ( userModel.getFullName());
			userElement.addElement ( "mail").setText ( userModel.getEmail());
			if (userModel.getTelNumber() != null)
				userElement.addElement ( "tel").setText ( userModel.getTelNumber());
			if (userModel.getFaxNumber() != null)
				userElement.addElement ( "fax").setText ( userModel.getFaxNumber());

		// Today's date goes into meta in the same day, month and year form as the record dates.
		meta.add( createDateElement( new Date()));
		}

	// ==========================================================================
	/**
	 * Projectinfo + Timerange - in diese Elemente kommen noch Customer-Daten rein.
	 */
	private void addProjectInfo ()
		{
		// The HashSet counts distinct projects according to ProjectModel's equals and hashCode.
		final Collection<ProjectModel> projects = new HashSet<ProjectModel>();
		Date minDate = null, maxDate = null;
		for (final ActivityRecordModel record : this.models)
			{
			if (!projects.contains( record.getProject())) projects.add( record.getProject());
			// Because the models are already sorted, minDate and maxDate end up as the dates of
			// the first and last records.
			if (minDate == null || record.getDate().compareTo( minDate) < 0) minDate = record.getDate();
			if (maxDate == null || record.getDate().compareTo( maxDate) > 0) maxDate = record.getDate();
			}

		// Exactly one distinct project gets a single project element at the root, and zero or
		// several projects leave the root without one.
		if (projects.size() == 1)
			{
			this.isSingleProject = true;
			root.add( createProjectElement ( projects.iterator().next()));
			}
		else
			this.isSingleProject = false;
		
		final Element timerangeElement = root.addElement( "timerange");
		// With no records minDate and maxDate stay null and the timerange element stays empty.
		if (minDate != null)
			{
			timerangeElement.addElement ( "min").add( createDateElement ( minDate));
			timerangeElement.addElement ( "max").add( createDateElement ( maxDate));
			}
		}
	
	// ==========================================================================
	private Element createProjectElement ( final ProjectModel project)
		{
			final Element projectElement = DocumentHelper.createElement ( "project");
				projectElement.addElement ( "title").setText ( project.getName());

			if (project.getBudget() != null)
				{
			// budget_balance is the budget minus the sum; for example, a budget of 1000 and a sum
			// of 750 give 250, and a negative value means the sum exceeds the budget.
			final double budget = project.getBudget(), sum = project.getSum(), saldo = project.getSaldo(), 
					invoiced = project.getInvoiced(), diff = budget - sum;
				projectElement.addElement ( "budget").setText ( GUI.getDefaultNumberformat().format( budget));
				projectElement.addElement ( "invoiced").setText ( GUI.getDefaultNumberformat().format( invoiced));
				projectElement.addElement ( "saldo").setText ( GUI.getDefaultNumberformat().format( saldo));
				projectElement.addElement ( "sum").setText ( GUI.getDefaultNumberformat().format( sum));
				projectElement.addElement ( "budget_balance").setText ( GUI.getDefaultNumberformat().format( diff));
				}
	
			// Customer-Daten
			final Element customerElement = projectElement.addElement ( "customer");
				customerElement.addElement ( "id").setText ( String.valueOf( project.getCustomer().getID()));
			// The customer id is always written, but the name appears only when the customer cache
			// holds an entry for that id.
			final MiniCustomerModel customer = ModelHelper.getCustomerCache().get( project.getCustomer().getID());
			if (customer != null)
				customerElement.addElement ( "name").setText ( customer.getName());

			return projectElement;
		}

	// --------------------------------------------------------------------------
	private class ActivityRecordComparator implements Comparator<ActivityRecordModel>
		{
		@Override
		public int compare ( ActivityRecordModel o1, ActivityRecordModel o2)
			{
			// Compares the two millisecond timestamps, so records are ordered from earliest to
			// latest.
			final Long l1 = o1.getDate().getTime(), l2 = o2.getDate().getTime();
			return l1.compareTo( l2);
			}
		}
	}
