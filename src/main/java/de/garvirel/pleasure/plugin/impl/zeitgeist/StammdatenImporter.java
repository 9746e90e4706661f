/*
 * Imports customer master data from a text file. The registered action creates an ImportThread,
 * whose constructor registers a new customer set named "Stammdaten Import" with the set manager.
 * Its run method counts the file's lines for the progress monitor and then passes each line to
 * processLine. processLine parses the line with StammdatenLineModel and assembles a customer with
 * an optional person, address, communications, bank details and up to five notes in one
 * Transaction per line. A failed store only skips that line and does not stop the import.
 */
package de.garvirel.pleasure.plugin.impl.zeitgeist;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerBankModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.pleasure.backend.model.misc.Sex;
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
import java.io.FileReader;
import java.io.IOException;

import javax.swing.AbstractAction;

import org.apache.commons.lang.StringUtils;

public class StammdatenImporter implements Plugin {

	public void initialize(PluginContext context) {
		context.registerImportAction(new AbstractAction("ZeitGeist: Stammdaten") {
			public void actionPerformed(ActionEvent e) {
				new ImportThread().start();
			}
		});
	}

	private class ImportThread extends Thread {

		private CustomerSet set = SetUtil.createCustomerSet();

		private WJProgressMonitor monitor = new WJProgressMonitor("Importieren ... ");

		/**
		 * The set is created and registered when the thread object is built, before the file
		 * dialog, so it appears even when the user cancels or the file yields nothing.
		 */
		public ImportThread() {
			set.setName("Stammdaten Import");
			SetUtil.getManager().add(set);
		}

		@Override
		public void run() {
			File file = FileChooserFactory.showFileOpenDialog();
			if (file != null) {
				monitor.show();
				try {
					// Counting the lines first lets setMaxValue know the total; both passes read
					// with the platform default charset.
					BufferedReader in = new BufferedReader(new FileReader(file));
					int totalLines = 0;
					String str;
					while ((str = in.readLine()) != null) {
						totalLines++;
					}
					in.close();
					monitor.setMaxValue(totalLines);
					in = new BufferedReader(new FileReader(file));
					int line = 0;
					while ((str = in.readLine()) != null) {
						monitor.setStatus(line);
						processLine(str);
						line++;
					}
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}	
			}
			// The monitor is closed after a cancel, a completed import or an IOException alike.
			monitor.close();
		}

