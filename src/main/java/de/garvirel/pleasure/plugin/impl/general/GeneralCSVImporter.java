/*
 * Imports customers from a tab-separated text file that the user picks, storing one customer per
 * data line and collecting the stored customers in a new named customer set. Constructing the
 * importer starts a background thread. The thread's constructor creates and registers the set, and
 * run then asks for a file, reads it once to count its lines for the progress monitor, and reads
 * it again to pass every line after the header to processLine. processLine parses the line with
 * GeneralCSVLineModel and builds the customer with its optional person, address, communication
 * entries, bank and note. All of these go into one Transaction, and the customer joins the set
 * only if that transaction stores.
 */
package de.garvirel.pleasure.plugin.impl.general;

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
import de.garvirel.ui.swing.WJProgressMonitor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.apache.commons.lang.StringUtils;

public class GeneralCSVImporter {
	/**
	 * The import runs asynchronously: the constructor returns as soon as the thread has started,
	 * so code after the construction cannot rely on the import being finished.
	 */
	public GeneralCSVImporter() {
		new ImportThread().start();
	}

	private class ImportThread extends Thread {
		/**
		 * The set is created and registered when the thread object is built, before any file is
		 * chosen, so cancelling the file dialog leaves an empty set registered.
		 */
		private CustomerSet set = SetUtil.createCustomerSet();
		private WJProgressMonitor monitor = new WJProgressMonitor("CSV-Import");

		public ImportThread() {
			set.setName("CSV-Import");
			SetUtil.getManager().add(set);
		}

		/**
		 * The monitor is shown only once a file has been chosen, but it is closed on every path,
		 * including a cancelled dialog and a read error.
		 */
		public void run() {
			File file = FileChooserFactory.showFileOpenDialog();
			
			if (file != null) {
				monitor.show();

				try {
					// FileReader decodes with the platform default charset, so the file must be
					// written in that encoding for umlauts to come through.
					BufferedReader in = new BufferedReader(new FileReader(file));
					String str;
					int lines = 0;

					// find lines
					while ((str = in.readLine()) != null) {
						// The count includes the header line, so the monitor's maximum equals the
						// total line count and progress starts at 2 for the first data line.
						lines++;
					}

					in.close();

					monitor.setMaxValue(lines);

					in = new BufferedReader(new FileReader(file));

					int line = 0;
					while ((str = in.readLine()) != null) {
						// skip first line
						if (++line == 1) {
							continue;
						}

						monitor.setStatus(line + " von " + lines);
						monitor.setStatus(line);

						// Each line is stored in its own transaction, so a line that fails to
						// store does not undo the lines before it.
						processLine(str);
					}
					in.close();
				} catch (IOException e) {
					// A read error ends the loop; customers stored up to that point stay stored
					// and stay in the set.
					e.printStackTrace();
				}
			}

			monitor.close();
		}

