/*
 * Renders subscription rows. Column 0 shows the name of the subscribed item. Column 1 shows a
 * status word or, for an active running subscription, its formatted price. The single inherited
 * label is reused for every cell, so its colour and text are set again on each call.
 */
package de.garvirel.pleasure.mainwindow.customer.renderer;

import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.gui.GUI;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

public class SubscriptionTableRenderer extends AbstractTableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		if(value instanceof SubscriptionModel) {

			SubscriptionModel model = (SubscriptionModel) value;
			
			// Clears any icon that an earlier use of the shared label may have left.
			label.setIcon(null);		  

			if(table.isRowSelected(row)){
				label.setForeground(GUI.OVER_COLOR);
			} else {
				label.setForeground(column == 0 ? GUI.COMPONENT_LABEL_COLOR : Color.black);
			}

			if(column == 0) {
				label.setText(model.getSubscribeable().getName());
			} else if(column == 1) {
				// The status checks run in a fixed order, so a finished subscription shows
				// "abgelaufen" even if it is also free or cancelled. A price appears only when
				// none of the four checks apply.
				if(model.isFinished()) {
					label.setText("abgelaufen");
				} else if(model.isFree()) {
					label.setText("frei");
				} else if(model.isCancelled()) {
					label.setText("gek\u00fcndigt");
				} else if(!model.isActive()) {
					label.setText("inaktiv");
				} else {
					// An alternative price, when set, replaces the regular price in the display.
					if(model.getAlternativePrice() == null) {
						label.setText(GUI.getDefaultNumberformat().format(model.getPrice().getPrice()));
					} else {
						label.setText(GUI.getDefaultNumberformat().format(model.getAlternativePrice()));
					}
				}
			}

		}

		return label;
	}
	
}
