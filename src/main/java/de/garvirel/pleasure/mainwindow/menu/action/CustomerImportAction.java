/*
 * Imports customers from a user-chosen XML file, creating one customer per child of the root
 * element, and collects their IDs in a new set named "Importiert" that is added to the set
 * manager. The file is parsed on the calling thread, and a background thread then walks the
 * elements with a progress monitor that has a cancel button. If the import is cancelled, customers
 * already created stay, but the set is never added.
 */
package de.garvirel.pleasure.mainwindow.menu.action;

import de.garvirel.pleasure.application.PleasureEntityResolver;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.xmlize.impl.CustomerXMLizer;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class CustomerImportAction extends AbstractAction {

	public CustomerImportAction() {
		putValue(NAME, "Kunden importieren ...");
	}

	public void actionPerformed(ActionEvent e) {
		File file = FileChooserFactory.showFileOpenDialog();
		if (file != null) {
			try {
				SAXReader reader = new SAXReader();
				// do not expand external general entities from the imported file
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setEntityResolver(PleasureEntityResolver.getInstance());
				// A parse failure goes to the catch below and is only printed, so no thread starts
				// and the user gets no message.
				Document document = reader.read(file);
				Thread t = new SetImportThread(document);
				t.start();
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
	}
	
	private class SetImportThread extends Thread {
		
		private WJProgressMonitor monitor = new WJProgressMonitor("Kunden importieren ...");
		private Document document;
		private CustomerSet set = SetUtil.createCustomerSet();
		/**
		 * Set by the cancel button and checked once before each customer in run.
		 */
		private boolean cancelled = false;
		
		public SetImportThread(Document d) {
			document = d;
		}
		
		public void run() {
			Element root = document.getRootElement();
			List list = root.elements();
			// The monitor appears only for more than three elements. With three or fewer the
			// import shows no progress, although setStatus is still called.
			if (list.size() > 3) {
				monitor.setMaxValue(list.size());
				monitor.setButtonAction(new CancelAction());
				monitor.show();
			}
			Iterator i = list.iterator();
			CustomerXMLizer xmlizer = new CustomerXMLizer();
			int counter = 0;
			// import customers
			while (i.hasNext()) {
				if (cancelled) {
					cleanup();
					return;
				}
				// Reports the number already imported, so the first customer reports 0.
				monitor.setStatus(counter);
				Element customerElement = (Element) i.next();
				CustomerModel model = ModelHelper.createCustomer();
				xmlizer.fromXML(customerElement, model);
				set.add(model.getID());
				counter++;
			}
			// add set to set manager
			set.setName("Importiert");
			SetUtil.getManager().add(set);
			cleanup();
		}
		
		/**
		 * Closes the monitor and drops all references. No field may be used after this.
		 */
		private void cleanup() {
			monitor.close();
			monitor = null;
			set = null;
			document = null;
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
