/*
 * When the host calls initialize, registers one dashboard module and six menu actions with the
 * PluginContext. Each action only creates its worker and hands it off; the work starts when the
 * menu item fires, not at registration.
 */
package de.garvirel.pleasure.plugin.impl.ohrenkuss;

import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;
import de.garvirel.pleasure.plugin.impl.ohrenkuss.emailimport.MailImportController;
import de.garvirel.pleasure.plugin.impl.ohrenkuss.pdfreverser.InvoiceReverser;
import de.garvirel.pleasure.plugin.impl.ohrenkuss.webshop.WebShopDashboardModule;

import java.awt.event.ActionEvent;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

public class OhrenkussPlugin implements Plugin {

	@Override
	public void initialize(PluginContext context) {
		
		context.registerDashboardModule(new WebShopDashboardModule());
		
		// Only constructs an OKCSVImporter; whatever it does happens in its constructor.
		context.registerImportAction(new AbstractAction("Ohrenkuss CVS-Import") {
			@Override
			public void actionPerformed(ActionEvent e) {
				new OKCSVImporter();
			}
		});
		
		context.registerImportAction(new AbstractAction("Rechnungs-PDF einlesen") {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Each click creates a new single-thread executor just to run the reverser.
				Executors.newSingleThreadExecutor().execute(new InvoiceReverser());
			}
		});
		
		context.registerWorkflowAction(new AbstractAction("DTAUS XML-Konvertieren") {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A fresh XMLConverter thread each time, since a Thread can be started only once.
				new XMLConverter().start();
			}
		});
		
		context.registerImportAction(new AbstractAction("SEPA-XML Rechnungen korrigieren") {
			@Override
			public void actionPerformed(ActionEvent e) {
				// start is called later on the event thread, and run then proceeds on the new
				// thread.
				SwingUtilities.invokeLater(()-> new SEPAXMLImporter().start());
			}});
		
		context.registerImportAction(new AbstractAction("Online-Bestellung aus E-Mail importieren") {
			@Override
			public void actionPerformed(ActionEvent e) {
				SwingUtilities.invokeLater(()-> new MailImportController());
			}});
		
		context.registerExportAction(new AbstractAction("Buchungen exportieren") {
			@Override
			public void actionPerformed(ActionEvent e) {
				// A fresh runner per click, started without calling setTestMode, so testMode keeps
				// its default.
				new OKInvoiceExcelExportRunner().start();
			}
		});
}
}
