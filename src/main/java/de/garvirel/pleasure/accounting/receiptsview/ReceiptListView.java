/*
 * Lays out the receipt list inside a progress panel: the controller's filter bar on top, the table
 * in a scroll pane in the middle, and a footer with the sum of the selected rows and the overall
 * total. The controller supplies the table model through setModel, switches the progress display
 * while loading and sets the total; the selection sum is computed here whenever the selection
 * changes.
 */
package de.garvirel.pleasure.accounting.receiptsview;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.gui.element.PleasureTable;
import de.garvirel.ui.swing.ProgressPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * <p>Stellt die Tabelle zur Anzeige der Belegliste dar.
 */
public class ReceiptListView {

	private ProgressPanel panel = new ProgressPanel();
	private JTable table = new PleasureTable();
	private JLabel summaryLabel = new JLabel();
	private JLabel selectedSumLabel = new JLabel();
	private ReceiptTableModel tableModel;

	/**
	 * The controller's filter view must already exist, because it is fetched here.
	 */
	public ReceiptListView(ReceiptListController controller) {
		JScrollPane scrollPane = new LinedScrollPane(table);
		scrollPane.setPreferredSize(new Dimension(900, 500));

		JPanel summaryPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		summaryPanel.add(new JLabel("Auswahl"));
		summaryPanel.add(Box.createHorizontalStrut(4));
		summaryPanel.add(selectedSumLabel);
		summaryPanel.add(Box.createHorizontalStrut(35));
		summaryPanel.add(new JLabel(Application.getResources().getString("total")));
		summaryPanel.add(Box.createHorizontalStrut(4));
		summaryPanel.add(summaryLabel);
		summaryPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		summaryLabel.setFont(GUI.CONTENT_BOLD_FONT);

		panel.setLayout(new BorderLayout());
		panel.add(controller.getFilterView(), BorderLayout.NORTH);
		panel.add(scrollPane, BorderLayout.CENTER);
		panel.add(summaryPanel, BorderLayout.SOUTH);
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// The listener is registered before setModel is called, so selection events can
				// arrive while no model is set.
				if (tableModel == null) {
					return;
				}
				// Sums the amount of every selected row; selecting rows with amounts 10.50 and
				// 4.25 shows 14.75.
				int[] selectedRows = table.getSelectedRows();
				double sum = 0.0d;
				for (int i = 0; i < selectedRows.length; i++) {
					int row = selectedRows[i];
					ReceiptModel receipt = tableModel.get(row);
					sum += receipt.getAmount();
				}
				selectedSumLabel.setText(GUI.getDefaultNumberformat().format(sum));
			}
		});
	}

	public void setProgressVisible(boolean visible) {
		if (visible) {
			panel.start();
		} else {
			panel.stop();
		}
	}

	public void addMouseListener(MouseListener listener) {
		table.addMouseListener(listener);
	}

	public int getSelectedRow() {
		return table.getSelectedRow();
	}

	/**
	 * Called by the controller after each filter run, with the total read from the table model.
	 */
	public void setTotal(double total) {
		summaryLabel.setText(GUI.getDefaultNumberformat().format(total));
	}

	/**
	 * Column widths are set after table.setModel because by default the table rebuilds its columns
	 * from a new model; the model must have at least nine columns.
	 */
	public void setModel(ReceiptTableModel model) {
		this.tableModel = model;
		table.setModel(tableModel);
		table.getColumnModel().getColumn(0).setPreferredWidth(40);
		table.getColumnModel().getColumn(1).setPreferredWidth(70);
		table.getColumnModel().getColumn(2).setPreferredWidth(70);
		table.getColumnModel().getColumn(3).setPreferredWidth(90);
		table.getColumnModel().getColumn(4).setPreferredWidth(150);
		table.getColumnModel().getColumn(5).setPreferredWidth(80);
		table.getColumnModel().getColumn(6).setPreferredWidth(80);
		table.getColumnModel().getColumn(7).setPreferredWidth(80);
		table.getColumnModel().getColumn(8).setPreferredWidth(50);
	}

	public JComponent getView() {
		return panel;
	}

}
