/*
 * Registers a menu import action that reads a chosen text file of customer master data and creates
 * one customer per line. The action handler builds an ImportThread, which shows a file dialog,
 * counts the lines to scale the progress monitor, then rereads the file as UTF-8 and passes each
 * line to processLine. processLine parses the line with CustomerLineModel and fills a new customer
 * with name, debtor number, addresses, communications and a note. It stores these in a transaction
 * of its own. Customer numbers and debtor numbers already used in the same run are kept in two
 * sets, so duplicates are reported and left off.
 */
package de.garvirel.pleasure.plugin.impl.bsbb.importers;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.misc.Country;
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
import java.util.Collection;
import java.util.HashSet;

import javax.swing.AbstractAction;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BSBBCustomerImporter
	implements Plugin
{
	public void initialize(PluginContext context)
	{
		// The action only starts a new thread, so the import runs off the event thread; each click
		// makes a fresh thread with empty duplicate sets.
		context.registerImportAction(new AbstractAction("BSBB: Stammdaten Importer") {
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
		private Country germany;
		/**
		 * Holds debtor numbers assigned during this run only; numbers already in the database are
		 * not checked.
		 */
		private Collection<Integer> debiCache;
		private Collection<String> importReferenceCache;
		private Log log;

		public ImportThread()
		{
			monitor = new WJProgressMonitor("Importieren ... ");
			debiCache = new HashSet<Integer>();
			importReferenceCache = new HashSet<String>();
			log = LogFactory.getLog(getClass());
			// Germany is looked up once, here in the action handler, and is reused as the default
			// country for every line.
			germany = ModelHelper.getServices().getCountryService().getByISOCode("DE");
		}

		public void run()
		{
			File file = FileChooserFactory.showFileOpenDialog();
			String text;
			int line;

			if (file != null) {
				monitor.show();
				try {
					// This first pass only counts lines to give the progress monitor its maximum;
					// the content is read again below.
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

		/**
		 * Null and "D" return the cached Germany at once. A known short code is rewritten to a
		 * two-letter ISO code and looked up, e.g. "CDN" becomes "CA". Any other code is looked up
		 * as given.
		 */
		private Country getCountry(CustomerLineModel model)
		{
			String code = model.getLand();

			if (code == null) { return germany; }

			if ("D".equals(code)) { return germany; }

			// map fewler country.
			if ("A".equals(code)) { code = "AT"; }

			if ("USA".equals(code)) { code = "US"; }

			if ("F".equals(code)) { code = "FR"; }

			if ("---".equals(code)) { code = "DE"; }

			if ("FL".equals(code)) { code = "LI"; }

			if ("CS".equals(code)) { code = "CZ"; }

			if ("CSF".equals(code)) { code = "CZ"; }

			if ("UK".equals(code)) { code = "GB"; }

			if ("N".equals(code)) { code = "NO"; }

			if ("H".equals(code)) { code = "HU"; }

			if ("B".equals(code)) { code = "BE"; }

			if ("L".equals(code)) { code = "LU"; }

			if ("SF".equals(code)) { code = "FI"; }

			if ("I".equals(code)) { code = "IT"; }

			if ("E".equals(code)) { code = "ES"; }

			if ("SU".equals(code)) { code = "RU"; }

			if ("CDN".equals(code)) { code = "CA"; }

			if ("FIN".equals(code)) { code = "FI"; }

			if ("RC".equals(code)) { code = "TW"; }

			if ("BR4".equals(code)) { code = "BR"; }

			if ("Fi".equals(code)) { code = "FI"; }

			if ("S".equals(code)) { code = "SE"; }

			if ("SGP".equals(code)) { code = "SG"; }

			if ("NJ".equals(code)) { code = "US"; }

			Country country = ModelHelper.getServices().getCountryService().
				getByISOCode(code);
			// An unknown code falls back to Germany; the code and city are printed so the gap can
			// be found.
			if (country == null) {
				System.out.println("missing country: " + code + " (Ort: " + model.getOrt() +
								   ")");
				return germany;
			}
			return country;
		}

		private void processLine(String line)
		{
			CustomerLineModel model = new CustomerLineModel(line);
			Transaction transaction = new Transaction();

			CustomerModel customer = ModelHelper.createCustomer();
			customer.setSource("Import");
			customer.setPrivat(false);
			// A repeated customer number is printed, but the customer is still created, only
			// without an import reference.
			if (importReferenceCache.contains(model.getKundennummer())) {
				System.out.println("doppelte Kundennummer: " + model.getKundennummer());
			} else {
				importReferenceCache.add(model.getKundennummer());
				customer.setImportReference(model.getKundennummer());
			}

			// Blank and "0" are skipped, and non-numeric text ends in the catch and is printed.
			// Only values above 1000 are kept: "1000" is dropped, while "1001" is set and
			// remembered, and a later line with 1001 is printed as a duplicate and gets none.
			if (StringUtils.isNotBlank(model.getDebitor())) {
				if (!"0".equals(model.getDebitor())) {
					try {
						Integer debitNo = new Integer(model.getDebitor());
						if (debitNo.intValue() > 1000) {
							if (debiCache.contains(debitNo)) {
								System.out.println("doppelter debitor " + debitNo + " (" +
												   model.getKundennummer() + ")");
							} else {
								customer.setDebiNo(debitNo);
								log.info("debitor " + debitNo);
								debiCache.add(debitNo);
							}
						}
					} catch (Exception exc) {
						System.out.println("Exception in debino " + model.getDebitor() + " - " +
										   customer.getImportReference());
					}
				}
			}

			// Joins the name parts with single spaces and skips blanks. Name3 always gets a
			// leading space, so Name1 "Muster" with Name3 "GmbH" gives "Muster GmbH", while Name3
			// alone gives " GmbH".
			StringBuffer nameBuffer = new StringBuffer();
			if (StringUtils.isNotBlank(model.getName1())) {
				nameBuffer.append(model.getName1());
			}
			if (StringUtils.isNotBlank(model.getName1()) &&
				StringUtils.isNotBlank(model.getName2())) {
				nameBuffer.append(" ");
			}
			if (StringUtils.isNotBlank(model.getName2())) {
				nameBuffer.append(model.getName2());
			}
			if (StringUtils.isNotBlank(model.getName3())) {
				nameBuffer.append(" ");
				nameBuffer.append(model.getName3());
			}
			customer.setName(nameBuffer.toString());
			transaction.add(customer);

			// A street gives the main address, used for every purpose. A PO box gives a second
			// address for correspondence and mailing only. Both take city, zip and country from
			// the same fields.
			if (StringUtils.isNotBlank(model.getStrasse())) {
				AddressModel address = customer.createAddress();
				address.setStreet(model.getStrasse());
				address.setCity(model.getOrt());
				address.setZip(model.getPlz());
				address.setCountry(getCountry(model));
				address.setIsMain(true);
				address.setIsCorrespondence(true);
				address.setIsDelivery(true);
				address.setIsInvoice(true);
				address.setIsMailing(true);
				transaction.add(address);
			}

			if (StringUtils.isNotBlank(model.getPostfach())) {
				AddressModel address = customer.createAddress();
				address.setStreet(model.getPostfach());
				address.setCity(model.getOrt());
				address.setZip(model.getPlz());
				address.setCountry(getCountry(model));
				address.setIsMain(false);
				address.setIsCorrespondence(true);
				address.setIsDelivery(false);
				address.setIsInvoice(false);
				address.setIsMailing(true);
				transaction.add(address);
			}

			// These fields are tested only for null, not for blank; phone and fax pass through
			// cleanupNumber.
			if (model.getTelefon() != null) {
				CommunicationModel communication = customer.createCommunication();
				communication.setType("Telefon");
				communication.setContent(cleanupNumber(model.getTelefon()));
				communication.setIsDefault(true);
				transaction.add(communication);
			}

			if (model.getInternet() != null) {
				CommunicationModel communication = customer.createCommunication();
				communication.setType("Internet");
				communication.setContent(model.getInternet());
				transaction.add(communication);
			}

			if (model.getTelefax() != null) {
				CommunicationModel communication = customer.createCommunication();
				communication.setType("Fax");
				communication.setContent(cleanupNumber(model.getTelefax()));
				communication.setIsDefault(true);
				transaction.add(communication);
			}

			if (model.getEmail() != null) {
				CommunicationModel communication = customer.createCommunication();
				communication.setType("e-mail");
				communication.setContent(model.getEmail());
				communication.setIsDefault(true);
				transaction.add(communication);
			}

			if (model.getMemo() != null) {
				NoteModel note = customer.createNote();
				note.setBody(model.getMemo());
				transaction.add(note);
			}

			// A failed store is only logged, and the import goes on with the next line.
			if (!transaction.store()) {
				try {
					throw new Exception("unable to store");
				} catch (Exception exc) {
					log.fatal("", exc);
				}
			}
		}
	}

	/**
	 * Drops "(" and spaces and turns ")" and "/" into "-", e.g. "(0711) 123/45 6" becomes
	 * "0711-123-456".
	 */
	private String cleanupNumber(String number)
	{
		number = StringUtils.replace(number, "(", "");
		number = StringUtils.replace(number, ")", "-");
		number = StringUtils.replace(number, "/", "-");
		number = StringUtils.replace(number, " ", "");
		return number;
	}
}
