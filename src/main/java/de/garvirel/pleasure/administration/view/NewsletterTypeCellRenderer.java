/*
 * Renders a NewsletterTypeModel by its name. The sub row is always the empty string, where some
 * other renderers in this package return null.
 */
package de.garvirel.pleasure.administration.view;

import de.garvirel.pleasure.backend.model.global.NewsletterTypeModel;
import de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer;

public class NewsletterTypeCellRenderer extends TwoRowListCellRenderer {

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer#getMainLabelText(java.lang.Object)
	 */
	@Override
	public String getMainLabelText(Object value) {
		NewsletterTypeModel type = (NewsletterTypeModel)value;
		return type.getName();
	}

	/* (non-Javadoc)
	 * @see de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer#getSubLabelText(java.lang.Object)
	 */
	@Override
	public String getSubLabelText(Object value) {
		return "";
	}
}
