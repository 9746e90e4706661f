/*
 * Renders a UserModel with its full name as the main row and its login name as the sub row, both
 * taken unchanged from the model.
 */
package de.garvirel.pleasure.administration.view;

import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer;

public class UserCellRenderer extends TwoRowListCellRenderer {

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer#getMainLabelText(java.lang.Object)
	 */
	@Override
	public String getMainLabelText(Object value) {
		UserModel user = (UserModel)value;
		return user.getFullName();
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer#getSubLabelText(java.lang.Object)
	 */
	@Override
	public String getSubLabelText(Object value) {
		UserModel user = (UserModel)value;
		return user.getLoginName();
	}
}
