/*
 * Lists every discount group from the service as a checkbox in a fixed-size scrolling panel under
 * an optional title. It converts between checked boxes and group models. The groups are read once
 * per panel, when it is built, so an existing panel does not show later changes in the service.
 */
package de.garvirel.pleasure.editor.element.discountGroup;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.DiscountGroupModel;
import de.garvirel.pleasure.backend.service.DiscountGroupService;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.ui.layout.VFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DiscountGroupsPanel {

	/**
	 * Static, so the service is looked up once, when the class is first loaded, and every panel
	 * shares it.
	 */
	private static final DiscountGroupService service = ModelHelper.getServices().getDiscountGroupService();

	private Collection<DiscountGroupCheckbox> checkBoxList = new Vector<DiscountGroupCheckbox>();

	private JPanel outerPanel;

	public DiscountGroupsPanel(String title) {

		JPanel flowPanel = new JPanel();
		JScrollPane scrollPane = new LinedScrollPane(flowPanel);
		flowPanel.setLayout(new VFlowLayout(FlowLayout.LEFT, 0, 0));
		flowPanel.setBackground(Color.white);

		// Setting preferred, minimum and maximum to 200 by 180 holds the scroll pane at that size
		// under layouts that honour these hints.
		Dimension d = new Dimension(200, 180);
		scrollPane.setPreferredSize(d);
		scrollPane.setMaximumSize(d);
		scrollPane.setMinimumSize(d);

		for (DiscountGroupModel model : service.getAll()) {
			DiscountGroupCheckbox cb = new DiscountGroupCheckbox(model);
			checkBoxList.add(cb);
			flowPanel.add(cb);
		}

		outerPanel = new JPanel(new BorderLayout(4, 4));
		if (title != null)
			outerPanel.add(new JLabel(title), BorderLayout.NORTH);
		outerPanel.add(scrollPane);
		outerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		outerPanel.setOpaque(false);
	}

	public JComponent getView() {
		return outerPanel;
	}

	public void addItemListener(ItemListener l) {
		for (DiscountGroupCheckbox checkbox : checkBoxList) {
			checkbox.addItemListener(l);
		}
	}

	/**
	 * Null unchecks every box. Otherwise each box is checked only when the collection contains its
	 * group by equals.
	 */
	public void setSelectedItems(Collection<DiscountGroupModel> selected) {
		if (selected == null) {
			for (DiscountGroupCheckbox checkbox : checkBoxList) {
				checkbox.setSelected(false);
			}
		} else {
			for (DiscountGroupCheckbox checkbox : checkBoxList) {
				checkbox.setSelected(selected.contains(checkbox.getDiscountGroupModel()));
			}
		}
	}

	/**
	 * Returns a new vector in display order.
	 */
	public Collection<DiscountGroupModel> getSelectedItems() {
		Vector<DiscountGroupModel> selected = new Vector<DiscountGroupModel>();
		for (DiscountGroupCheckbox checkbox : checkBoxList) {
			if (checkbox.isSelected())
				selected.add(checkbox.getDiscountGroupModel());
		}
		return selected;
	}

}
