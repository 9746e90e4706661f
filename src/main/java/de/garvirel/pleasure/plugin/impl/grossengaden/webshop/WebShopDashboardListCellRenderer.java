/*
 * Renders each dashboard list entry as a two-column panel, with a bold fixed-width title beside a
 * plain label giving the number of new web-shop orders. One panel and its two labels are built
 * once in the constructor and reused for every cell. getListCellRendererComponent only changes
 * their text and colours before returning that same panel.
 */
package de.garvirel.pleasure.plugin.impl.grossengaden.webshop;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.dashboard.DashboardView;

import java.awt.Component;
import java.awt.Font;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import net.miginfocom.swing.MigLayout;

class WebShopDashboardListCellRenderer implements ListCellRenderer {
	
	protected SimpleDateFormat dateFormat;
	protected JLabel titleLabel;
	protected JLabel infoLabel;
	protected JPanel panel;

	public WebShopDashboardListCellRenderer() {
		dateFormat = new SimpleDateFormat("dd.MM.");
		
		titleLabel = new JLabel();
		infoLabel = new JLabel();
		panel = new JPanel();
		
		// With "wrap 2", each title/info pair fills one row. The title column is fixed at 120
		// pixels, so the info texts line up across rows.
		panel.setLayout(new MigLayout("wrap 2, gap 1, insets 0"));
		panel.add(titleLabel, "width 120!");
		panel.add(infoLabel);
		panel.setOpaque(false);
		panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
		
		// One plain 13-point font is shared: the info label uses it as is, and the title uses a
		// bold version derived from it.
		Font font = GUI.getFont(Font.PLAIN, 13, "Helvetica Neue", "Helvetica", "Tahoma", "Calibri", "Arial");
		titleLabel.setForeground(DashboardView.LABEL_COLOR);
		titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 4));
		titleLabel.setFont(font.deriveFont(Font.BOLD));
		infoLabel.setForeground(DashboardView.DARK_LABEL_COLOR);
		infoLabel.setFont(font);
	}
	
	@Override
	public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
		// The value must be a WebShopDashBoardModel, or the cast throws ClassCastException.
		// Colours are set again on every call because the labels are reused. Zero orders shows
		// "keine" in the regular colour whether or not the row is selected. One order uses the
		// singular text. Three give "3 neue Bestellungen". Selected rows with orders switch to the
		// link colour.
		WebShopDashBoardModel model = (WebShopDashBoardModel) value;
		titleLabel.setText(model.getTitle());
		if (model.getTransferCount() == 0) {
			infoLabel.setText("keine");
			infoLabel.setForeground(DashboardView.LABEL_COLOR);
			titleLabel.setForeground(DashboardView.LABEL_COLOR);
		} else {
			if (model.getTransferCount() == 1) {
				infoLabel.setText("1 neue Bestellung");
			} else {
				infoLabel.setText(model.getTransferCount() + " neue Bestellungen");
			}
			titleLabel.setForeground(isSelected ? GUI.LINK_COLOR : DashboardView.LABEL_COLOR);
			infoLabel.setForeground(isSelected ? GUI.LINK_COLOR : DashboardView.DARK_LABEL_COLOR);
		}
		return panel;
	}
}
