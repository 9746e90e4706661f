/*
 * Reads a tab-separated UTF-8 file line by line and creates one company customer per line, with
 * communication entries, one address used for all purposes and an optional category attribute.
 * process(String) maps columns by position into a LineModel, and process(LineModel) turns it into
 * models that are added to the shared transaction, stored per line, and collected in a customer
 * set shown to the user. A line is skipped when a customer with the same import reference and this
 * source already exists, so re-running the file adds no duplicates. Categories become catalog
 * items under a parent item created in the constructor and cached by name. The person importer
 * relies on getCustomerByImportRef to find the customers created here.
 */
package de.garvirel.pleasure.plugin.impl.beta;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.customer.CustomerSourceQuery;
import de.garvirel.pleasure.backend.query.customer.ImportRefQuery;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.AbstractAction;

import org.apache.commons.lang.StringUtils;

/**
 * BetaImporter iXtenso
 *
 */
public class IXtensoCustomerImporter implements Runnable {

	/**
	 * Written as each customer's source and used by getCustomerByImportRef to restrict lookups to
	 * customers from this import.
	 */
	public static final String SOURCE = "iXtenso";
	
	private File file;
	private Transaction transaction = new Transaction();
	private WJProgressMonitor monitor = new WJProgressMonitor("CSV-Import");
	/**
	 * Set by the monitor's cancel button and checked once per loop pass, so cancelling stops
	 * between lines; lines already processed stay stored.
	 */
	private boolean cancelled = false;
	
	private CustomerSet set = SetUtil.createCustomerSet("CSV-Import");
	/**
	 * Maps the file's country codes to ISO codes; getCountry passes codes missing here through
	 * unchanged, so ISO codes need no entry.
	 */
	private HashMap<String, String> countryMap = new HashMap<String, String>();
	
	/**
	 * Cache from category text to its catalog item, so each distinct category creates at most one
	 * item per importer instance.
	 */
	private HashMap<String, CatalogItemModel> categoryMap = new HashMap<String, CatalogItemModel>();
	private CatalogItemModel parentCatalogItem;
	
	public IXtensoCustomerImporter(File file) {
		this.file = file;
		
		countryMap.put("JP", "JP");
		countryMap.put("D", "DE");
		countryMap.put("E", "ES");
		countryMap.put("F", "FR");
		countryMap.put("LT", "LT");
		countryMap.put("AUS", "AU");
		countryMap.put("BR", "BR");
		countryMap.put("A", "AT");
		countryMap.put("BU", "BG");
		countryMap.put("B", "BE");
		countryMap.put("GB", "GB");
		countryMap.put("CA", "CA");
		countryMap.put("TR", "TR");
		countryMap.put("I", "IT");
		countryMap.put("J", "JP");
		countryMap.put("NO", "NO");
		countryMap.put("HU", "HU");
		countryMap.put("SLO", "SI");
		countryMap.put("T", "TH");
		countryMap.put("S", "SE");
		countryMap.put("FIN", "FI");
		countryMap.put("DK", "DK");
		countryMap.put("IE", "IE");
		countryMap.put("CZ", "CZ");
		countryMap.put("IND", "IN");
		countryMap.put("IL", "IL");
		countryMap.put("SE", "SE");
		countryMap.put("SK", "SK");
		countryMap.put("UK", "GB");
		countryMap.put("PL", "PL");
		countryMap.put("PT", "PT");
		countryMap.put("RS", "RU");
		countryMap.put("UA", "UA");
		countryMap.put("USA", "US");
		countryMap.put("CH", "CH");
		countryMap.put("RU", "RU");
		countryMap.put("GR", "GR");
		countryMap.put("NL", "NL");
		countryMap.put("LAND", "DE");
		countryMap.put("CN", "CN");
		countryMap.put("TW", "TW");
		countryMap.put("ESP", "ES");
		
		// The parent catalog item is created and saved already at construction, so every new
		// importer instance adds another item named "iXtenso", whether or not run is called.
		parentCatalogItem = CatalogTreeModel.sharedInstance().create();
		parentCatalogItem.setName("iXtenso");
		parentCatalogItem.save();
		
	}
	
