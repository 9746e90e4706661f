/*
 * Reads a tab-separated UTF-8 file of contact persons and attaches each to a company customer
 * already created by IXtensoCustomerImporter, looked up through getCustomerByImportRef with the
 * line's id. run drives the same read loop, cancel button and progress monitor as the customer
 * importer, process(String) maps columns by position into a LineModel, and process(LineModel)
 * builds the person, its salutation and its communication entries, stores them per line and adds
 * the customer to the result set. Lines without a last name are skipped, and lines whose customer
 * is not found only beep and print the id, so the customer import has to run first.
 */
package de.garvirel.pleasure.plugin.impl.beta;

import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.misc.Sex;
import de.garvirel.pleasure.backend.model.misc.impl.EnglishSalutation;
import de.garvirel.pleasure.backend.model.misc.impl.GermanSalutation;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

import javax.swing.AbstractAction;

import org.apache.commons.lang.StringUtils;

/**
 * BetaImporter iXtenso
 *
 */
public class IXtensoPersonImporter implements Runnable {
	
	private File file;
	private Transaction transaction = new Transaction();
	private WJProgressMonitor monitor = new WJProgressMonitor("CSV-Import");
	/**
	 * Set by the cancel button; checked after each readLine, so the current line is dropped and
	 * earlier persons stay stored.
	 */
	private boolean cancelled = false;
	
	private CustomerSet set = SetUtil.createCustomerSet("CSV-Import");
	
	public IXtensoPersonImporter(File file) {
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
		
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF8"));
			String line = null;
			int m = 0;
			while ((line = in.readLine()) != null && ! cancelled) 
			{
				// Status every tenth line, counting from zero.
				if (m % 10 == 0)
					monitor.setStatus("Lese Zeile " + m);
				m ++;
				process(line);
			}
		}
		catch (FileNotFoundException e) {
			// Errors are only printed; the final store and monitor close still run.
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

		transaction.store();
		
		CatalogTreeModel.sharedInstance().refresh();
		
		monitor.close();	
		
	}

	private void process(String line) {
		
		LineModel model = new LineModel();
		// Empty fields are kept so column indices stay fixed; blank cells leave their field null.
		String[] split = StringUtils.splitPreserveAllTokens(line, "\t");
		for (int i = 0; i < split.length; i++) {
			String value = split[i];
			value = value.trim();
			
			if (StringUtils.isNotBlank(value)) {
				switch (i) {
				case 0: model.id = value; break;
				case 1: model.anrede = value; break;
				case 2: model.titel = value; break;
				case 3: model.lastname = value; break;
				case 4: model.firstname = value; break;
				case 5: model.position = value; break;
				case 6: model.tel = value; break;
				case 7: model.tel2 = value; break;
				case 8: model.fax = value; break;
				case 9: model.mobil = value; break;
				case 10: model.email = value; break;
				}
			}
		}
		
		process(model);
		
	}
	
