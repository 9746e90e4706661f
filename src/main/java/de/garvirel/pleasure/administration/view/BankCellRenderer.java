/*
 * Renders a BankModel with its title as the main row, and with its BLZ and account as the sub row.
 */
package de.garvirel.pleasure.administration.view;

import de.garvirel.pleasure.backend.model.global.BankModel;
import de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer;

public class BankCellRenderer extends TwoRowListCellRenderer {

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer#getMainLabelText(java.lang.Object)
	 */
	@Override
	public String getMainLabelText(Object value) {
		BankModel bank = (BankModel)value;
		return bank.getTitle();
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer#getSubLabelText(java.lang.Object)
	 */
	@Override
	public String getSubLabelText(Object value) {
		BankModel bank = (BankModel)value;
		StringBuffer sb = new StringBuffer();
		// The BLZ and its ": " separator are added only when a BLZ is set. A bank without one
		// shows just the account, and one with BLZ "X" and account "Y" shows "X: Y".
		if (bank.getBLZ() != null) {
			sb.append(bank.getBLZ());
			sb.append(": ");
		}
		sb.append(bank.getAccount());
		return sb.toString();
	}
}
