/*
 * Renders each CustomerSet in a list as one shared panel, with an icon on the left, the bold set
 * name in the center and a customer count below. Every call rewrites the same labels and border
 * and returns the same panel, so each branch must set the icon, the colors and the border, or
 * values from the previous row would carry over. The drop target sets dragOverIndex to highlight
 * the row under a drag.
 */
package de.garvirel.pleasure.mainwindow.sets;

import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

/**
 * This is a cell renderer for list elements that contain SetBeans.
 * 
 */
public class SetBeanCellRenderer2 implements ListCellRenderer {

	private JPanel panel = new JPanel();

	private JLabel iconHolder = new JLabel();

	private JLabel titleLabel = new JLabel();

	private JLabel subInfoLabel = new JLabel();

	/**
	 * -1 matches no row, because list indices start at 0, so no drag highlight is shown.
	 */
	private int dragOverIndex = -1;

	/**
	 * These borders are static, so every renderer instance shares them.
	 */
	private static Border selectedBorder = new SelectedBorder();

	private static Border dragOverBorder = new SelectedLightBorder();

	private static Border defaultBorder = BorderFactory
			.createEmptyBorder(1, 0, 1, 0);

	public SetBeanCellRenderer2() {
		JPanel p = new JPanel();
		// Both panels are non-opaque, so the background painted by the border on the outer panel
		// shows through.
		p.setOpaque(false);
		p.setLayout(new BorderLayout(0, 0));
		p.add(iconHolder, BorderLayout.WEST);
		p.add(titleLabel, BorderLayout.CENTER);
		p.add(subInfoLabel, BorderLayout.SOUTH);
		p.setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 2));

		panel.setOpaque(false);
		panel.setLayout(new BorderLayout(0, 0));
		panel.add(p, BorderLayout.CENTER);

		titleLabel.setFont(GUI.CONTENT_BOLD_FONT);
		titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 0));
		subInfoLabel.setBorder(BorderFactory.createEmptyBorder(0, 13, 0, 0));
	}
	
	/**
	 * Sets the index of the the drag over list element; specify -1 to
	 * reset the drag over element.
	 * 
	 * @param i The index of the drag over item.
	 */
	public void setDragOverIndex(int i) {
		dragOverIndex = i;
	}

	public Component getListCellRendererComponent(JList list,
			Object value, int index, boolean isSelected, boolean cellHasFocus) {
		// The value must be a CustomerSet; any other element type throws a ClassCastException
		// here.
		CustomerSet set = (CustomerSet) value;
		StringBuffer sb = new StringBuffer();
		sb.append("Kunden: ");
		sb.append(set.size());
		subInfoLabel.setText(sb.toString());
		titleLabel.setText(set.getName());

		// Icon image for different sets.
		if (set.isLocked()) {
			// A locked set gets the lock icon even when it is also temporary, because the lock
			// check comes first.
			iconHolder.setIcon(WJResources.getLoader().getIcon(
					"images/sets/type_locked.png"));
		} else if (set.isTemporary()) {
			iconHolder.setIcon(WJResources.getLoader().getIcon(
					"images/sets/type_search.png"));
		} else {
			// The icon must be cleared because the panel is reused, or the previous row's icon
			// would stay.
			iconHolder.setIcon(null);
		}

		// Selection takes precedence: a selected row that is also the drag-over index gets the
		// selected border, not the drag-over one.
		if (isSelected) {
			titleLabel.setForeground(Color.white);
			subInfoLabel.setForeground(Color.white);
			panel.setBorder(selectedBorder);
		} else {
			// An unselected row under a drag gets white text on the lighter border; all other rows
			// get default colors and the empty border.
			if (index == dragOverIndex) {
				titleLabel.setForeground(Color.white);
				subInfoLabel.setForeground(Color.white);
				panel.setBorder(dragOverBorder);
			} else {
				titleLabel.setForeground(Color.black);
				subInfoLabel.setForeground(GUI.SUB_INFO_COLOR);
				panel.setBorder(defaultBorder);
			}
		}
		return panel;
	}

}
