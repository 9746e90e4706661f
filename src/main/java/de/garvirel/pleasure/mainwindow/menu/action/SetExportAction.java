/*
 * Writes each customer of the selected set to a user-chosen XML file, one customer element under
 * an export root. The set is checked and the file chosen on the calling thread. A background
 * thread then builds the whole document in memory, shows progress with a cancel button, and saves
 * only at the end. Cancelling discards the document, so no file is written.
 */
package de.garvirel.pleasure.mainwindow.menu.action;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.util.CustomerIterator;
import de.garvirel.pleasure.backend.xmlize.impl.CustomerXMLizer;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.ui.swing.WJProgressMonitor;
import de.garvirel.util.XMLUtilities;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class SetExportAction extends AbstractAction {

	public SetExportAction() {
		putValue(NAME, "Kunden aus Set exportieren ...");
	}

	public void actionPerformed(ActionEvent e) {
		CustomerSet set = SetUtil.getManager().getSelectedCustomerSet();
		// A missing or empty set only beeps, and no dialog opens.
		if (set == null || set.size() == 0) {
			Toolkit.getDefaultToolkit().beep();
			return;
		}
		
		// The suggested file name carries the count, so a set of 12 customers offers "12
		// Kunden.xml".
		File file = FileChooserFactory.showSaveDialog(set.size() + " Kunden.xml");
		if (file != null) {
			Thread t = new SetExportThread(set, file);
			t.start();
		}
	}
	
	private class SetExportThread extends Thread {
		
		private WJProgressMonitor monitor = new WJProgressMonitor("Exportieren ...");
		private CustomerSet set;
		private File file;
		
		private boolean cancelled = false;
		
		public SetExportThread(CustomerSet s, File f) {
			set = s;
			file = f;
		}
		
		public void run() {
			monitor.setMaxValue(set.size());
			monitor.setButtonAction(new CancelAction());
			monitor.show();
			CustomerIterator i = new CustomerIterator(set);
			// The iterator reports progress to the monitor, so this loop never sets the status
			// itself.
			i.setListener(monitor);
			Document xdoc = DocumentHelper.createDocument();
			Element root = xdoc.addElement("export");
			// loop over all customers
			CustomerXMLizer xmlizer = new CustomerXMLizer();
			while (i.hasNext()) {
				// Checked once per customer. On cancel, cleanup runs and the partly built document
				// is dropped.
				if (cancelled) {
					cleanup();
					return;
				}
				CustomerModel model = i.next();
				Element customerElement = root.addElement("customer");
				xmlizer.toXML(customerElement, model);
			}
			// save document to file
			monitor.setStatusIndeterminate(true);
			monitor.setStatus("Speichern ...");
			try {
				XMLUtilities.save(xdoc, file);
			} catch (IOException exc) {
				DialogFactory.showIOFileWriteError();
			}
			cleanup();
		}

		/**
		 * Closes the monitor and drops the references to the set and the file.
		 */
		private void cleanup() {
			monitor.close();
			monitor = null;
			set = null;
			file = null;
		}
		
		private class CancelAction extends AbstractAction {
			public CancelAction() {
				super("Abbrechen");
			}
			public void actionPerformed(ActionEvent e) {
				cancelled = true;
			}
		}		
	}
}
