/*
 * Registers a menu action that reads a file of contact persons and adds each one to an existing
 * customer. Each line's customer number is searched with ImportRefQuery, and unless exactly one
 * customer matches, the line is printed and skipped. The new person gets name, sex, title and
 * salutation from the name and Anrede fields, plus phone, e-mail and fax linked to it. Each line
 * is stored in a transaction of its own. splitName breaks a "Herr" or "Frau" name into title,
 * first name and last name.
 */
package de.garvirel.pleasure.plugin.impl.bsbb.importers;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.misc.Sex;
import de.garvirel.pleasure.backend.model.misc.impl.GermanSalutation;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.customer.ImportRefQuery;
import de.garvirel.pleasure.backend.set.CustomerSet;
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

import javax.swing.AbstractAction;

import org.apache.commons.lang.StringUtils;

public class BSBBPersonImporter
	implements Plugin
{
	public void initialize(PluginContext context)
	{
		context.registerImportAction(new AbstractAction("BSBB: Personen Importer") {
			public void actionPerformed(ActionEvent e)
			{
				new ImportThread().start();
			}
		});
	}

	private class ImportThread
		extends Thread
	{
		private WJProgressMonitor monitor;
		/**
		 * Counts processed lines from 1 for messages, unlike the zero-based progress value in run.
		 */
		private int lineNumber;

		public ImportThread()
		{
			lineNumber = 0;
			monitor = new WJProgressMonitor("Importieren ... ");
		}

		public void run()
		{
			File file = FileChooserFactory.showFileOpenDialog();
			String text;
			int line;

			if (file != null) {
				monitor.show();
				try {
					BufferedReader in = new BufferedReader(new FileReader(file));
					int totalLines = 0;
					while ((text = in.readLine()) != null)
						totalLines++;
					in.close();
					monitor.setMaxValue(totalLines);
					in = new BufferedReader(new InputStreamReader(new FileInputStream(
								file), "UTF-8"));

					line = 0;
					while ((text = in.readLine()) != null) {
						monitor.setStatus(line);
						processLine(text);
						line++;
					}
					in.close();
					monitor.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		private void processLine(String line)
		{
			lineNumber++;
			PersonLineModel model = new PersonLineModel(line);
			Transaction transaction = new Transaction();

			ImportRefQuery q = new ImportRefQuery();
			q.setText(model.getKundennummer());

			CustomerQueryList query = new CustomerQueryList();
			query.add(q);
			CustomerSet searchResultSet = query.perform();
			if (searchResultSet.size() != 1) {
				System.out.println("unbekannter kunde in zeile " + lineNumber + " - kundennr:" + model.getKundennummer());
				return;
			}

			CustomerModel customer = ModelHelper.getCustomer(searchResultSet.iterator().next());

			PersonModel person = customer.createPerson();
			person.setImportReference(model.getPersonnummer());

			// Marks the person as default when getPersons() is empty at this point.
			if (customer.getPersons().size() == 0)
				person.setDefault(true);

			// Name1, Name2
			if (model.getName1() == null) {
				// "unbekannt" ist special
				if (model.getName2() != null)
					person.setDivision(model.getName2());
				else
					person.setDivision("unbekannt");
			} else if (model.getName1().startsWith("Herr")) {
				// Name1 starting with "Herr" or "Frau" sets sex and label and is split. Any other
				// Name1 becomes the division. Without Name1, Name2 or "unbekannt" is used.
				person.setSex(Sex.MALE);
				person.setLabelTitle("Herrn");
				splitName(person, model.getName1());
			} else if (model.getName1().startsWith("Frau")) {
				person.setSex(Sex.FEMALE);
				person.setLabelTitle("Frau");
				splitName(person, model.getName1());
			} else
				person.setDivision(model.getName1());

			// A blank Anrede lets GermanSalutation build the text from the person. Otherwise the
			// field completes "Sehr geehrt", e.g. "e Frau Meier" gives "Sehr geehrte Frau Meier,".
			if (StringUtils.isBlank(model.getAnrede())) {
				GermanSalutation salutation = new GermanSalutation(person);
				person.setSalutation(salutation.getString());
			} else {
				StringBuffer anrede = new StringBuffer();
				anrede.append("Sehr geehrt");
				anrede.append(model.getAnrede());
				anrede.append(",");
				person.setSalutation(anrede.toString());
			}

			transaction.add(person);

			if (model.getHausruf() != null) {
				CommunicationModel communication = customer.createCommunication();
				communication.setType("Telefon");
				communication.setContent(model.getHausruf());
				communication.setPerson(person);
				transaction.add(communication);
			}

			if (model.getEmail() != null) {
				CommunicationModel communication = customer.createCommunication();
				communication.setType("e-mail");
				communication.setContent(model.getEmail());
				communication.setPerson(person);
				transaction.add(communication);
			}

			if (model.getFax() != null) {
				CommunicationModel communication = customer.createCommunication();
				communication.setType("Fax");
				communication.setContent(model.getFax());
				communication.setPerson(person);
				transaction.add(communication);
			}

			// A failed store throws out of run, ending the thread with the rest of the file
			// unread.
			if (!transaction.store())
				throw new RuntimeException("unable to Store");
		}
	}

	/**
	 * Removes every occurrence of "Herr" and "Frau", trims, and splits on single spaces. For
	 * example, "Herr Dr. Hans Peter Meier" gives title "Dr.", first name " Hans Peter" with a
	 * leading space, and last name "Meier". A single word becomes the last name, with an empty
	 * first name and no title.
	 */
	private void splitName(PersonModel person, String name)
	{
		name = StringUtils.remove(name, "Herr");
		name = StringUtils.remove(name, "Frau");
		name = name.trim();

		String[] split = StringUtils.splitPreserveAllTokens(name, " ");

		StringBuffer firstName = new StringBuffer();
		StringBuffer lastName = new StringBuffer();
		String title = null;

		// Name.name wird weiterhin lastname bleiben
		for (int i = 0; i < split.length; i++) {
			String token = split[i];

			// The last token is always the last name; the first token is a title only when it
			// contains a dot and is not last. Empty tokens from double spaces add extra spaces to
			// the first name.
			if (i < split.length - 1) {
				if ((i == 0) && token.contains(".")) {
					title = token;
				} else {
					firstName.append(" ");
					firstName.append(token);
				}
			} else
				lastName.append(token);
		}

		person.setTitle(title);
		person.setFirstName(firstName.toString());
		person.setLastName(lastName.toString());
	}
}
