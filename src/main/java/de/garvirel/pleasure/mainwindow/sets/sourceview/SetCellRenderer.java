/*
 * Colors and borders shared by the customer and person set cell renderers, which use them as
 * constants by name; the two disabled colors hold the same blue-grey value.
 */
package de.garvirel.pleasure.mainwindow.sets.sourceview;

import de.garvirel.pleasure.mainwindow.sets.SelectedBorder;
import de.garvirel.pleasure.mainwindow.sets.SelectedLightBorder;

import java.awt.Color;

import javax.swing.border.Border;

interface SetCellRenderer {
	public static final Color DISABLED_COLOR = new Color(111, 130, 170);
	public static final Color DISABLED_SUBINFO_COLOR = new Color(111, 130, 170);
	public static final Border ACTIVE_BORDER = new SelectedBorder();
	public static final Border SELECTED_BORDER = new SelectedLightBorder();
	/**
	 * Unselected rows get a bottom line, which separates neighbouring rows.
	 */
	public static final Border DEFAULT_BORDER = new BottomBorder();
	public static final Color SUBINFO_COLOR = new Color(100, 100, 100);
	public static final Color CUSTOMER_NO_COLOR = new Color(60, 60, 60);
}
