/*
 * Presents a receipt's accounting entries as a seven-column table: invoice, text, account, debit,
 * credit, VAT name and tax amount. setData drops entries that have a tax parent and sorts the rest
 * by description before passing them to the list model. getValueAt reads each cell from the entry
 * at that row.
 */
package de.garvirel.pleasure.editor.view.receipt;

import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.ui.model.ListTableModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class EntryTableModel extends ListTableModel<AccEntryModel> {

	@Override
	public void setData(List<AccEntryModel> l) {
		// keep only entries without a tax parent, sorted by description
		List<AccEntryModel> filtered = new LinkedList<AccEntryModel>();
		for (AccEntryModel model : l) {
			if (model.getTaxParent() == null) {
				filtered.add(model);
			}
		}
		// Collections.sort is stable, so entries with equal descriptions keep the order in which
		// they arrived.
		Collections.sort(filtered, new DescriptionComparator());
		super.setData(filtered);
	}

	@Override
	public String getColumnName(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return "Rechnung";
		case 1:
			return "Text";
		case 2:
			return "Konto";
		case 3:
			return "Soll";
		case 4:
			return "Haben";
		case 5:
			return "MWSt";
		case 6:
			return "St-Betrag";
		default:
			return null;
		}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return String.class;
		case 1:
			return String.class;
		case 2:
			return Integer.class;
		case 3:
			return Double.class;
		case 4:
			return Double.class;
		case 5:
			return String.class;
		case 6:
			return Double.class;
		default:
			return null;
		}
	}

	@Override
	public int getColumnCount() {
		return 7;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		AccEntryModel entry = getValue(rowIndex);
		switch (columnIndex) {
		case 0:
			return entry.getInvoiceNumber();
		case 1:
			return entry.getDescription();
		case 2:
			return entry.getAccount();
		case 3:
			// Debit and credit split one amount: a debit entry fills only column 3, any other
			// entry only column 4.
			if (entry.isDebit()) {
				return entry.getAmount();
			} else {
				return null;
			}
		case 4:
			if (!entry.isDebit()) {
				return entry.getAmount();
			} else {
				return null;
			}
		case 5:
			if (entry.getMwst() == null) {
				return null;
			} else {
				return entry.getMwst().getName();
			}
		case 6:
			// The tax amount is read from the linked tax entry; without one the cell stays empty.
			if (entry.getTaxEntry() == null) {
				return null;
			} else {
				return entry.getTaxEntry().getAmount();
			}
		default:
			return null;
		}
	}

	private class DescriptionComparator implements Comparator<AccEntryModel> {

		@Override
		public int compare(AccEntryModel o1, AccEntryModel o2) {
			String s1 = o1.getDescription();
			String s2 = o2.getDescription();
			// A null description counts as the empty string, so such entries sort first;
			// String.compareTo is case-sensitive, so "Zins" sorts before "abc".
			if (s1 == null)
				s1 = "";
			if (s2 == null)
				s2 = "";
			return s1.compareTo(s2);
		}
	}
}
