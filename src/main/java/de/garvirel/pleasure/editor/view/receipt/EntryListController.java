/*
 * Lists the entries of a receipt in a single-selection table and mirrors the selected row into an
 * EntryPanel below it. modelToInterface loads the rows, hides the panel when there are none and
 * selects the first row, whose selection event fills the panel.
 */
package de.garvirel.pleasure.editor.view.receipt;

import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.ui.swing.LinedScrollPane;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Table of the entries of a receipt; the selected entry is shown in detail in the entry panel below.
 */
public class EntryListController {

	private EntryTableModel tableModel = new EntryTableModel();
	private JTable table = new JTable(tableModel);
	private EntryPanel entryPanel = new EntryPanel();
	private JPanel panel = new JPanel(new BorderLayout());

	public EntryListController() {
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Adjusting events are skipped so the panel updates once per selection change; row is -1
		// when the selection is cleared, and the panel then keeps its last entry.
		table.getSelectionModel().addListSelectionListener(e -> {
			int row = table.getSelectedRow();
			if (!e.getValueIsAdjusting() && row > -1) {
				entryPanel.modelToInterface(tableModel.getValue(row));
			}
		});
		panel.setOpaque(false);
		panel.add(new LinedScrollPane(table), BorderLayout.CENTER);
		panel.add(entryPanel.getView(), BorderLayout.SOUTH);
	}

	public void modelToInterface(Set<AccEntryModel> entries) {
		// Row order follows the set's iteration order; the copy gives the table indexed rows.
		tableModel.setData(new ArrayList<AccEntryModel>(entries));
		entryPanel.getView().setVisible(tableModel.getRowCount() > 0);
		// Die erste Buchung gleich anzeigen
		if (tableModel.getRowCount() > 0) {
			// Selecting row 0 triggers the listener above, which fills the panel with the first
			// entry.
			table.setRowSelectionInterval(0, 0);
		}
	}

	public JComponent getView() {
		return panel;
	}
}
