/*
 * Registers a "Medica CSV Import" action that reads a tab-separated UTF-8 file on a background
 * thread. For every line read, ImportCSVRunner creates a new company customer with a default
 * person, communication entries and one address, then stores it. There is no early return, so a
 * header or blank line also yields a customer. No lookup of existing customers is done, and
 * importing the same file twice creates duplicates. Every created customer is added to a set
 * registered with the set manager.
 */
package de.garvirel.pleasure.plugin.impl.beta;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.misc.impl.GermanSalutation;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;

import org.apache.commons.lang.StringUtils;

public class ImportMedicaCSVPlugin implements Plugin {

	
	
	
	
	public ImportMedicaCSVPlugin() {
	}
	
	
	
	/**
	 * (Non javadoc)
	 * @see Plugin#initialize(PluginContext)
	 */
	public void initialize(PluginContext context) {
		context.registerImportAction(new AbstractAction("Medica CSV Import") {
			public void actionPerformed(ActionEvent e) {
				File file = FileChooserFactory.showFileOpenDialog();
				if (file != null) {
					// Each import gets its own runner with its own transaction, monitor and result
					// set.
					Executors.newSingleThreadExecutor().execute(new ImportCSVRunner(file));
				}
			}
		});
	}
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	private class ImportCSVRunner implements Runnable {
		
		private File file;
		/**
		 * Shared by all lines of one import. process(LineModel) adds each line's models to it and
		 * stores it after every line.
		 */
		private Transaction transaction = new Transaction();
		private WJProgressMonitor monitor = new WJProgressMonitor("CSV-Import");
		/**
		 * Set from the monitor's cancel button and checked before each line is processed.
		 */
		private boolean cancelled = false;
		private CustomerSet set = SetUtil.createCustomerSet("CSV-Import");
		
		private ImportCSVRunner(File file) {
			this.file = file;
		}
		
		public void run() {
			monitor.setButtonAction(new AbstractAction("Abbrechen") {
				public void actionPerformed(ActionEvent e) {
					cancelled = true;
				}	
			});
			monitor.show();
			monitor.setStatusIndeterminate(true);
			SetUtil.getManager().add(set);
			
			BufferedReader br = null;
			try {

				br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF8"));

				String line;
				
				int i = 0;
				// The next line is read before cancelled is tested, so a cancel stops processing
				// at the next line boundary.
				while ((line = br.readLine()) != null && !cancelled) {
					if (i % 10 == 0) {
						monitor.setStatus("Lese Zeile " + i);
					}
					i++;
					process(line);
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// Runs after the loop even when it ended by cancel or a read error. Each line has
			// already been stored in process(LineModel).
			transaction.store();
			monitor.close();
		}
		
		
		private void process(String line) {
			LineModel model = new LineModel();
			
			// Column mapping: 3 company, 4 street, 5 anrede, 6 first name, 7 last name, 8 title, 9
			// to 11 the person's phone, fax and e-mail, 16 zip, 17 city, 18 country ISO code, 19
			// to 21 the company's fax, e-mail and phone, and 22 language. Columns 0 to 2 and 12 to
			// 15 are ignored. Empty fields are preserved, so positions stay fixed.
			String items[] = StringUtils.splitPreserveAllTokens(line, "\t");
			for (int i = 0; i < items.length; i++) {
				String item = items[i];
				item = item.trim();
				if (!StringUtils.isNotBlank(item)) {
					continue;
				}
				
				switch (i) {
					case 3: {
						model.company = item;
						break;
					}
					case 4: {
						model.street = item;
						break;
					}
					case 5: {
						model.anrede = item;
						break;
					}
					case 6: {
						model.firstname = item;
						break;
					}
					case 7: {
						model.lastname = item;
						break;
					}
					case 8: {
						model.title = item;
						break;
					}
					case 9: {
						model.aptel = item;
						break;
					}
					case 10: {
						model.apfax = item;
						break;
					}
					case 11: {
						model.apemail = item;
						break;
					}
					case 16: {
						model.zip = item;
						break;
					}
					case 17: {
						model.city = item;
						break;
					}
					case 18: {
						model.country = item;
						break;
					}
					case 19: {
						model.fax = item;
						break;
					}
					case 20: {
						model.email = item;
						break;
					}
					case 21: {
						model.tel = item;
						break;
					}
					case 22: {
						model.language = item;
						break;
					}
					default:
						break;
				}
				
			}
			
			System.out.println(model);
			process(model);
		}
		
		
		private void process(LineModel model) {
			System.out.println(model);
			
			Locale locale;
			// The comparison is case-sensitive, so "de" falls back to English. Locale lowercases
			// the language and uppercases the country, so the two branches give de_DE and en_US.
			if ("DE".equals(model.language)) {
				locale = new Locale("DE", "de");
			} else {
				locale = new Locale("EN", "us");
			}
			
			CustomerModel customer = ModelHelper.createCustomer();
			customer.setName(model.company);
			customer.setPrivat(false);
			customer.setSource("medica 2007");
			customer.setLocale(locale);
			transaction.add(customer);
			
			PersonModel person = customer.createPerson();
			person.setFirstName(model.firstname);
			person.setLastName(model.lastname);
			person.setDefault(true);
			// The salutation is built from the person after its names have been set.
			person.setSalutation(new GermanSalutation(person).getString());
			// Title and anrede are only applied when the line supplies them, so absent columns
			// leave the person's defaults untouched.
			if (model.title != null) {
				person.setTitle(model.title);
			}
			if (model.anrede != null) {
				person.setLabelTitle(model.anrede);
			}
			
			transaction.add(person);
			
			// A person-level phone is only added if it differs from the company phone. Both values
			// are still raw at this point, so "089/1" and "089/1" count as equal and are skipped.
			// Slashes are then replaced by dashes, giving "089-1".
			if (model.aptel != null && !model.aptel.equals(model.tel)) {
				model.aptel = StringUtils.replace(model.aptel, "/", "-");					
				CommunicationModel communication = customer.createCommunication();
				communication.setType("Telefon");
				communication.setContent(model.aptel);
				communication.setPerson(person);
				communication.setIsDefault(true);
				transaction.add(communication);
			}
			
			// Same rule as the phone: the person fax is compared raw against the company fax
			// before slashes are replaced.
			if (model.apfax != null && !model.apfax.equals(model.fax)) {
				model.apfax = StringUtils.replace(model.apfax, "/", "-");					
				CommunicationModel communication = customer.createCommunication();
				communication.setType("Fax");
				communication.setContent(model.apfax);
				communication.setPerson(person);
				communication.setIsDefault(true);
				transaction.add(communication);
			}
			
			// E-mail addresses are compared and stored without any rewriting.
			if (model.apemail != null && !model.apemail.equals(model.email)) {				
				CommunicationModel communication = customer.createCommunication();
				communication.setType("e-mail");
				communication.setContent(model.apemail);
				communication.setPerson(person);
				communication.setIsDefault(true);
				transaction.add(communication);			
			}
			
			
			// Company-level entries get no person, unlike the person-specific entries above.
			if (model.tel != null) {
				model.tel = StringUtils.replace(model.tel, "/", "-");					
				CommunicationModel communication = customer.createCommunication();
				communication.setType("Telefon");
				communication.setContent(model.tel);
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
			
			
			// A single address serves every role: main, mailing, invoice, delivery and
			// correspondence. The country is looked up by the ISO code from column 18.
			AddressModel address = customer.createAddress();
			address.setStreet(model.street);
			address.setZip(model.zip);
			address.setCity(model.city);
			address.setIsMain(true);
			address.setIsMailing(true);
			address.setIsInvoice(true);
			address.setIsDelivery(true);
			address.setIsCorrespondence(true);
			address.setCountry(ModelHelper.getServices().getCountryService().getByISOCode(model.country));
			
			transaction.add(address);
			
			// Stores after every line, so customers from lines processed before a cancel are
			// already stored.
			transaction.store();			
			set.add(customer);
		}
		
	}
	
	
	/**
	 * Holds one line's trimmed, non-blank columns. toString is used for the console output in both
	 * process methods.
	 */
	private class LineModel {
		private String company;
		private String firstname;
		private String lastname;
		private String anrede;
		private String title;
		private String street;
		private String zip;
		private String city;
		private String country;
		private String tel;
		private String fax;
		private String email;
		private String aptel;
		private String apfax;
		private String apemail;
		private String language;	
		
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("company: ").append(company).append("\n");
			sb.append("sprache: ").append(language).append("\n");
			sb.append("anrede: ").append(anrede).append("\n");
			sb.append("title: ").append(title).append("\n");
			sb.append("firstname: ").append(firstname).append("\n");
			sb.append("lastname: ").append(lastname).append("\n\n");
			
			sb.append("aptel: ").append(aptel).append("\n");
			sb.append("apfax: ").append(apfax).append("\n");
			sb.append("apemail: ").append(apemail).append("\n\n");
			
			sb.append("street: ").append(street).append("\n");
			sb.append("country: ").append(country).append("\n");
			sb.append("zip: ").append(zip).append("\n");
			sb.append("city: ").append(city).append("\n\n");
			
			sb.append("tel: ").append(tel).append("\n");
			sb.append("fax: ").append(fax).append("\n");
			sb.append("email: ").append(email).append("\n");
			sb.append("--------------------------------------------------------\n\n");
			return sb.toString();
		}
		
	}
	
	
	
}
