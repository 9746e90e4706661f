/*
 * Renders each ImportActionModel row as a bold main line above a line with the customer number and
 * ZIP plus city. It reuses one set of labels and panels for every cell. Create entries show a
 * fixed "new customer" text, and merge entries show their customer's data, or question marks when
 * the customer is missing. A selected row gets a fading border and white text.
 */
package de.garvirel.pleasure.assistent.clipboardimport;

import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.sets.FadingBorder;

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
import javax.swing.border.Border;

import org.apache.commons.lang.StringUtils;

public class ImportActionCellRenderer implements ListCellRenderer {
	private Color grey = new Color(100, 100, 100);
	/**
	 * These components are shared by every cell. Each call overwrites their texts before returning
	 * mainPanel, so any field not reset would carry over from the previous row.
	 */
	private JLabel mainLabel = new JLabel();
	private JLabel idLabel = new JLabel();
	private JLabel subLabel = new JLabel();
	private JPanel mainPanel = new JPanel();
	private static Border _selectedBorder = new FadingBorder(new Color(1, 83, 207));
	private static Color _customerNoColor = new Color(56, 192, 255);

	public ImportActionCellRenderer() {
		mainLabel.setFont(GUI.CONTENT_BOLD_FONT);
		idLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
		JPanel subPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		subPanel.add(idLabel);
		subPanel.add(Box.createHorizontalStrut(2));
		subPanel.add(subLabel);
		subPanel.setOpaque(false);
		JPanel content = new JPanel(new BorderLayout());
		content.add(mainLabel, BorderLayout.CENTER);
		content.add(subPanel, BorderLayout.SOUTH);
		content.setOpaque(false);
		content.setBorder(BorderFactory.createEmptyBorder(0, 2, 2, 2));
		mainPanel.setLayout(new BorderLayout(0, 0));
		mainPanel.add(content, BorderLayout.CENTER);
		mainPanel.setOpaque(false);
	}

	public Component getListCellRendererComponent(
		JList list,
		Object value,
		int index,
		boolean isSelected,
		boolean cellhasFocus) {
		// Values that are not ImportActionModel, such as the prototype string the view sets for
		// sizing rows, get a fixed placeholder. paintSelection is skipped for them.
		if (value instanceof ImportActionModel) {
			ImportActionModel model = (ImportActionModel)value;
			if (model.getType() == ImportActionModel.TYPE_CREATE) {
				idLabel.setText("KNr: unbekannt");
				mainLabel.setText("Kunde neu anlegen");
				subLabel.setText(null);
			} else {
				MiniCustomerModel customer = model.getMiniCustomer();
				if (customer != null) {
					idLabel.setText("KNr: "+ customer.getID());
					mainLabel.setText(customer.getName());
					StringBuffer sb = new StringBuffer();
					// The ZIP and city line appears only when both are non-blank; ZIP "12345" with
					// a blank city shows "???".
					if (StringUtils.isNotBlank(customer.getZip()) && StringUtils.isNotBlank(customer.getCity())) {
						sb.append(customer.getZip());
						sb.append(" ");
						sb.append(customer.getCity());
					} else {
						sb.append("???");
					}
					subLabel.setText(sb.toString());
				} else {
					idLabel.setText("KNr: ???");
					mainLabel.setText("???");
					subLabel.setText(null);
				}
			}
			// Colors must be set on every model row because the shared labels still carry those of
			// the previous row.
			paintSelection(isSelected);
		} else {
			idLabel.setText("KNr: unbekannt");
			mainLabel.setText("Kunde neu anlegen");
			subLabel.setText("Dummy");
		}
		return mainPanel;
	}

	/**
	 * Unselected rows use black for the name, grey for the ZIP line and light blue for the
	 * customer number, with no border. Selected rows turn all three white on the fading border.
	 */
	private void paintSelection(boolean isSelected) {
		if (isSelected) {
			mainPanel.setBorder(_selectedBorder);
			mainLabel.setForeground(Color.white);
			idLabel.setForeground(Color.white);
			subLabel.setForeground(Color.white);
		} else {
			mainPanel.setBorder(null);
			mainLabel.setForeground(Color.black);
			subLabel.setForeground(grey);
			idLabel.setForeground(_customerNoColor);
		}
	}
}
