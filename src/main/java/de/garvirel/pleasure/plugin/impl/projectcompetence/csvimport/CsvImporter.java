/*
 * Imports a semicolon-separated UTF-8 contact file on its own thread. Each row becomes a person,
 * an e-mail communication, optional newsletter subscriptions and catalog attributes, attached to a
 * new customer or to an existing company customer. run looks up the two newsletter types first and
 * stops with a log entry if either is missing. parseFile then adds each row's models to the shared
 * Transaction and calls store once per row. Catalog items that are missing are created and saved
 * at once through the shared CatalogTreeModel, not through the transaction.
 */
package de.garvirel.pleasure.plugin.impl.projectcompetence.csvimport;

import com.csvreader.CsvReader;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NewsletterSubscriptionModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.model.global.NewsletterTypeModel;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.customer.CustomerNameQuery;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.Charset;
import java.util.Collection;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CsvImporter extends Thread
{
	
	private Log log = LogFactory.getLog(getClass());
	
	private NewsletterTypeModel fotoletterType;
	private NewsletterTypeModel fachletterType;
	
	/**
	 * Created at the start of run and reused for every row, so the models of all rows pass through
	 * this one instance.
	 */
	private Transaction transaction;
	private CustomerSet set;
	private File file;
	
	public CsvImporter(File file)
	{
		this.set = SetUtil.createCustomerSet("Import");
		this.file = file;
	}
	
	public void run()
	{
		transaction = new Transaction();
		
		fotoletterType = ModelHelper.getServices().getNewsletterTypeService().getByID(10);
		fachletterType = ModelHelper.getServices().getNewsletterTypeService().getByID(11);
		
		if (fotoletterType == null)
		{
			log.error("unable to find NewsletterTypeModel for FotoLetter");
			return;
		}
		
		if (fachletterType == null)
		{
			log.error("unable to find NewsletterTypeModel for FachLetter");
			return;
		}
		
		// Any exception, including the RuntimeException from findCatalogItem, ends the import at
		// that row. Rows before it have already had store called.
		try
		{
			parseFile();
		}
		catch (Exception exc)
		{
			log.error("unable to parse", exc);
		}
	}
	
	private void parseFile() throws Exception
	{
		// Columns are bound by position, not by the file's header text, so the file must list its
		// columns in exactly this order.
		String[] headers = { "E-Mail", "Vorname", "Nachname", "Aktiv(Foto)", "Aktiv(Fach)", "FotoLetter",
			"FachLetter", "Firmenname", "Klassifizierung 2", "Owner", "Klassifizierung" };
		
		CsvReader reader = new CsvReader(new FileInputStream(file), Charset.forName("UTF-8"));
		reader.setDelimiter(';');
		// Blank lines are skipped and do not produce empty customers.
		reader.setSkipEmptyRecords(true);
		reader.setHeaders(headers);
		
		// skip the header line of the file
		reader.skipRecord();
		
		while (reader.readRecord())
		{
			String email = reader.get("E-Mail");
			String vorname = reader.get("Vorname");
			String nachname = reader.get("Nachname");
			String activeFoto = reader.get("Aktiv(Foto)");
			String activeFach = reader.get("Aktiv(Fach)");
			String fotoletter = reader.get("FotoLetter");
			String fachletter = reader.get("FachLetter");
			String company = reader.get("Firmenname");
			String owner = reader.get("Owner");
			String category = reader.get("Klassifizierung");
			String category2 = reader.get("Klassifizierung 2");
			
			System.out.println("E-Mail: " + email);
			System.out.println("Vorname: " + vorname);
			System.out.println("Nachname: " + nachname);
			System.out.println("---");
			
			// A customer is only looked up when a company is given. A failed or ambiguous lookup
			// falls through to creating a new customer.
			CustomerModel customer = null;
			if (StringUtils.isNotEmpty(company))
				customer = findCustomer(company);
			if (customer == null)
			{
				customer = ModelHelper.createCustomer();
				if (StringUtils.isEmpty(company))
				{
					customer.setPrivat(true);
				}
				else
				{
					customer.setPrivat(false);
					customer.setName(company);
				}
				customer.setSource("Import");
				transaction.add(customer);
			}
			
			// Each row adds a new default person, even to a reused company customer, so a company
			// listed on three rows gets three persons.
			PersonModel person = customer.createPerson();
			person.setFirstName(vorname);
			person.setLastName(nachname);
			person.setDefault(true);
			// A private customer takes its display name from the person's reversed composite name.
			if (customer.isPrivat())
				customer.setName(person.getReverseCompositeName());
			transaction.add(person);
			
			CommunicationModel communication = customer.createCommunication();
			communication.setPerson(person);
			communication.setContent(email);
			communication.setType("e-mail");
			communication.setIsDefault(true);
			transaction.add(communication);
			
			// Only the exact text "Ja" counts. For example, FotoLetter "Ja" with Aktiv(Foto)
			// "Nein" gives an inactive subscription, while "ja" in lower case gives no
			// subscription at all.
			if ("Ja".equals(fotoletter))
			{
				NewsletterSubscriptionModel subscription = customer.createNewsletterSubscription();
				subscription.setPerson(person);
				subscription.setType(fotoletterType);
				subscription.setActive("Ja".equals(activeFoto));
				transaction.add(subscription);
			}
			
			if ("Ja".equals(fachletter))
			{
				NewsletterSubscriptionModel subscription = customer.createNewsletterSubscription();
				subscription.setPerson(person);
				subscription.setType(fachletterType);
				subscription.setActive("Ja".equals(activeFach));
				transaction.add(subscription);
			}
			
			// Owner values become children of catalog item 10 and category values children of item
			// 39, created there if absent.
			if (StringUtils.isNotEmpty(owner))
			{
				CatalogItemModel cti = findCatalogItem(10L, owner);
				if (cti != null)
				{
					AttributeModel attr = customer.createAttribute();
					attr.setCatalogItem(cti);
					attr.setPerson(person);
					transaction.add(attr);
				}
			}
			
			if (StringUtils.isNotEmpty(category))
			{
				CatalogItemModel cti = findCatalogItem(39L, category);
				if (cti != null)
				{
					AttributeModel attr = customer.createAttribute();
					attr.setCatalogItem(cti);
					attr.setPerson(person);
					transaction.add(attr);
				}
			}
			
			// Unlike the other two columns, this value is searched by name across the whole
			// catalog tree. If it is not found, it is created as a top-level item with no parent.
			if (StringUtils.isNotEmpty(category2))
			{
				CatalogItemModel cti = CatalogTreeModel.sharedInstance().getItemByName(category2);
				if (cti == null)
				{
					cti = CatalogTreeModel.sharedInstance().create();
					cti.setName(category2);
					cti.setParent(null);
					cti.save();
					
					CatalogTreeModel.sharedInstance().refresh();
				}
				
				AttributeModel attr = customer.createAttribute();
				attr.setCatalogItem(cti);
				attr.setPerson(person);
				transaction.add(attr);
			}
			
			// Storing after every row means each row's models are handed to the store before the
			// next row is read.
			transaction.store();
		}
	}
	
	/**
	 * Runs an exact-name query with wildcards off. It returns a customer only when exactly one
	 * matches; zero or several matches return null.
	 */
	private CustomerModel findCustomer(String name)
	{
		CustomerNameQuery query = new CustomerNameQuery();
		query.setText(name);
		query.setUseWildcards(false);
		
		CustomerQueryList ql = new CustomerQueryList();
		ql.add(query);
		CustomerSet result = ql.perform();
		
		if (result.size() == 1)
		{
			Long customerID = result.iterator().next();
			return ModelHelper.getCustomer(customerID);
		}
		
		return null;
	}
	
	/**
	 * Throws if the parent ID is missing. Child names are compared with equals, so the match is
	 * case-sensitive. A missing child is created, saved at once and followed by a tree refresh, so
	 * later rows with the same title find it.
	 */
	private CatalogItemModel findCatalogItem(Long parentID, String title)
	{
		CatalogItemModel parentItem = CatalogTreeModel.sharedInstance().getItemByID(parentID);
		if (parentItem == null)
			throw new RuntimeException("CatalogItemModel not found for ID " + parentID);
		
		Collection<CatalogItemModel> children = CatalogTreeModel.sharedInstance().getChildren(parentItem);
		for (CatalogItemModel cti : children)
		{
			if (cti.getName().equals(title))
				return cti;
		}
		
		CatalogItemModel cti = CatalogTreeModel.sharedInstance().create();
		cti.setName(title);
		cti.setParent(parentItem);
		cti.save();
		
		CatalogTreeModel.sharedInstance().refresh();
		
		return cti;
	}
	
}
