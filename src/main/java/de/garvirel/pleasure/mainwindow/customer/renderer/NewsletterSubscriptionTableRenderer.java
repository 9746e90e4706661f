/*
 * Renders a newsletter subscription row: column 0 shows the newsletter type and column 1 who
 * receives it. Active subscriptions are drawn in black and inactive ones in the label colour. A
 * selected row uses the highlight colour.
 */
package de.garvirel.pleasure.mainwindow.customer.renderer;

import de.garvirel.pleasure.backend.model.customer.NewsletterSubscriptionModel;
import de.garvirel.pleasure.gui.GUI;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

/**
 * Renderer for newsletter subscriptions
 */
public class NewsletterSubscriptionTableRenderer extends AbstractTableCellRenderer {
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		if (value instanceof NewsletterSubscriptionModel) {
			NewsletterSubscriptionModel model = (NewsletterSubscriptionModel)value;
			label.setIcon(null);
			if( table.isRowSelected(row) ) {
				label.setForeground(GUI.OVER_COLOR);
			} else if( model.isActive() ) {
				label.setForeground( Color.black );
			} else {
				label.setForeground( GUI.COMPONENT_LABEL_COLOR );
			}
			
			// An active type shows in bold. An inactive one shows in the normal font with "
			// (inaktiv)" appended.
			if (column == 0){
				if (model.isActive()){
					label.setFont(boldFont);
					label.setText(model.getType().getName());
				} else {
					label.setFont(font);
					label.setText(model.getType().getName() + " (inaktiv)" );
				}
			} else if (column == 1){
				// An alternate email address takes priority over the person, and without either
				// the cell is empty. A person shows as a first name for private customers and as
				// the short display name otherwise.
				if (model.getAlternateEmail() != null) {
					label.setText(model.getAlternateEmail());
				} else if (model.getPerson() == null) {
					label.setText(null);
				} else if (model.getCustomer().isPrivat()){
					label.setText(model.getPerson().getFirstName());
				} else {
					label.setText(model.getPerson().getShortDisplayName());
				}
			}
		}
		return label;
	}
	
}
