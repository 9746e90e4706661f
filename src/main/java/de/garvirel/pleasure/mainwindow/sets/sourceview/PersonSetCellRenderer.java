/*
 * Renders one row of a person set list, where each value is a person ID looked up in the person
 * cache. The bold line shows the person's reversed full name, falling back to position and then
 * division; below it are the ID of the person's customer and that customer's name. Colors follow
 * the owning customer's active flag. The person that the current customer is filtered to is
 * highlighted above any list selection. One panel is reused for all rows, so each call rewrites
 * every label.
 */
package de.garvirel.pleasure.mainwindow.sets.sourceview;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.misc.MiniPersonModel;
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

public class PersonSetCellRenderer implements ListCellRenderer {
	private JLabel mainLabel = new JLabel();
	private JLabel idLabel = new JLabel();
	private JLabel subLabel = new JLabel();
	private JPanel mainPanel = new JPanel();

	public PersonSetCellRenderer() {
		mainLabel.setFont(GUI.CONTENT_BOLD_FONT);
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
		content.setBorder(BorderFactory.createEmptyBorder(3, 4, 3, 3));
		mainPanel.setLayout(new BorderLayout(0, 0));
		mainPanel.add(content, BorderLayout.CENTER);
		mainPanel.setBorder(new BottomBorder());
		mainPanel.setOpaque(false);
	}

	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellhasFocus) {
		MiniPersonModel model = null;
		// Values that are not Longs and IDs missing from the cache both leave model null and go to
		// the unknown-person branch.
		if (value instanceof Long) {
			model = ModelHelper.getPersonCache().get((Long)value);
		}
		if (model != null) {
			String name = model.getReverseCompositeName();
			// A person with no name but a position shows the position; with neither, the division;
			// if all three are null the label is empty.
			if (name == null) {
				name = model.getPosition();
			}
			if (name == null) {
				name = model.getDivision();
			}
			// The number shown is the owning customer's ID, not the person's own ID.
			idLabel.setText(String.valueOf(model.getCustomerID()));
			mainLabel.setText(name);
			MiniCustomerModel customer = ModelHelper.getCustomerCache().get(model.getCustomerID());
			// Stays true when the customer is not in the cache, so such persons are drawn as
			// active.
			boolean active = true;
			StringBuffer sb = new StringBuffer();
			if (customer != null) {
				sb.append(customer.getName());
				active = customer.isActive();
			}
			subLabel.setText(sb.toString());
			paintSelection(active, isSelected, model, index);
		} else {
			mainLabel.setText("??? unbekannte Person");
			idLabel.setText(" ");
			subLabel.setText(null);
			paintSelection(false, isSelected, model, index);
		}
		return mainPanel;
	}

	private void paintSelection(boolean isActive, boolean isSelected, MiniPersonModel model, int index) {
		PersonModel currentPerson = null;
		// A row can only be highlighted while the main window shows a customer that is filtered to
		// one person, and the lookup is skipped while the main frame is being built.
		if (!Application.isConstructingMainFrame()) {
			CustomerModel currentCustomer = Application.getMainFrame().getCurrentModel();
			if (currentCustomer != null && currentCustomer.isFiltered()) {
				currentPerson = currentCustomer.getFilterPerson();
			}
		}
		// The model null check covers unknown-person rows, which therefore can only be selected or
		// default.
		if (currentPerson != null && model != null && model.getID().equals(currentPerson.getID())) {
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
			// Inactive means the owning customer is inactive; the person record itself carries no
			// flag here.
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