	private void process(LineModel model) {

		// A last name is required; such lines produce nothing.
		if (model.lastname == null)
			return;
		
		// Needs exactly one customer from the iXtenso source with this id; otherwise the line is
		// reported and skipped.
		CustomerModel customer = IXtensoCustomerImporter.getCustomerByImportRef(model.id);
		if (customer == null) {
			Toolkit.getDefaultToolkit().beep();
			System.out.println("customer not found " + model.id);
			return;
		}
		
		PersonModel person = customer.createPerson();
		person.setFirstName(model.firstname);
		person.setLastName(model.lastname);
		person.setTitle(model.titel);
		
		// "Herrn" is normalized first, so both label and sex use "Herr"; values not matched below
		// leave sex unset and are only printed.
		if ("Herrn".equals(model.anrede))
			model.anrede = "Herr";
		
		person.setLabelTitle(model.anrede);
		if ("Herr".equals(model.anrede) || "Mr.".equals(model.anrede) || "Mr".equals(model.anrede))
			person.setSex(Sex.MALE);
		else if ("Frau".equals(model.anrede) || "Mrs.".equals(model.anrede) || "Mrs".equals(model.anrede))
			person.setSex(Sex.FEMALE);
		else 
			System.out.println("unknown sex for anrede: " + model.anrede);
		
		// The position is shown in the label only when the file has one.
		if (model.position != null) {
			person.setPosition(model.position);
			person.setShowPositionInLabel(true);
		}
		
		// The salutation language follows the customer's locale, which the customer importer set
		// to German for DE, AT and CH; any other locale, including none, gets an English
		// salutation.
		if (Locale.GERMANY.equals(customer.getLocale())) {
			GermanSalutation salutation = new GermanSalutation(person);
			person.setSalutation(salutation.createFormalSalutation());
		}
		else {
			EnglishSalutation salutation = new EnglishSalutation(person);
			person.setSalutation(salutation.createFormalSalutation());
		}
		
		// The person is added before the communications that reference it.
		transaction.add(person);
		
		// Communications belong to the customer but are linked to this person; slashes become
		// dashes as in the customer importer, e.g. "089/555" gives "089-555".
		if (model.tel != null) {
			model.tel = StringUtils.replace(model.tel, "/", "-");
			CommunicationModel communication = customer.createCommunication();
			communication.setType("Telefon");
			communication.setContent(model.tel);
			communication.setIsDefault(true);
			communication.setPerson(person);
			transaction.add(communication);
		}
		
		if (model.tel2 != null) {
			model.tel2 = StringUtils.replace(model.tel2, "/", "-");
			CommunicationModel communication = customer.createCommunication();
			communication.setType("Telefon");
			communication.setContent(model.tel2);
			communication.setIsDefault(false);
			communication.setPerson(person);
			transaction.add(communication);
		}

		if (model.mobil != null) {
			model.mobil = StringUtils.replace(model.mobil, "/", "-");
			CommunicationModel communication = customer.createCommunication();
			communication.setType("Mobil");
			communication.setContent(model.mobil);
			communication.setIsDefault(true);
			communication.setPerson(person);
			transaction.add(communication);
		}
		
		if (model.fax != null) {
			model.fax = StringUtils.replace(model.fax, "/", "-");
			CommunicationModel communication = customer.createCommunication();
			communication.setType("Fax");
			communication.setContent(model.fax);
			communication.setIsDefault(true);
			communication.setPerson(person);
			transaction.add(communication);
		}

		if (model.email != null) {
			CommunicationModel communication = customer.createCommunication();
			communication.setType("e-mail");
			communication.setContent(model.email);
			communication.setIsDefault(true);
			communication.setPerson(person);
			transaction.add(communication);
		}

		// Stored per line, so earlier persons survive a later read error or cancel.
		transaction.store();
		
		// The customer is added once for each imported person.
		set.add(customer);
	}
	
	/**
	 * One row's values by column; null means the cell was missing or blank.
	 */
	private class LineModel {
		private String id;
		private String anrede;
		private String titel;
		private String lastname;
		private String firstname;
		private String position;
		private String tel;
		private String tel2;
		private String fax;
		private String mobil;
		private String email;

		public String toString() {

			StringBuffer sb = new StringBuffer();
			sb.append("id: ").append(id).append("\n");
			sb.append("anrede: ").append(anrede).append("\n");
			sb.append("titel: ").append(titel).append("\n");
			sb.append("lastname: ").append(lastname).append("\n");
			sb.append("firstname: ").append(firstname).append("\n");
			sb.append("position: ").append(position).append("\n");
			sb.append("tel: ").append(tel).append("\n");
			sb.append("tel2: ").append(tel2).append("\n");
			sb.append("mobil: ").append(mobil).append("\n");
			sb.append("fax: ").append(fax).append("\n");
			sb.append("email: ").append(email).append("\n");
			sb.append("--------------------------------------------------------\n\n");
			
			return sb.toString();
		}
	}
	
}
