/*
 * Builds the inventory panel: a toolbar with a busy indicator beside it across the top, and a
 * table in a scroll pane below. The controller sets the table model, switches the indicator on and
 * off, reads the selected row and fills the toolbar.
 */
package de.garvirel.pleasure.product.view.inventory;

import de.garvirel.pleasure.gui.MiniChasingArrows;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.gui.element.PleasureTable;
import de.garvirel.ui.swing.WJToolBar;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class InventoryView {

	private JPanel panel = new JPanel();
	private JTable table = new PleasureTable();
	private WJToolBar toolBar = new WJToolBar();
	private MiniChasingArrows chasingArrows = new MiniChasingArrows();

	public InventoryView() {
		JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		topPanel.add(toolBar.getView());
		topPanel.add(chasingArrows);
		topPanel.setOpaque(false);
		JScrollPane scrollPane = new LinedScrollPane(table);

		panel.setLayout(new BorderLayout());
		panel.setOpaque(false);
		panel.add(topPanel, BorderLayout.NORTH);
		panel.add(scrollPane, BorderLayout.CENTER);
		// A 10-pixel empty border on every side insets the content within the tab.
		panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	}

	/**
	 * true starts the chasing-arrows animation and false stops it.
	 */
	protected void setLoading(boolean loading) {
		if (loading) {
			chasingArrows.start();
		} else
			chasingArrows.stop();
	}

	protected JComponent getView() {
		return panel;
	}

	protected int getSelectedRow() {
		return table.getSelectedRow();
	}

	protected WJToolBar getToolBar() {
		return toolBar;
	}

	/**
	 * Widths are set after setModel because the columns exist only once the model is installed.
	 * The model needs at least three columns, since column 2 is looked up.
	 */
	public void setModel(TableModel model) {
		table.setModel(model);
		table.getColumnModel().getColumn(0).setPreferredWidth(70);
		table.getColumnModel().getColumn(1).setPreferredWidth(60);
		table.getColumnModel().getColumn(2).setPreferredWidth(70);
	}

}
