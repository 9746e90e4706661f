/*
 * Renders each project row as a two-line cell: a bold title above the customer's name. The border
 * and text colours depend on whether the row is selected or dragged over. One panel and two labels
 * are built once and refilled on every call, so the returned component only shows the cell
 * rendered most recently.
 */
package de.garvirel.pleasure.project.view.projectlist;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProjectModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.sets.SelectedBorder;
import de.garvirel.pleasure.mainwindow.sets.SelectedLightBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

class ProjectListCellRenderer implements ListCellRenderer {

	private JPanel panel = new JPanel();
	private JLabel titleLabel = new JLabel();
	private JLabel subInfoLabel = new JLabel();
	/**
	 * Row index drawn with the drag-over look; -1 matches no row because JList indexes start at 0.
	 */
	private int dragOverIndex = -1;

	private static Border selectedBorder = new SelectedBorder();
	private static Border dragOverBorder = new SelectedLightBorder();
	/**
	 * Unhighlighted rows keep 1 pixel of empty space above and below instead of a visible border.
	 */
	private static Border defaultBorder = BorderFactory.createEmptyBorder(1, 0, 1, 0);

	public ProjectListCellRenderer() {
		JPanel p = new JPanel();
		p.setOpaque(false);
		p.setLayout(new BorderLayout(0, 0));
		p.add(titleLabel, BorderLayout.CENTER);
		p.add(subInfoLabel, BorderLayout.SOUTH);
		p.setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 2));
		panel.setOpaque(false);
		panel.setLayout(new BorderLayout(0, 0));
		panel.add(p, BorderLayout.CENTER);
		titleLabel.setFont(GUI.CONTENT_BOLD_FONT);
	}

	public void setDragOverIndex(int index) {
		dragOverIndex = index;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		ProjectModel projectModel = (ProjectModel) value;
		// The customer name comes from the customer cache; when the cache has no entry for the ID,
		// the row shows "???" instead.
		MiniCustomerModel mcm = ModelHelper.getCustomerCache().get(projectModel.getCustomer().getID());
		StringBuffer subInfoBuffer = new StringBuffer();
		if (mcm == null) {
			subInfoBuffer.append("???");
		}
		else {
			subInfoBuffer.append(mcm.getName());
		}
		subInfoLabel.setText(subInfoBuffer.toString());
		// A project without a name falls back to its order number as the title.
		if (projectModel.getName() == null) {
			titleLabel.setText(projectModel.getOrderNumber());
		}
		else {
			titleLabel.setText(projectModel.getName());
		}

		// Selection takes precedence over drag-over, so a selected row under a drag keeps the
		// selected border and white text.
		if (isSelected) {
			titleLabel.setForeground(Color.white);
			subInfoLabel.setForeground(Color.white);
			panel.setBorder(selectedBorder);
		}
		else {
			if (index == dragOverIndex) {
				titleLabel.setForeground(Color.white);
				subInfoLabel.setForeground(Color.white);
				panel.setBorder(dragOverBorder);
			}
			else {
				titleLabel.setForeground(Color.black);
				subInfoLabel.setForeground(GUI.SUB_INFO_COLOR);
				panel.setBorder(defaultBorder);
			}
		}
		return panel;
	}

}
