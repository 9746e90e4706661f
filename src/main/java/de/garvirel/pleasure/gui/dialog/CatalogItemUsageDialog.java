/*
 * Shows an info dialog that names a catalog item and says how many customers use it or any item
 * below it in the catalog tree. The count is computed once in the constructor by running a
 * customer query, so show only displays the SimpleDialog prepared there.
 */
package de.garvirel.pleasure.gui.dialog;

import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.customer.AttributeQuery;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.util.WJResources;

import java.util.Collection;

public class CatalogItemUsageDialog {

	// ===========================================================
	// Variablen
	// ===========================================================

	private SimpleDialog _dlg;

	// ===========================================================
	// Konstruktor
	// ===========================================================

	public CatalogItemUsageDialog(CatalogItemModel m) {
		_dlg = new SimpleDialog();
		
		int recur = getAttributeRecursiveUsage(m);
		StringBuffer sb = new StringBuffer();
		sb.append(recur);
		sb.append(" Kunde/n verwenden diese Klassifizierung oder Unterelemente davon");

		_dlg.setIcon(WJResources.getLoader().getIcon("images/dialog/info.png"));
		_dlg.setTitle("Info");
		_dlg.setMessage(m.getName());
		_dlg.setInfo(sb.toString());
	}

	// ===========================================================
	// Methoden
	// ===========================================================

	public void show() {
		_dlg.show();
	}

	/**
	 * Builds an attribute query from the item name, limits it to the IDs that the catalog tree
	 * returns for the item's subtree, runs it, and returns the size of the resulting customer set.
	 */
	private int getAttributeRecursiveUsage(CatalogItemModel m) {
		CustomerQueryList q = new CustomerQueryList();
		AttributeQuery attQuery = new AttributeQuery(m.getName());

		if (m != null) {
			Collection c = CatalogTreeModel.sharedInstance()
					.getChildrenIDsRecursive(m);
			attQuery.setCatalogItemIDs(c);
		}

		q.add(attQuery);
		CustomerSet b = q.perform();
		return b.size();
	}
}
