/*
 * Renders double cells in the activity table and greys out invoiced rows. A row whose record
 * carries any invoice number is drawn in GUI.DISABLED_INFO_COLOR, while the others use the
 * foreground of WJDoubleTableCellRenderer.
 */
package de.garvirel.pleasure.mainwindow.activityrecord.view.activitytable.renderer;

import de.garvirel.pleasure.backend.model.customer.ActivityRecordModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.activityrecord.view.activitytable.ActivityTableModel;
import de.garvirel.ui.swing.table.WJDoubleTableCellRenderer;

import java.awt.Color;

import javax.swing.JTable;

import org.apache.commons.lang.StringUtils;

/**
 * Linie für Einträge, die schon eine Rechnungsnummer haben, in GUI.DISABLED_INFO_COLOR schreiben.
 * 
 *
 */
public class ActivityDoubleRenderer extends WJDoubleTableCellRenderer
	{
	@Override
	protected Color getForeground ( final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column)
		{
		// The cast requires the table to be backed by an ActivityTableModel, and getValue receives
		// the row index as given.
		final ActivityTableModel model = (ActivityTableModel)table.getModel();
		final ActivityRecordModel recordModel = model.getValue ( row);
		// A null or "" invoice number keeps the normal colour, whereas a value such as " " counts
		// as invoiced.
		return StringUtils.isEmpty( recordModel.getInvoiceNumber()) ?
				super.getForeground( table, value, isSelected, hasFocus, row, column) : GUI.DISABLED_INFO_COLOR;
		}
	}
