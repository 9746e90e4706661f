/*
 * Builds the two text rows a TwoRowListCellRenderer shows for an AccountModel entry. The main row
 * joins number and name with " - ", and the sub row gives the account group title, followed by the
 * Mwst name when there is one.
 */
package de.garvirel.pleasure.administration.view;

import de.garvirel.pleasure.backend.model.global.AccountModel;
import de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer;

public class AccountCellRenderer extends TwoRowListCellRenderer {

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer#getMainLabelText(java.lang.Object)
	 */
	@Override
	public String getMainLabelText(Object value) {
		AccountModel account = (AccountModel)value;
		StringBuffer sb = new StringBuffer();
		sb.append(account.getNumber());
		sb.append(" - ");
		sb.append(account.getName());
		return sb.toString();
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer#getSubLabelText(java.lang.Object)
	 */
	@Override
	public String getSubLabelText(Object value) {
		AccountModel account = (AccountModel)value;
		StringBuffer sb = new StringBuffer();
		sb.append(account.getAccountGroup().getTitle());
		// Mwst is optional, so the comma and its name are added only when it is set. For example,
		// group "Erlöse" with Mwst "19%" gives "Erlöse, 19%", and with no Mwst just "Erlöse".
		if (account.getMwst() != null) {
			sb.append(", ");
			sb.append(account.getMwst().getName());
		}
		return sb.toString();
	}
}
