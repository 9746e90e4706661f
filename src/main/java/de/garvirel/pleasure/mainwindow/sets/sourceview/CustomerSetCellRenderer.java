/*
 * Renders one row of a customer set list, where each list value is a customer ID looked up in the
 * customer cache. One panel with three labels is reused for every row: the name in bold, and below
 * it the customer number followed by postal code and city. That reuse is why each call rewrites
 * the label texts, and paintSelection then picks border and colors. The customer open in the main
 * window is highlighted above any list selection, and inactive customers are drawn in muted
 * colors.
 */
package de.garvirel.pleasure.mainwindow.sets.sourceview;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.gui.GUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import org.apache.commons.lang.StringUtils;

public class CustomerSetCellRenderer implements ListCellRenderer {
	private JLabel mainLabel = new JLabel();
	private JLabel idLabel = new JLabel();
	private JLabel subLabel = new JLabel();
	private JPanel mainPanel = new JPanel();

	public CustomerSetCellRenderer() {
		mainLabel.setFont(GUI.CONTENT_BOLD_FONT);
		// A six-pixel right gap separates the customer number from the place text.
		idLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
		JPanel subPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		subPanel.add(idLabel);
		subPanel.add(Box.createHorizontalStrut(2));
		subPanel.add(subLabel);
		subPanel.setOpaque(false);
		idLabel.setFont(GUI.SMALL_LABEL_FONT);
		subLabel.setFont(GUI.SMALL_LABEL_FONT);
		JPanel content = new JPanel(new BorderLayout());
		content.add(mainLabel, BorderLayout.CENTER);
		content.add(subPanel, BorderLayout.SOUTH);
		content.setOpaque(false);
		content.setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 3));
		mainPanel.setLayout(new BorderLayout(0, 0));
		mainPanel.add(content, BorderLayout.CENTER);
		mainPanel.setOpaque(false);
	}

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellhasFocus) {
		// A Long that is missing from the cache still renders, showing the raw ID so the row can
		// be identified.
		if (value instanceof Long) {
			MiniCustomerModel model = ModelHelper.getCustomerCache().get((Long)value);
			if (model == null) {
				mainLabel.setText("??? unbekannter Kunde");
				idLabel.setText(String.valueOf(value));
				subLabel.setText(null);
				paintSelection(false, isSelected, model, index);
			} else {
				idLabel.setText(String.valueOf(model.getID()));
				mainLabel.setText(model.getName());
				StringBuffer sb = new StringBuffer();
				// The place line appears only if both postal code and city are non-blank: zip
				// "12345" with city "Musterstadt" gives "12345 Musterstadt", while a blank city
				// leaves the line empty.
				if (StringUtils.isNotBlank(model.getZip()) && StringUtils.isNotBlank(model.getCity())) {
					sb.append(model.getZip());
					sb.append(" ");
					sb.append(model.getCity());
				}
				subLabel.setText(sb.toString());
				paintSelection(model.isActive(), isSelected, model, index);
			}
		} else {
			mainLabel.setText("??? unbekannter Kunde");
			// Values that are not Longs are shown with a "KNr: " prefix; paintSelection is not
			// called on this path, so border and colors stay as the previous row left them.
			idLabel.setText("KNr: " + String.valueOf(value));
			subLabel.setText(null);
		}
		return mainPanel;
	}

	private void paintSelection(boolean isActive, boolean isSelected, MiniCustomerModel model, int index) {

		CustomerModel currentModel = null;
		// While the main frame is still being built, its current model is not read, so no row can
		// be marked as current.
		if (!Application.isConstructingMainFrame()) {
			currentModel = Application.getMainFrame().getCurrentModel();
		}
		// The model null check covers rows for unknown customers, and the IDs are compared with
		// equals, not by reference.
		if (currentModel != null && model != null && model.getID().equals(currentModel.getID())) {
			mainPanel.setBorder(SetCellRenderer.ACTIVE_BORDER);
			mainLabel.setForeground(Color.white);
			idLabel.setForeground(Color.white);
			subLabel.setForeground(Color.white);
		} else if (isSelected) {
			mainPanel.setBorder(SetCellRenderer.SELECTED_BORDER);
			mainLabel.setForeground(Color.white);
			idLabel.setForeground(Color.white);
			subLabel.setForeground(Color.white);
		} else {
			mainPanel.setBorder(SetCellRenderer.DEFAULT_BORDER);
			// Only unselected rows distinguish active from inactive customers; selected and
			// current rows use white text either way.
			if (isActive) {
				mainLabel.setForeground(Color.black);
				subLabel.setForeground(SetCellRenderer.SUBINFO_COLOR);
				idLabel.setForeground(SetCellRenderer.CUSTOMER_NO_COLOR);
			} else {
				mainLabel.setForeground(SetCellRenderer.DISABLED_COLOR);
				subLabel.setForeground(SetCellRenderer.DISABLED_SUBINFO_COLOR);
				idLabel.setForeground(SetCellRenderer.DISABLED_SUBINFO_COLOR);
			}
		}
	}
}
