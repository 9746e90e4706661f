/*
 * Books an invoice for a new corporation and checks the text file written by
 * DefaultMonkeyBusinessExport once it is registered as a plugin. Setup builds the chain of
 * corporation, refund sequence, ressort, tax account, 19% VAT rate and customer. It then creates
 * an invoice procedure with one net position, which Accountant books and stores. Registering the
 * plugin provides an export action named after the corporation. The test runs that action, answers
 * the save dialog with a file in a temporary folder, and waits until the corporation has no
 * receipts left to export. The file must then hold two tab-separated lines with the expected
 * amounts and tax code.
 */
package de.garvirel.pleasure.plugin.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.accounting.Accountant;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.PluginModel;
import de.garvirel.pleasure.backend.model.global.impl.AccountModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.CorporationModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.MwstModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.RessortModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.SequenceModelImpl;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.persistence.AccountingTools;
import de.garvirel.pleasure.backend.service.PluginService;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Buchungsexport "Buchungen exportieren (Mandant)" des in der Plugin-Tabelle eingetragenen
 * DefaultMonkeyBusinessExport: eine verbuchte Rechnung wird als Textdatei exportiert und als
 * exportiert markiert.
 */
public class DefaultMonkeyBusinessExportTest {

	/**
	 * Each test gets a new folder for the export file, and JUnit deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		MainWindowTestSupport.start();
	}

	@AfterClass
	public static void finish() throws Exception {
		MainWindowTestSupport.finish();
	}

	@Test
	public void exportsBookedInvoice() throws Exception {
		String name = "Export AG " + System.nanoTime();
		CorporationModelImpl corporation = new CorporationModelImpl();
		corporation.setName(name);
		assertTrue(corporation.save());
		ModelHelper.getServices().getCorporationService().refresh();
		SequenceModelImpl sequence = new SequenceModelImpl();
		sequence.setName("Gutschriften " + name);
		assertTrue(sequence.save());
		RessortModelImpl ressort = new RessortModelImpl();
		ressort.setName("Verkauf");
		ressort.setRefundSequence(sequence);
		ressort.setCorporation(corporation);
		assertTrue(ressort.save());
		AccountModelImpl taxAccount = new AccountModelImpl();
		taxAccount.setName("Umsatzsteuer 19%");
		taxAccount.setNumber(3806);
		taxAccount.setCorporation(corporation);
		assertTrue(taxAccount.save());
		MwstModelImpl mwst = new MwstModelImpl();
		mwst.setCorporation(corporation);
		mwst.setName("MwSt 19%");
		mwst.setValue(0.19);
		mwst.setAccount(taxAccount);
		assertTrue(mwst.save());
		ModelHelper.getServices().getMwstService().refresh();
		CustomerModel customer = ModelHelper.createCustomer();
		customer.setName("Kunde von " + name);
		// The debtor number is nanoTime modulo 100000000, so it has at most eight digits and fits
		// in an int.
		customer.setDebiNo((int) (System.nanoTime() % 100000000));
		assertTrue(customer.save());
		ModelHelper.getCustomerCache().put(customer);

		String serialNumber = "R-" + System.nanoTime();
		ProcedureModel procedure = customer.createProcedure(ProcedureState.INVOICE);
		procedure.setRessort(ressort);
		procedure.setDate(new Date());
		procedure.setSerialNumber(serialNumber);
		assertTrue(procedure.save());
		PositionModel position = procedure.createPosition();
		position.setName("Tisch");
		position.setQuantity(2);
		// Quantity 2 at a net price of 50 gives 100, and 19% VAT brings it to 119,00, the gross
		// amount expected on both lines.
		position.setPrice(50);
		position.setHomePrice(50);
		position.setNetto(true);
		position.setMwst(mwst);
		position.setAccount(8400);
		assertTrue(position.save());
		AccountingTools tools = new AccountingTools();
		// The procedure is reloaded by serial number through AccountingTools before booking, and
		// store must return true.
		assertTrue(new Accountant().book(tools.getProcedureBySerialNumber(serialNumber)).store());

		// eingetragen wie in Administration ▸ Plugins & Daten ▸ Plugins
		PluginService plugins = ModelHelper.getServices().getPluginService();
		PluginModel plugin = plugins.create();
		plugin.setName("Buchungsexport");
		plugin.setClassName(DefaultMonkeyBusinessExport.class.getName());
		assertTrue(plugin.save());
		plugins.add(plugin);
		try {
			Action export = null;
			// The action is matched by its exact name, which contains the unique corporation name.
			// If nothing matches, export stays null.
			for (Action action : Application.getPluginHandler().getContext().getExportActions()) {
				if (("Buchungen exportieren (" + name + ")").equals(action.getValue(Action.NAME))) {
					export = action;
				}
			}
			// Copied into an effectively final variable so the lambda below can use it.
			Action menuItem = export;
			SwingUtilities.invokeAndWait(() -> menuItem.actionPerformed(new ActionEvent(menuItem, ActionEvent.ACTION_PERFORMED, null)));

			File destination = new File(folder.getRoot(), "buchungen.txt");
			// Setting the directory and file name and then hiding the dialog answers it as if that
			// file had been chosen.
			FileDialog chooser = (FileDialog) MainWindowTestSupport.dialog("Speichern");
			SwingUtilities.invokeAndWait(() -> {
				chooser.setDirectory(folder.getRoot().getPath() + File.separator);
				chooser.setFile(destination.getName());
				chooser.setVisible(false);
			});
			// The export has finished when the corporation has no receipts left to export, which
			// shows they were marked as exported.
			MainWindowTestSupport.waitFor(() -> tools.getReceiptsForExport(corporation).isEmpty());

			// Debitor im Soll auf dem Sammelkonto des Jahres, Erlös brutto im Haben mit Steuerkennzeichen
			List<String> lines = Files.readAllLines(destination.toPath(), StandardCharsets.ISO_8859_1);
			assertEquals(2, lines.size());
			// Every line starts with RA-, then the receipt ID of the customer's first account
			// entry, then a tab.
			String prefix = "RA-" + tools.getAccEntries(customer.getDebiNo()).get(0).getReceipt().getID() + "\t";
			for (String line : lines) {
				assertTrue(line, line.startsWith(prefix));
				assertTrue(line, line.contains(customer.getDebiNo() + " / " + serialNumber));
			}
			int year = new GregorianCalendar().get(GregorianCalendar.YEAR);
			String all = String.join("\n", lines) + "\n";
			// The year comes from GregorianCalendar at run time, so the expected account in this
			// line is that year plus 10000. It is followed by an empty field, 119,00, and an empty
			// tax field.
			assertTrue(all, all.contains("\tEUR\t" + (year + 10000) + "\t\t119,00\t\n"));
			// The second line has an empty field where the first had the year account, then
			// revenue account 8400 from the position, the same gross 119,00, and tax code USt19
			// for the 19% rate.
			assertTrue(all, all.contains("\tEUR\t\t8400\t119,00\tUSt19\n"));
		} finally {
			// Runs even when an assertion fails, so the plugin stays registered neither in the
			// database nor in the service for later tests.
			assertTrue(plugin.delete());
			plugins.remove(plugin);
		}
	}
}
