/*
 * Imports a tab-separated UTF-8 file that links persons of existing customers to a newsletter
 * catalog item. The constructor creates and saves that catalog item before any reading starts.
 * run() shows a progress monitor with a cancel button and registers a customer set, then splits
 * each line into a LineModel and resolves it in process(LineModel). A line produces an attribute
 * only if its customer, found by the column 0 import reference, has exactly one matching person.
 * The shared transaction is stored once, after the last line.
 */
package de.garvirel.pleasure.plugin.impl.beta;

import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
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

import javax.swing.AbstractAction;

import org.apache.commons.lang.StringUtils;

public class IXtensoPersonNewsletterImporter implements Runnable {

	
	private File file;
	private Transaction transaction = new Transaction();
	private WJProgressMonitor monitor = new WJProgressMonitor("CSV-Import");
	/**
	 * Set by the monitor's cancel button; the read loop checks it before processing each line.
	 */
	private boolean cancelled = false;
	/**
	 * Receives every customer that was found, whether or not a person matched, so the result can
	 * be inspected in the set manager.
	 */
	private CustomerSet set = SetUtil.createCustomerSet("CSV-Import");
	private CatalogItemModel newsletterCatalogItem;
	
	
	public IXtensoPersonNewsletterImporter(File file) {
		this.file = file;

		// Created and saved at construction time, on the thread that builds the importer, so the
		// item exists even if the file yields no matches.
		this.newsletterCatalogItem = CatalogTreeModel.sharedInstance().create();
		newsletterCatalogItem.setName("iXtenso Newsletter");
		newsletterCatalogItem.save();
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
			// readLine runs before the cancel check, so after a cancel one more line is read but
			// not processed.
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

		// Runs even when the loop ended by cancel or IOException, so attributes queued from lines
		// already processed are still stored.
		transaction.store();
		// Refreshes the catalog tree so the item created in the constructor becomes visible.
		CatalogTreeModel.sharedInstance().refresh();
		monitor.close();
	}

	

	private void process(String line) {
		LineModel model = new LineModel();

		// Empty fields are preserved so column positions stay aligned: "7\t\tDr" gives ["7", "",
		// "Dr"], and "Dr" lands in titel. Blank items leave their field null. Columns past index
		// 10 are ignored.
		String items[] = StringUtils.splitPreserveAllTokens(line, "\t");
		for (int i = 0; i < items.length; i++) {
			String item = items[i];
			item = item.trim();
			if (!StringUtils.isNotBlank(item)) {
				continue;
			}

			switch (i) {
			case 0:
				model.id = item;
				break;
			case 1:
				model.anrede = item;
				break;
			case 2:
				model.titel = item;
				break;
			case 3:
				model.lastname = item;
				break;
			case 4:
				model.firstname = item;
				break;
			case 5:
				model.position = item;
				break;				
			case 6:
				model.tel = item;
				break;
			case 7:
				model.tel2 = item;
				break;
			case 8:
				model.fax = item;
				break;
			case 9:
				model.mobil = item;
				break;
			case 10:
				model.email = item;
				break;
			}
		}

		process(model);
	}

	
	private void process(LineModel model) {
		// Lines without a last name, such as empty lines, are skipped entirely and their customer
		// is not added to the set.
		if (model.lastname == null) {
			return;
		}
		
		// Column 0 is the import reference. If no customer has that reference, the line is
		// reported with a beep and a console message.
		CustomerModel customer = IXtensoCustomerImporter.getCustomerByImportRef(model.id);
		if (customer == null) {
			Toolkit.getDefaultToolkit().beep();
			System.out.println("customer not found " + model.id);
			return;
		}		
		
		PersonModel person = null;
		int i = 0;
		// Counts the persons with an equal last name, and also an equal first name when the line
		// supplies one; person keeps the last match. Example: for persons Anna Meyer and Ben
		// Meyer, a line "Meyer" with no first name gives i = 2 and no attribute, while "Meyer,
		// Anna" gives i = 1.
		for (PersonModel p : customer.getPersons()) {
			if (p.getLastName().equals(model.lastname)) {
				if (model.firstname == null) {
					i++;
					person = p;
				} else {
					if (model.firstname.equals(p.getFirstName())) {
						i++;
						person = p;
					}
				}
			}
		}
		
		// Only an unambiguous match gets the newsletter attribute; zero or several matches are
		// just logged.
		if (i == 1) {
			AttributeModel attribute = customer.createAttribute();
			attribute.setCatalogItem(newsletterCatalogItem);
			attribute.setPerson(person);
			transaction.add(attribute);
		} else if (i > 1) {
			System.out.println("mehr als eine passende Person gefunden " + model.id + " (" + model.lastname + ")");
		} else {
			System.out.println("keine Person " + model.id + " (" + model.lastname + ")");
		}
		
		set.add(customer);
	}
	
	
	/**
	 * Holds one line's trimmed, non-blank columns by position. process reads only id, lastname and
	 * firstname.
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
