/*
 * Draws transfer preview entries in the dashboard list style, showing each item's date and title
 * and switching both labels to the link color when selected.
 */
package de.garvirel.pleasure.plugin.webshop;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.dashboard.DashboardView;
import de.garvirel.pleasure.mainwindow.dashboard.module.DefaultDashboardListCellRenderer;

import java.awt.Component;

import javax.swing.JList;

public class TransferPreviewListCellRenderer extends DefaultDashboardListCellRenderer {

	public TransferPreviewListCellRenderer() {

		super(false);
		
	}
	
	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
	
		// Every list value must be a TransferPreviewModel, or the cast throws ClassCastException.
		TransferPreviewModel model = (TransferPreviewModel)value;
		
		dateLabel.setText(model.getDate());
		infoLabel.setText(model.getTitle());
		
		dateLabel.setForeground(isSelected ? GUI.LINK_COLOR : DashboardView.LABEL_COLOR);
		infoLabel.setForeground(isSelected ? GUI.LINK_COLOR : DashboardView.DARK_LABEL_COLOR);

		// The same inherited panel and labels serve every cell, so each call sets all texts and
		// colors anew.
		return panel;

	}
	
	
}
