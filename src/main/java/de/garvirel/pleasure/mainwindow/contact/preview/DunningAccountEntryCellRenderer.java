/*
 * Declares a cell renderer that adds nothing to WJAbstractTableCellRenderer.
 */
package de.garvirel.pleasure.mainwindow.contact.preview;

import de.garvirel.ui.swing.table.WJAbstractTableCellRenderer;

public class DunningAccountEntryCellRenderer extends WJAbstractTableCellRenderer {
}