		private void processLine(String data) {
			Transaction transaction = new Transaction();
			StammdatenLineModel line = new StammdatenLineModel(data);
			CustomerModel customer = ModelHelper.createCustomer();
			// The source column is used when present, with "Import" as the fallback.
			if (line.provinienz != null) {
				customer.setSource(line.provinienz);
			} else {
				customer.setSource("Import");
			}
			if (StringUtils.isBlank(line.firma1)) {
				customer.setPrivat(true);
				customer.setName("isPrivat");
			} else {
				customer.setPrivat(false);
				// A company customer's name joins both company lines with a newline, e.g.
				// "Beispiel GmbH" and "Vertrieb" become "Beispiel GmbH\nVertrieb".
				StringBuffer sb = new StringBuffer();
				sb.append(line.firma1).append("\n").append(line.firma2);
				customer.setName(sb.toString());
			}
			// Either the inactive flag or the incomplete flag makes the customer inactive;
			// otherwise the active state stays as createCustomer left it.
			if (line.inaktiv) {
				customer.setActive(false);
			}
			if (line.unvollstaendig) {
				customer.setActive(false);
			}
			// The change date is preferred over the creation date as the customer's creation time.
			if (line.changed != null) {
				customer.setCreated(line.changed);
			} else if (line.created != null) {
				customer.setCreated(line.created);
			}
			transaction.add(customer);
			PersonModel person = null;
			// PERSON
			if (line.name != null || line.abteilung != null) {
				person = customer.createPerson();
				if ("Herrn".equals(line.anrede)) {
					person.setSex(Sex.MALE);
				} else if ("Frau".equals(line.anrede)) {
					person.setSex(Sex.FEMALE);
				}
				person.setDefault(true);
				person.setFirstName(line.vorname);
				person.setLastName(line.name);
				person.setTitle(line.titel);
				person.setLabelTitle(line.anrede);
				person.setDivision(line.abteilung);
				person.setBirthday(line.birthday);
				// The salutation is built only after sex, names, title and label are set, because
				// it is derived from them.
				GermanSalutation salutation = new GermanSalutation(person);
				person.setSalutation(salutation.getString());
				// Private customers take the composite name here, not the reverse form that
				// BuHaImporter uses.
				if (customer.isPrivat()) {
					customer.setName(person.getCompositeName());
				}
				transaction.add(person);
			}
			// ADDRESS
			if (line.street != null) {
				AddressModel address = customer.createAddress();
				address.setStreet(line.street);
				address.setZip(line.plz);
				address.setCity(line.ort);
				// The country column is treated as an ISO code; an unknown code is printed and the
				// address keeps no country.
				if (line.land != null) {
					Country country = ModelHelper.getServices().getCountryService().getByISOCode(line.land);
					if (country == null) {
						System.out.println("unknown country: " + line.land);
					} else {
						address.setCountry(country);
					}
				}
				transaction.add(address);
			}
			// COMMUNICATION
			// MOBIL
			if (line.mobile != null) {
				CommunicationModel communication = customer.createCommunication();
				// Each communication refers to the person, which is null when no person was
				// created.
				communication.setPerson(person);
				communication.setType("Mobil");
				communication.setContent(cleanupNumber(line.mobile));
				communication.setIsDefault(true);
				transaction.add(communication);
			}			
			// TELEFON PRIVAT
			if (line.telprivat != null) {
				CommunicationModel communication = customer.createCommunication();
				communication.setPerson(person);
				communication.setType("Telefon");
				communication.setContent(cleanupNumber(line.telprivat));
				// Private and company phone numbers both use type "Telefon", and only this
				// description tells them apart.
				communication.setDescription("privat");
				communication.setIsDefault(true);
				transaction.add(communication);
			}
			// TELEFON COMPANY
			if (line.telcompany != null) {
				CommunicationModel communication = customer.createCommunication();
				communication.setPerson(person);
				communication.setType("Telefon");
				communication.setContent(cleanupNumber(line.telcompany));
				communication.setIsDefault(true);
				transaction.add(communication);
			}
			// FAX
			if (line.fax != null) {
				CommunicationModel communication = customer.createCommunication();
				communication.setPerson(person);
				communication.setType("Fax");
				communication.setContent(cleanupNumber(line.fax));
				communication.setIsDefault(true);
				transaction.add(communication);
			}
			// eMail 1
			if (line.mail1 != null) {
				CommunicationModel communication = customer.createCommunication();
				communication.setPerson(person);
				communication.setType("e-mail");
				communication.setContent(line.mail1);
				communication.setIsDefault(true);
				transaction.add(communication);
			}
			// eMail 2
			if (line.mail2 != null) {
				// The second e-mail address is not marked as default.
				CommunicationModel communication = customer.createCommunication();
				communication.setPerson(person);
				communication.setType("e-mail");
				communication.setContent(line.mail2);
				transaction.add(communication);
			}
			// Internet
			if (line.internet != null) {
				CommunicationModel communication = customer.createCommunication();
				communication.setPerson(person);
				communication.setType("Internet");
				communication.setContent(line.internet);
				communication.setIsDefault(true);
				transaction.add(communication);
			}
			// BANK
			if (line.blz != null && line.konto != null) {
				CustomerBankModel bank = customer.createBank();
				bank.setBLZ(line.blz);
				bank.setAccount(line.konto);
				bank.setName(line.bankname);
				transaction.add(bank);
			}
			// NOTES
			if (line.note1 != null) {
				NoteModel note = customer.createNote();
				note.setBody(line.note1);
				transaction.add(note);
			}
			if (line.note2 != null) {
				NoteModel note = customer.createNote();
				note.setBody(line.note2);
				transaction.add(note);
			}
			if (line.note3 != null) {
				NoteModel note = customer.createNote();
				note.setBody(line.note3);
				transaction.add(note);
			}
			if (line.note4 != null) {
				NoteModel note = customer.createNote();
				note.setBody(line.note4);
				transaction.add(note);
			}
			if (line.note5 != null) {
				NoteModel note = customer.createNote();
				note.setBody(line.note5);
				transaction.add(note);
			}
			// The customer is only added to the set if storing succeeded.
			if (transaction.store()) {
				set.add(customer);
			}
		}

		/**
		 * Same normalisation as in BuHaImporter, e.g. "0711 / 12 34" becomes "0711 - 12 34" and
		 * then "0711-1234" once spaces are dropped.
		 */
		private String cleanupNumber(String number) {
			number = StringUtils.replace(number, "(", "");
			number = StringUtils.replace(number, ")", "-");
			number = StringUtils.replace(number, "/", "-");
			number = StringUtils.replace(number, " ", "");
			return number;
		}

	}


}
