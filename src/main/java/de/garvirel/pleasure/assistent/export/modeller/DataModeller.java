/*
 * Edits an export description as an ordered list of rows, each a RowController holding one
 * DataModule, and converts it to and from a dom4j document. setXML appends one row per recognised
 * child of the export root, and getXML writes the rows back in list order. Edit listeners are
 * stored on the modeller and attached to every row, existing and later ones. Changes inside a row
 * and adding or removing rows therefore reach them.
 */
package de.garvirel.pleasure.assistent.export.modeller;

import de.garvirel.pleasure.application.PleasureEntityResolver;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.util.WJResources;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.DocumentType;
import org.dom4j.Element;

/**
 * Daten-Modellierer.
 *
 */
public class DataModeller {

	private Action addAction = new AddAction();
	private MainView view = new MainView(addAction);
	/**
	 * Row order here is the order of the child elements that getXML writes.
	 */
	private Collection<RowController> rowController = new Vector<RowController>();
	/**
	 * Remembered so that rows created later get the same listeners attached.
	 */
	private Collection<EditListener> editListeners = new HashSet<EditListener>();

	/**
	 * Standardkonstruktor.
	 *
	 */
	public DataModeller() {
	}

	/**
	 * Liefert die Ex- bzw. Importbeschreibung als XML.
	 *
	 */
	public Document getXML() {
		Document xdoc = DocumentHelper.createDocument();
		// Sets the export doctype whose public ID setXML checks, so a document produced here is
		// accepted there.
		xdoc.setDocType(PleasureEntityResolver.getInstance().getExportDocType());

		Element root = xdoc.addElement("export");
		for (RowController c : rowController) {
			DataModule m = c.getModule();
			// Each child is named by its module's element name, the same key setXML uses to pick
			// the module type again.
			Element xelem = root.addElement(m.getXMLElementName());
			m.toXML(xelem);
		}
		return xdoc;
	}

	/**
	 * Setzt die Ex- bzw. Importbeschreibung als XML, wodurch ein Layout
	 * generiert wird, das es dem Benutzer erlaubt, die Beschreibung graphisch
	 * anzupassen.
	 *
	 */
	public void setXML(Document xdoc) {
		if (xdoc != null) {
			DocumentType doctype = xdoc.getDocType();
			// Documents without a doctype or with another public ID are ignored entirely. Rows are
			// appended to any already present, so call clear first to replace the content.
			if (doctype != null && PleasureEntityResolver.EXPORT_PUBLIC_ID.equals(xdoc.getDocType().getPublicID())) {
				Element root = xdoc.getRootElement();
				for (Iterator i = root.elementIterator(); i.hasNext(); ) {
					Element e = (Element) i.next();
					DataModule m = ModuleFactory.createByXMLElementName(e.getName());
					// Elements with no matching module get null from the factory and are skipped.
					if (m != null) {
						m.fromXML(e);
						RowController c = new RowController(this, m);
						rowController.add(c);
						// Loading fires no edit event; listeners only hear of later changes.
						view.addItem(c.getView());
						for (EditListener l : editListeners) {
							c.addEditListener(l);
						}
					}
				}
			}
		}
	}

	public void setEnabled(boolean b) {
		addAction.setEnabled(b);
	}

	public void addEditListener(EditListener l) {
		// Attached to current rows here and stored for rows created later by setXML or AddAction.
		for (RowController c : rowController) {
			c.addEditListener(l);
		}
		editListeners.add(l);
	}

	public void removeEditListener(EditListener l) {
		for (RowController c : rowController) {
			c.removeEditListener(l);
		}
		editListeners.remove(l);
	}

	/**
	 * Liefert die View zur Einbindung.
	 *
	 */
	public JComponent getView() {
		return view.getView();
	}

	/**
	 * Leert alle bestehenden Controller dieses Modellers.
	 * Kann genutzt werden, um den Modeller neu zu starten.
	 *
	 */
	public void clear() {
		for (RowController c : rowController) {
			view.removeItem(c.getView());
		}
		// Listeners stay registered on the modeller, so rows added afterwards still receive them;
		// no edit event is fired.
		rowController.clear();
	}

	/**
	 * Entfernt einen Controller und seine Komponenten aus dem Modeller.
	 *
	 */
	protected void removeItem(RowController c) {
		// Called from a row's remove button; the event is fired last so listeners already see the
		// row gone.
		rowController.remove(c);
		view.removeItem(c.getView());

		for (EditListener l : editListeners) {
			c.removeEditListener(l);
		}

		fireEditPerformed();
	}

	/**
	 * Benachrichtigt alle Interessenten, dass an diesem Modeller
	 * Veränderungen vorgenommen wurden.
	 *
	 */
	protected void fireEditPerformed() {
		for (EditListener l : editListeners) {
			l.editPerformed();
		}
	}

	private class AddAction extends AbstractAction {

		public AddAction() {
			putValue(SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/add.png"));
			putValue(SHORT_DESCRIPTION, "Neues Datenelement");
		}

		@Override
		public void actionPerformed(ActionEvent event) {
			// New rows start with the factory's default module and count as an edit, unlike rows
			// loaded by setXML.
			RowController c = new RowController(DataModeller.this, ModuleFactory.createDefaultModule());
			rowController.add(c);
			view.addItem(c.getView());

			for (EditListener l : editListeners) {
				c.addEditListener(l);
			}

			fireEditPerformed();
		}
	}

}
