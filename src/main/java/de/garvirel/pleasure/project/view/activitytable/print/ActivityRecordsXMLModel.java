/*
 * Builds a pretty-printed XML description of activity records for the print stylesheet. The
 * constructor copies the records, sorts them by date and creates the root and an empty meta
 * element. getXML then adds the user data and print date, the project info and time range, and one
 * record element per activity, and serializes the whole tree. addProjectInfo must run before the
 * record loop, because it sets isSingleProject, which decides whether each record repeats its
 * project. Each call to getXML appends every section again to the same document, so a second call
 * yields duplicated content.
 */
package de.garvirel.pleasure.project.view.activitytable.print;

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

public class ActivityRecordsXMLModel
{
	/**
	 * Private copy of the records, sorted ascending by date in the constructor. The caller's
	 * collection keeps its own order.
	 */
	private List<ActivityRecordModel> models = new LinkedList<ActivityRecordModel>();
	/**
	 * Default-locale format used only for quantities; prices use the GUI default number format
	 * instead.
	 */
	private NumberFormat quantityFormat = NumberFormat.getNumberInstance();
	private Document document;
	private Element root;
	private Element meta;
	/**
	 * True when all records share one project; the project is then written once under the root
	 * rather than in every record. addProjectInfo overwrites this before the record loop reads it.
	 */
	private boolean isSingleProject = true;
	
	
	
