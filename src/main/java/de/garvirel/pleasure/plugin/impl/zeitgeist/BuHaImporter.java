/*
 * Imports customers from a semicolon-separated text file. The registered action starts an
 * ImportThread that counts the file's lines for the progress monitor, then reads the file again as
 * ISO-8859-1 and hands each line to processLine. processLine parses the line with BuHaLineModel
 * and builds a customer with an optional person, address and phone, fax and e-mail entries, all
 * added to one Transaction per line and stored together. A failed store throws a RuntimeException,
 * which the IOException handler does not catch, so the import stops at that line.
 */
package de.garvirel.pleasure.plugin.impl.zeitgeist;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.misc.Sex;
import de.garvirel.pleasure.backend.model.misc.impl.GermanSalutation;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;

import org.apache.commons.lang.StringUtils;

public class BuHaImporter implements Plugin {

	public BuHaImporter() {}

	public void initialize(PluginContext context) {
		context.registerImportAction(new AbstractAction("ZeitGeist: BuHa Importer") {
			public void actionPerformed(ActionEvent e) {
				new ImportThread().start();
			}
		});
	}

	private class ImportThread extends Thread {

		private WJProgressMonitor monitor = new WJProgressMonitor("Importieren ... ");

		public void run() {
			File file = FileChooserFactory.showFileOpenDialog();
			if (file != null) {
				monitor.show();
				try {
					// The first pass only counts lines, so setMaxValue gets the total before any
					// record is processed. It reads with the platform default charset, while the
					// second pass decodes as ISO-8859-1.
					BufferedReader in = new BufferedReader(new FileReader(file));
					int totalLines = 0;
					String str;
					while ((str = in.readLine()) != null) {
						totalLines++;
					}
					in.close();
					monitor.setMaxValue(totalLines);
					in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "ISO-8859-1"));
					int line = 0;
					while ((str = in.readLine()) != null) {
						monitor.setStatus(line);
						processLine(str);
					line++;
					}
					in.close();
					monitor.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}			
		}