	public void run() {
		monitor.setButtonAction(new AbstractAction("Abbrechen") {
			public void actionPerformed(ActionEvent e) {
				cancelled = true;
			}
		});
		monitor.show();
		monitor.setStatusIndeterminate(true);

		// The result set is registered with the set manager before reading; process(LineModel)
		// fills it as customers are created.
		SetUtil.getManager().add(set);
		
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF8"));
			String line = null;
			int m = 0;
			// readLine runs before the cancel check, so on cancel the line just read is discarded.
			while ((line = in.readLine()) != null && ! cancelled) 
			{
				// m counts lines already read, so the status shows "Lese Zeile 0", "Lese Zeile
				// 10", "Lese Zeile 20" and so on, every tenth line.
				if (m % 10 == 0)
					monitor.setStatus("Lese Zeile " + m);
				m ++;
				process(line);
			}
		}
		catch (FileNotFoundException e) {
			// Read errors are only printed; the code after the try still stores the transaction,
			// refreshes the catalog and closes the monitor.
			e.printStackTrace();
		} 
		catch (IOException e) {
			e.printStackTrace();
		} 
		finally {
			if (in != null) {
				try {
					in.close();
				}
				catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}

		// Flushes whatever was added after the last per-line store.
		transaction.store();
		
		// Refresh so that the category items created during the import show up in the catalog
		// tree.
		CatalogTreeModel.sharedInstance().refresh();
		
		monitor.close();	
		
	}
	
	/**
	 * Builds a query list from an import-reference query and a source query for SOURCE and returns
	 * the customer only when exactly one matches; no match or several matches give null.
	 */
	public static CustomerModel getCustomerByImportRef(String importRef) {
		
		ImportRefQuery q1 = new ImportRefQuery();
		q1.setText(importRef);
		CustomerSourceQuery q2 = new CustomerSourceQuery();
		q2.setText(IXtensoCustomerImporter.SOURCE);
		CustomerQueryList query = new CustomerQueryList();
		query.add(q1);
		query.add(q2);
		
		CustomerSet set = query.perform();
		if (set.size() == 1)
			return ModelHelper.getCustomer(set.iterator().next());
		
		return null;
		
	}

	private void process(String line) {
		
		LineModel model = new LineModel();
		// splitPreserveAllTokens keeps empty fields, so columns stay at their index: "7\t\tACME"
		// gives ["7", "", "ACME"] and ACME stays company at index 2. Column 3 and columns past 14
		// are ignored.
		String[] split = StringUtils.splitPreserveAllTokens(line, "\t");
		for (int i = 0; i < split.length; i++) {
			String value = split[i];
			value = value.trim();
			
			// Blank cells leave the field null, and the later null checks use that to decide which
			// entries to create.
			if (StringUtils.isNotBlank(value)) {
				switch (i) {
				case 0: model.id = value; break;
				case 1: model.category = value; break;
				case 2: model.company = value; break;
				case 4: model.company2 = value; break;
				case 5: model.street = value; break;
				case 6: model.country = value; break;
				case 7: model.zip = value; break;
				case 8: model.city = value; break;
				case 9: model.tel = value; break;
				case 10: model.tel2 = value; break;
				case 11: model.fax = value; break;
				case 12: model.mobil = value; break;
				case 13: model.email = value; break;
				case 14: model.internet = value; break;
				}
			}
		}
		
		process(model);
		
	}
	
