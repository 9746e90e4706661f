/*
 * Checks an XML export against the customer base. The registered "XA-Test" import action starts a
 * background thread that runs xatest, which lets the user pick a file and reads each child of the
 * root element. For each child it takes the trimmed text of its XA-Nr child and asks
 * findCusPKByXANumber for an active customer whose import reference matches. Numbers without a
 * unique match are collected, and the progress monitor ends by showing how many there were.
 */
package de.garvirel.pleasure.plugin.impl.xacheck;

import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.customer.CustomerActiveQuery;
import de.garvirel.pleasure.backend.query.customer.ImportRefQuery;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.pleasure.plugin.Plugin;
import de.garvirel.pleasure.plugin.PluginContext;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class XACheckModule implements Plugin {

	private Log _log = LogFactory.getLog(getClass());

	public void initialize(PluginContext context) {
		context.registerImportAction(new AbstractAction("XA-Test") {
			public void actionPerformed(ActionEvent e) {
				// The check runs on its own thread, so actionPerformed returns at once while the
				// file dialog, the XML parsing and one query per entry proceed.
				Thread t = new Thread() {
					public void run() {
						xatest();
					}
				};
				t.start();
			}
		});
	}

	private void xatest() {
		WJProgressMonitor prg = new WJProgressMonitor("XA-Test");
		File f = FileChooserFactory.showXMLFileOpenDialog();
		if (f != null) {
			String fileName = f.getPath();
			if (fileName != null) {
				try {
					SAXReader reader = new SAXReader();
					Document xdoc = reader.read(new File(fileName));
					Element root = xdoc.getRootElement();
					List l = root.elements();
					Vector xas = new Vector();
					// The monitor is shown only after parsing succeeds; a read failure goes
					// straight to the catch block and the exception dialog.
					prg.setStatusIndeterminate(true);
					prg.show();
					for (int i = 0; i < l.size(); i++) {
						Element e = (Element) l.get(i);
						Element xaElem = e.element("XA-Nr");
						String xa = xaElem.getTextTrim();
						// Entries with an empty XA-Nr skip the lookup but still update the status
						// text.
						if (xa != null && !"".equals(xa)) {
							Long id = findCusPKByXANumber(xa);
							if (id == null) {
								xas.add(xa);
							}
						}
						prg.setStatus(xa + " " + i + " von " + l.size());
					}
					prg.setStatusIndeterminate(false);
					prg.setStatus(0);
					prg.setStatus("Neue XA-Nummern: " + xas.size());
				} catch (Exception exc) {
					exc.printStackTrace();
					DialogFactory.showXMLExceptionDialog(exc);
				}
			}
		}
	}

	/**
	 * Combines an active-customer filter with an import-reference text filter. Exactly one hit
	 * returns its key. More than one hit is logged as fatal and, like no hit, returns null, so the
	 * caller counts such a number as new.
	 */
	private Long findCusPKByXANumber(String xaNumber) {
		CustomerQueryList q = new CustomerQueryList();
		CustomerActiveQuery sq1 = new CustomerActiveQuery();
		ImportRefQuery sq2 = new ImportRefQuery();
		sq1.setActive("true");
		sq2.setText(xaNumber);
		q.add(sq1);
		q.add(sq2);
		CustomerSet sb = q.perform();
		if (sb.size() > 0) {
			if (sb.size() == 1) {
				return sb.iterator().next();
			} else {
				_log.fatal("XA-Nummer :" + xaNumber + " ist mehr als einmal vergeben!");
			}
		}
		return null;
	}

}