		private void processLine(String line) {
			BuHaLineModel model = new BuHaLineModel(line);
			Transaction transaction = new Transaction();
			CustomerModel customer = ModelHelper.createCustomer();
			customer.setSource("Import");
			customer.setImportReference(model.getKundennummer());
			// Without a company name the customer is private; the placeholder name is replaced
			// below by the person's name once a person exists.
			if (StringUtils.isBlank(model.getFirma())) {
				customer.setPrivat(true);
				customer.setName("isPrivat");
			} else {
				customer.setPrivat(false);
				customer.setName(model.getFirma());
			}
			transaction.add(customer);
			PersonModel person = null;
			// PERSON
			if (model.getVorname() != null || model.getAnsprechpartner() != null) {
				person = customer.createPerson();
				if (StringUtils.isBlank(model.getFirma())) {
					person.setFirstName(model.getVorname());
					person.setLastName(model.getName());
					String anrede = model.getAnrede();
					if (anrede != null) {
						// For private customers an exact "Herrn", "Frau" or "Familie" becomes the
						// label. Otherwise the text after the prefix becomes the title: "Herrn
						// Dr." gives label "Herrn" and title "Dr." because substring(6) skips
						// "Herrn ", and "Frau Dr." gives "Dr." via substring(5).
						if ("Herrn".equals(anrede) || "Frau".equals(anrede)) {
							person.setLabelTitle(anrede);
						} else if (anrede.contains("Herrn")) {							
							person.setLabelTitle("Herrn");
							person.setTitle(anrede.substring(6));
						} else if (anrede.contains("Frau")) {
							person.setLabelTitle("Frau");
							person.setTitle(anrede.substring(5));
						} else if ("Familie".equals(anrede)) {
							person.setLabelTitle(anrede);
						} else {
							System.out.println("unbekannte Anrede: " + anrede);
						}
					}
				} else if (model.getAnsprechpartner() != null) {
					// Splits the contact text on spaces. Salutation words set the label, tokens
					// containing "Dr." or "med." collect into the title, the last remaining token
					// is the last name and the others form the first name. For "Herrn Dr. Karl
					// Otto Beispiel" that gives label "Herrn", title "Dr.", first name "Karl Otto"
					// and last name "Beispiel".
					StringTokenizer tokenizer = new StringTokenizer(model.getAnsprechpartner(), " ");
					StringBuffer titleBuffer = new StringBuffer();
					StringBuffer firstnameBuffer = new StringBuffer();
					while (tokenizer.hasMoreTokens()) {
						String token = tokenizer.nextToken();
						if ("Frau".equals(token) || "Herrn".equals(token) || "Herr".equals(token)) {
							person.setLabelTitle(token);
						} else if (token.contains("Dr.") || token.contains("med.")) {
							titleBuffer.append(token);
							titleBuffer.append(" ");
						} else if (!tokenizer.hasMoreTokens()) {
							person.setLastName(token);
						} else {
							firstnameBuffer.append(token);
							firstnameBuffer.append(" ");
						}
					}
					String firstname = firstnameBuffer.toString().trim();
					if (StringUtils.isNotBlank(firstname)) {
						person.setFirstName(firstname);
					}
					String title = titleBuffer.toString().trim();
					if (StringUtils.isNotBlank(title)) {
						person.setTitle(title);
					}
				}
				// Sex follows the label, and it must be set before GermanSalutation is built from
				// the person.
				if ("Frau".equals(person.getLabelTitle())) {
					person.setSex(Sex.FEMALE);
				} else if ("Herrn".equals(person.getLabelTitle())) {
					person.setSex(Sex.MALE);
				} else if ("Herr".equals(person.getLabelTitle())) {
					person.setSex(Sex.MALE);
				}
				GermanSalutation salutation = new GermanSalutation(person);
				person.setSalutation(salutation.getString());
				person.setDefault(true);
				transaction.add(person);
				// A private customer takes the person's reverse composite name in place of the
				// "isPrivat" placeholder.
				if (customer.isPrivat()) {
					customer.setName(person.getReverseCompositeName());
				}
			}
			// ADDRESS
			if (model.getStrasse() != null || model.getOrt() != null) {
				AddressModel address = customer.createAddress();
				address.setStreet(model.getStrasse());
				address.setCity(model.getOrt());
				if (model.getPostleitzahl() != null) {
					// A country prefix on the postcode picks the country and is stripped, e.g.
					// "CH-8001" gives country code CH and zip "8001". Without a prefix the zip is
					// kept as it is and no country is set.
					if (model.getPostleitzahl().startsWith("CH-")) {
						address.setCountry(ModelHelper.getServices().getCountryService().getByISOCode("CH"));
						address.setZip(model.getPostleitzahl().substring(3));
					} else if (model.getPostleitzahl().startsWith("A-")) {
						address.setCountry(ModelHelper.getServices().getCountryService().getByISOCode("AT"));
						address.setZip(model.getPostleitzahl().substring(2));
					} else if (model.getPostleitzahl().startsWith("I-")) {
						address.setCountry(ModelHelper.getServices().getCountryService().getByISOCode("IT"));
						address.setZip(model.getPostleitzahl().substring(2));
					} else {
						address.setZip(model.getPostleitzahl());
					}
				}
				// The single imported address is flagged for every role.
				address.setIsMain(true);
				address.setIsCorrespondence(true);
				address.setIsDelivery(true);
				address.setIsInvoice(true);
				address.setIsMailing(true);
				transaction.add(address);
			}
			// COMMUNICATION
			// Telefon1
			if (model.getTelefon1() != null) {
				CommunicationModel communication = customer.createCommunication();
				// Communications are tied to the person, which is null when no person was created.
				communication.setPerson(person);
				communication.setType("Telefon");
				communication.setContent(cleanupNumber(model.getTelefon1()));
				communication.setIsDefault(true);
				transaction.add(communication);
			}
			// Telefon2
			if (model.getTelefon2() != null) {
				// The second phone number is the only communication here not marked as default.
				CommunicationModel communication = customer.createCommunication();
				communication.setPerson(person);
				communication.setType("Telefon");
				communication.setContent(cleanupNumber(model.getTelefon2()));
				transaction.add(communication);
			}
			// Fax
			if (model.getTelefax() != null) {
				CommunicationModel communication = customer.createCommunication();
				communication.setPerson(person);
				communication.setType("Fax");
				communication.setContent(cleanupNumber(model.getTelefax()));
				communication.setIsDefault(true);
				transaction.add(communication);
			}
			// eMail
			if (model.getEmail() != null) {
				CommunicationModel communication = customer.createCommunication();
				communication.setPerson(person);
				communication.setType("e-mail");
				communication.setContent(model.getEmail());
				communication.setIsDefault(true);
				transaction.add(communication);
			}

			// Everything for this line is stored in one step; a failure aborts the whole import
			// thread.
			if (!transaction.store()) {
				throw new RuntimeException("unable to Store");
			}
		}
		
	}

	/**
	 * Normalises phone numbers: "(0711) 123/45" loses "(", turns ")" and "/" into "-" and drops
	 * spaces, giving "0711-123-45".
	 */
	private String cleanupNumber(String number) {
		number = StringUtils.replace(number, "(", "");
		number = StringUtils.replace(number, ")", "-");
		number = StringUtils.replace(number, "/", "-");
		number = StringUtils.replace(number, " ", "");
		return number;
	}

}