		/**
		 * Builds all objects for one data line, adds them to a single transaction in creation
		 * order, and adds the customer to the set only if storing succeeds.
		 */
		private void processLine(String data) {
			Transaction transaction = new Transaction();
			GeneralCSVLineModel line = new GeneralCSVLineModel(data);
			CustomerModel customer = ModelHelper.createCustomer();
			PersonModel person = null;

			if (line.provinienz != null) {
				customer.setSource(line.provinienz);
			} else {
				// An empty source column is stored as "Import".
				customer.setSource("Import");
			}
			// A blank first company column makes the customer private; the placeholder name is
			// replaced further down with the person's name, but only if a person is created.
			if (StringUtils.isBlank(line.firma1)) {
				customer.setPrivat(true);
				customer.setName("isPrivat");
			} else {
				customer.setPrivat(false);
				StringBuffer sb = new StringBuffer();
				sb.append(line.firma1);
				if (line.firma2 != null) {
					// A second company name is kept on a new line of the customer name.
					sb.append("\n").append(line.firma2);
				}
				customer.setName(sb.toString());
			}

			// Either flag deactivates the customer; otherwise the active state stays as
			// ModelHelper.createCustomer set it.
			if (line.inaktiv) {
				customer.setActive(false);
			}

			if (line.unvollstaendig) {
				customer.setActive(false);
			}

			if (line.created != null) {
				customer.setCreated(line.created);
			}

			transaction.add(customer);

			// A person is created only if there is a last name or a department; otherwise person
			// stays null, and the communication entries and the note below are attached with a
			// null person.
			if (line.name != null || line.abteilung != null) {
				person = customer.createPerson();

				// "Herrn" and "Herr" both mean male; any other greeting leaves the sex unset but
				// is still used as the label title.
				if ("Herrn".equals(line.anrede) || "Herr".equals(line.anrede)) {
					person.setSex(Sex.MALE);
				} else if ("Frau".equals(line.anrede)) {
					person.setSex(Sex.FEMALE);
				}

				person.setDefault(true);

				person.setFirstName(line.vorname);
				person.setLastName(line.name);
				person.setTitle(line.titel);
				person.setLabelTitle(line.anrede);

				if (line.abteilung != null) {
					person.setDivision(line.abteilung);
					person.setShowDivisionInLabel(true);
				}

				if (line.position != null) {
					person.setPosition(line.position);
					person.setShowPositionInLabel(true);
				}

				person.setBirthday(line.birthday);

				// The salutation is built only after sex, names and title have been set on the
				// person, so it must stay after those calls.
				GermanSalutation salutation = new GermanSalutation(person);

				person.setSalutation(salutation.getString());

				if (customer.isPrivat()) {
					customer.setName(person.getReverseCompositeName());
				}

				transaction.add(person);
			}

			// An address is made only when a street is present; a zip code or city without a
			// street is dropped. The single address takes every role: main, correspondence,
			// delivery, invoice and mailing.
			if (line.street != null) {
				AddressModel address = customer.createAddress();
				address.setStreet(line.street);
				address.setZip(line.plz);
				address.setCity(line.ort);

				address.setIsMain(true);
				address.setIsCorrespondence(true);
				address.setIsDelivery(true);
				address.setIsInvoice(true);
				address.setIsMailing(true);

				if (line.land != null) {
					// The country column is looked up as an ISO code; an unknown code is printed
					// and the address is kept without a country.
					Country country = ModelHelper.getServices().getCountryService().getByISOCode(line.land);
					if (country == null) { 
						System.out.println("unknown country: " + line.land);
					} else {
						address.setCountry(country);
					}
				}

				transaction.add(address);
			}

			// Each filled contact column adds one entry. Mobile, private phone, company phone,
			// fax, first e-mail and internet are all flagged default, and only the second e-mail
			// is not; phone and fax numbers pass through cleanupNumber, while mail and web
			// addresses are stored unchanged.
			if (line.mobile != null) {
				CommunicationModel communication = customer.createCommunication();
				communication.setPerson(person);
				communication.setType("Mobil");
				communication.setContent(cleanupNumber(line.mobile));
				communication.setIsDefault(true);
				transaction.add(communication);
			}

			if (line.telprivat != null) {
				CommunicationModel communication = customer.createCommunication();
				communication.setPerson(person);
				communication.setType("Telefon");
				communication.setContent(cleanupNumber(line.telprivat));
				communication.setDescription("Privat");
				communication.setIsDefault(true);
				transaction.add(communication);
			}

			if (line.telcompany != null) {
				CommunicationModel communication = customer.createCommunication();
				communication.setPerson(person);
				communication.setType("Telefon");
				communication.setContent(cleanupNumber(line.telcompany));
				communication.setIsDefault(true);
				transaction.add(communication);
			}

			if (line.fax != null) {
				CommunicationModel communication = customer.createCommunication();
				communication.setPerson(person);
				communication.setType("Fax");
				communication.setContent(cleanupNumber(line.fax));
				communication.setIsDefault(true);
				transaction.add(communication);
			}

			if (line.mail1 != null) {
				CommunicationModel communication = customer.createCommunication();
				communication.setPerson(person);
				communication.setType("e-mail");
				communication.setContent(line.mail1);
				communication.setIsDefault(true);
				transaction.add(communication);
			}

			if (line.mail2 != null) {
				CommunicationModel communication = customer.createCommunication();
				communication.setPerson(person);
				communication.setType("e-mail");
				communication.setContent(line.mail2);
				transaction.add(communication);
			}

			if (line.internet != null) {
				CommunicationModel communication = customer.createCommunication();
				communication.setPerson(person);
				communication.setType("Internet");
				communication.setContent(line.internet);
				communication.setIsDefault(true);
				transaction.add(communication);
			}

			// A bank record needs both bank code and account number; the bank name is optional.
			if (line.blz != null && line.konto != null) {
				CustomerBankModel bank = customer.createBank();

				bank.setBLZ(line.blz);
				bank.setAccount(line.konto);
				bank.setName(line.bankname);

				transaction.add(bank);
			}

			if (line.note != null) {
				NoteModel note = customer.createNote();

				note.setBody(line.note);

				note.setPerson(person);

				transaction.add(note);
			}

			// A failed store leaves the customer out of the set; store reports the outcome only
			// through its return value.
			if (transaction.store()) {
				set.add(customer);
			}
		}

		/**
		 * Removes "(", turns ")" and "/" into "-" and removes spaces last, so "(0211) 123 45/6"
		 * becomes "0211- 123 45-6" and then "0211-12345-6".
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