	private void process(LineModel model) {

		// The second company line is appended on a new line, e.g. "ACME GmbH" and "Vertrieb" give
		// "ACME GmbH\nVertrieb".
		String name = model.company;
		if (StringUtils.isNotBlank(model.company2))
			name += ("\n" + model.company2);
		
		// Skips ids already imported from this source.
		if (IXtensoCustomerImporter.getCustomerByImportRef(model.id) != null)
			return;
		CustomerModel customer = ModelHelper.createCustomer();
		customer.setName(name);
		customer.setPrivat(false);
		customer.setSource(SOURCE);
		customer.setImportReference(model.id);
		// Lokale Deutschland, Oesterreich, Schweiz -> deutsch sonst US englisch
		customer.setLocale(Locale.GERMANY);
		transaction.add(customer);
		
		// Slashes become dashes, e.g. "0221/12345" gives "0221-12345"; the first phone is the
		// default one, the second is not.
		if (model.tel != null) {
			model.tel = StringUtils.replace(model.tel, "/", "-");
			CommunicationModel communication = customer.createCommunication();
			communication.setType("Telefon");
			communication.setContent(model.tel);
			communication.setIsDefault(true);
			transaction.add(communication);
		}
		
		if (model.tel2 != null) {
			model.tel2 = StringUtils.replace(model.tel2, "/", "-");
			CommunicationModel communication = customer.createCommunication();
			communication.setType("Telefon");
			communication.setContent(model.tel2);
			communication.setIsDefault(false);
			transaction.add(communication);
		}

		if (model.mobil != null) {
			model.mobil = StringUtils.replace(model.mobil, "/", "-");
			CommunicationModel communication = customer.createCommunication();
			communication.setType("Mobil");
			communication.setContent(model.mobil);
			communication.setIsDefault(true);
			transaction.add(communication);
		}
		
		if (model.fax != null) {
			model.fax = StringUtils.replace(model.fax, "/", "-");
			CommunicationModel communication = customer.createCommunication();
			communication.setType("Fax");
			communication.setContent(model.fax);
			communication.setIsDefault(true);
			transaction.add(communication);
		}

		if (model.email != null) {
			CommunicationModel communication = customer.createCommunication();
			communication.setType("e-mail");
			communication.setContent(model.email);
			communication.setIsDefault(true);
			transaction.add(communication);
		}

		if (model.internet != null) {
			CommunicationModel communication = customer.createCommunication();
			communication.setType("Internet");
			communication.setContent(model.internet);
			communication.setIsDefault(true);
			transaction.add(communication);
		}
				
		// "(keine Angabe)" gets no attribute; the first line with a new category creates and saves
		// a catalog item under the parent, later lines reuse it from categoryMap.
		if (model.category != null && ! "(keine Angabe)".equals(model.category)) {
			CatalogItemModel cti = categoryMap.get(model.category);
			if (cti == null) {
				cti = CatalogTreeModel.sharedInstance().create();
				cti.setName(model.category);
				cti.setParent(parentCatalogItem);
				cti.save();
				categoryMap.put(model.category, cti);
			}
			AttributeModel attribute = customer.createAttribute();
			attribute.setCatalogItem(cti);
			transaction.add(attribute);
		}
		
		// Addresse
		AddressModel address = customer.createAddress();
		address.setStreet(model.street);
		address.setZip(model.zip);
		address.setCity(model.city);
		address.setIsMain(true);
		address.setIsMailing(true);
		address.setIsInvoice(true);
		address.setIsDelivery(true);
		address.setIsCorrespondence(true);
		address.setCountry(getCountry(model.country));
		transaction.add(address);
		
		// The German locale set above is replaced by US unless the resolved country is DE, AT or
		// CH; e.g. "USA" maps to "US" and gives Locale.US, while an unknown code takes the
		// preferences country and its locale follows from that.
		if (! ( "DE".equals(address.getCountry().getISO()) || "AT".equals(address.getCountry().getISO()) || "CH".equals(address.getCountry().getISO()) )) {
			//ausserhalb des deutschsprachigen Raums -> US englisch
			customer.setLocale(Locale.US);
		}
		
		// Stored per line, so a later read error or cancel keeps earlier customers.
		transaction.store();
		
		set.add(customer);
	}
	
	/**
	 * One row's values by column; null means the cell was missing or blank.
	 */
	private class LineModel {
		private String id;
		private String category;
		private String company;
		private String company2;
		private String street;
		private String zip;
		private String city;
		private String country;
		private String tel;
		private String tel2;
		private String fax;
		private String email;
		private String mobil;
		private String internet;

		public String toString() {

			StringBuffer sb = new StringBuffer();
			sb.append("category: ").append(category).append("\n");
			sb.append("company: ").append(company).append("\n");
			sb.append("company2: ").append(company2).append("\n");
			sb.append("street: ").append(street).append("\n");
			sb.append("country: ").append(country).append("\n");
			sb.append("zip: ").append(zip).append("\n");
			sb.append("city: ").append(city).append("\n\n");
	
			sb.append("tel: ").append(tel).append("\n");
			sb.append("tel2: ").append(tel2).append("\n");
			sb.append("mobil: ").append(mobil).append("\n");
			sb.append("fax: ").append(fax).append("\n");
			sb.append("email: ").append(email).append("\n");
			sb.append("internet: ").append(internet).append("\n");
			sb.append("category: ").append(category).append("\n");
			
			sb.append("--------------------------------------------------------\n\n");
			
			return sb.toString();
		}
	}
	
	/**
	 * Resolves a file code to a country: "D" maps to "DE", an unmapped "PL" is looked up as is,
	 * and when the lookup finds nothing the code is printed and the preferences country is used
	 * instead.
	 */
	private Country getCountry(String code) {
		String mapped = countryMap.get(code);
		if (mapped == null)
			mapped = code;
		
		Country country = ModelHelper.getServices().getCountryService().getByISOCode(mapped);
		
		if (country == null) {
			System.out.println("no matching country for: " + code);
			country = ModelHelper.getPreferences().getCountry();
		}
		
		return country;
	}
	
}