	/**
	 * Constructor.
	 */
	public ActivityRecordsXMLModel(Collection<ActivityRecordModel> records)
	{
		models.addAll(records);
		// Sorts by timestamp only. Collections.sort is stable, so records with equal dates keep
		// the iteration order of the given collection.
		Collections.sort(models, new ActivityRecordComparator());
		
		document = DocumentHelper.createDocument();
		root = document.addElement("activityrecords");
		// meta stays empty until addMetas fills it, and being created first makes it the first
		// child of the root, ahead of project, timerange and list.
		meta = root.addElement("meta");
	}
	
	
	/**
	 * Generate XML String.
	 */
	public String getXML()
	{
		// meta data
		addMetas();
		
		// project info
		addProjectInfo();
		
		// data
		Element recordsElement = root.addElement("list");
		// Records are emitted in date order because models was sorted in the constructor.
		for (ActivityRecordModel record : models)
		{
			Element recordElement = recordsElement.addElement("record");
			
			// common data
			if (!isSingleProject)
				recordElement.add(createProjectElement(record.getProject()));
			// Username, date, quantity, unit, currency, price and product stock number are written
			// for every record. Module, description and the product title and description are
			// added only when they contain non-whitespace text.
			recordElement.add(createDateElement(record.getDate()));
			recordElement.addElement("username").setText(record.getUserName());
			if (StringUtils.isNotBlank(record.getModule()))
				recordElement.addElement("module").setText(record.getModule());
			if (StringUtils.isNotBlank(record.getDescription()))
				recordElement.addElement("description").setText(record.getDescription());
			// Locale-dependent output; for example, with a German default locale the quantity
			// 1234.5 is written as "1.234,5".
			recordElement.addElement("quantity").setText(quantityFormat.format(record.getQuantity()));			
			Element unitElement = recordElement.addElement("unit");
				unitElement.addElement("abbreviation").setText(record.getUnit().getAbbreviation());
				unitElement.addElement("singleTitle").setText(record.getUnit().getSingleTitle());
				unitElement.addElement("title").setText(record.getUnit().getTitle());
				unitElement.addElement("group").setText(record.getUnit().getUnitGroup().getCode());
			Element currencyElement = recordElement.addElement("currency");
				currencyElement.addElement("code").setText(record.getCurrency().getCurrencyCode());
				currencyElement.addElement("symbol").setText(record.getCurrency().getSymbol());
			recordElement.addElement("price").setText(GUI.getDefaultNumberformat().format(record.getPrice()));
			Element productElement = recordElement.addElement("product");
				productElement.addElement("stockno").setText(record.getPriceModel().getProduct().getStockNo());
				if (StringUtils.isNotBlank(record.getPriceModel().getProduct().getTitle()))
					productElement.addElement("title").setText(record.getPriceModel().getProduct().getTitle());
				if (StringUtils.isNotBlank(record.getPriceModel().getProduct().getDescription()))
					productElement.addElement("description").setText(record.getPriceModel().getProduct().getDescription());
		}
		
		// return
		try
		{
			StringWriter sw = new StringWriter();
			XMLWriter xw = new XMLWriter(sw, OutputFormat.createPrettyPrint());
			xw.write(document);
			xw.flush();
			xw.close();
			System.out.println(sw.toString());
			return sw.toString();
		}
		catch (IOException exc)
		{
			// An IOException yields null rather than an exception, so callers receive no XML at
			// all.
			return null;
		}
	}
	
	
	/**
	 * Creates date element.
	 */
	private Element createDateElement(Date date)
	{
		// Splits the date into separate day, month and year texts using the GUI formats. The
		// element is detached, and the caller adds it wherever it belongs (meta, timerange or
		// record).
		Element dateElement = DocumentHelper.createElement("date");
		dateElement.addElement("day").setText(GUI.DAY_FORMAT.format(date));
		dateElement.addElement("month").setText(GUI.MONTH_FORMAT.format(date));
		dateElement.addElement("year").setText(GUI.YEAR_FORMAT.format(date));
		return dateElement;
	}
	
	
	/**
	 * Writes the logged-in user's login, name and mail, adds tel and fax only when they are
	 * non-null, and then appends today's date as the print date.
	 */
	private void addMetas()
	{
		// user data
		UserModel userModel = Application.getUser();
		Element userElement = meta.addElement("user");
			userElement.addElement("login").setText(userModel.getLoginName());
			userElement.addElement("name").setText(userModel.getFullName());
			userElement.addElement("mail").setText(userModel.getEmail());
			if (userModel.getTelNumber() != null)
				userElement.addElement("tel").setText(userModel.getTelNumber());
			if (userModel.getFaxNumber() != null)
				userElement.addElement("fax").setText(userModel.getFaxNumber());
		
		// print date
		meta.add(createDateElement(new Date()));
	}
	
	
	private void addProjectInfo()
	{
		// The HashSet keeps one entry per distinct project according to ProjectModel's equals and
		// hashCode.
		Collection<ProjectModel> projects = new HashSet<ProjectModel>();
		Date minDate = null;
		Date maxDate = null;
		
		// A single pass collects the distinct projects and the earliest and latest record dates.
		// For example, dates of 10 May, 3 March and 20 April give min 3 March and max 10 May.
		for (ActivityRecordModel record : models)
		{
			// add project
			if (!projects.contains(record.getProject()))
				projects.add(record.getProject());
			
			// add min date
			if (minDate == null || record.getDate().compareTo(minDate) < 0)
				minDate = record.getDate();
			
			// add max date
			if (maxDate == null || record.getDate().compareTo(maxDate) > 0)
				maxDate = record.getDate();
		}
		
		// add project data
		if (projects.size() == 1)
		{
			// Exactly one distinct project: it is written once directly under the root.
			isSingleProject = true;
			root.add(createProjectElement(projects.iterator().next()));
		}
		else
		{
			// Reached for two or more projects, and also for an empty record list. In the empty
			// case minDate and maxDate are still null when the time range is built.
			isSingleProject = false;
		}
		
		// add time range
		Element timerangeElement = root.addElement("timerange");
			timerangeElement.addElement("min").add(createDateElement(minDate));
			timerangeElement.addElement("max").add(createDateElement(maxDate));
	}
	
	
	/**
	 * Creates project element.
	 */
	private Element createProjectElement(ProjectModel project)
	{
		Element projectElement = DocumentHelper.createElement("project");
		projectElement.addElement("title").setText(project.getName());
		Element customerElement = projectElement.addElement("customer");
			customerElement.addElement("id").setText(String.valueOf(project.getCustomer().getID()));
			// The customer id is always written. The name comes from the customer cache and is
			// added only if the cache holds an entry for that id.
			MiniCustomerModel customer = ModelHelper.getCustomerCache().get(project.getCustomer().getID());
			if (customer != null)
				customerElement.addElement("name").setText(customer.getName());
		
		return projectElement;
	}

	
	
	/**
	 * Orders records ascending by the millisecond timestamp of their date.
	 */
	private class ActivityRecordComparator implements Comparator<ActivityRecordModel>
	{
		@Override
		public int compare(ActivityRecordModel o1, ActivityRecordModel o2)
		{
			Long l1 = o1.getDate().getTime();
			Long l2 = o2.getDate().getTime();
			return l1.compareTo(l2);
		}
	}
	
}
