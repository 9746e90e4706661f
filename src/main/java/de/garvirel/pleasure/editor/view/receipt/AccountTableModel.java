/*
 * Shows a list of accounts as a three-column table (number, name and tax-rate name); the rows are
 * held by ListTableModel and read through getValue.
 */
package de.garvirel.pleasure.editor.view.receipt;

import de.garvirel.pleasure.backend.model.global.AccountModel;
import de.garvirel.ui.model.ListTableModel;

/**
 * Accounts of a corporation: number, name and default tax rate.
 */
public class AccountTableModel extends ListTableModel<AccountModel> {

	@Override
	public String getColumnName(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return "Konto";
		case 1:
			return "Bezeichnung";
		case 2:
			return "MWSt";
		default:
			return null;
		}
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Column 0 is declared as Integer so the table renders it as a number; the other columns
		// are Strings.
		return columnIndex == 0 ? Integer.class : String.class;
	}

	@Override
	public int getColumnCount() {
		return 3;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		AccountModel account = getValue(rowIndex);
		switch (columnIndex) {
		case 0:
			return account.getNumber();
		case 1:
			return account.getName();
		case 2:
			// An account without a tax rate shows an empty cell.
			return account.getMwst() == null ? null : account.getMwst().getName();
		default:
			return null;
		}
	}
}
