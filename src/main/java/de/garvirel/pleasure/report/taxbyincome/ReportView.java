/*
 * Assembles the report screen: the filter panel on top, the result table inside a progress panel,
 * and two summary labels below, one for tax totals and one for payments. The controller supplies
 * rows through setModel, which sizes the columns and hooks a listener that recomputes the
 * summaries whenever the model changes. The controller can show a busy state while data loads by
 * calling setProgressVisible. Clicking a header sorts through the model. Double-clicking a row
 * opens the matching customer and invoice in the main window after a background lookup.
 */
package de.garvirel.pleasure.report.taxbyincome;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.customer.SerialNumberQuery;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.gui.element.PleasureTable;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.ui.swing.ProgressPanel;
import de.garvirel.ui.swing.table.WJAbstractTableCellRenderer;
import de.garvirel.util.math.Round;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class ReportView {
	/**
	 * Also handed to the filter panel, so refresh requests go to the same controller that later
	 * calls setModel here.
	 */
	private TaxByIncomeReportController controller;
	private JPanel panel = new JPanel();
	private PleasureTable table = new PleasureTable();

	private JLabel paymentSummaryLabel = new JLabel();
	private JLabel summaryLabel = new JLabel();
	/**
	 * Wraps the table's scroll pane so the controller can start and stop a busy indicator around
	 * the table.
	 */
	private ProgressPanel progressPanel = new ProgressPanel();
	
	/**
	 * Null until the first setModel call; header clicks, the summaries and the double-click lookup
	 * all read it.
	 */
	private TableModel tableModel;

	public ReportView(final TaxByIncomeReportController reportController) {
		this.controller = reportController;
		FilterView filterView = new FilterView(controller);
		JScrollPane scrollPane = new LinedScrollPane(table);
		scrollPane.setPreferredSize(new Dimension(1100,400));

		table.addMouseListener(new TableDoubleClickListener());
		// Cells whose column class is MwstModel, the tax-rate column, are drawn as percentages by
		// the renderer defined below.
		table.setDefaultRenderer(MwstModel.class, new MwstTableCellRenderer());
		
		JPanel summaryPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0,0));
		summaryPanel.add(summaryLabel);
		summaryPanel.setBorder(BorderFactory.createEmptyBorder(4,0,0,4));

		JPanel paymentSummaryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0,0));
		paymentSummaryPanel.add(paymentSummaryLabel);
		paymentSummaryPanel.setBorder(BorderFactory.createEmptyBorder(4,0,0,4));
		
		progressPanel.setLayout(new BorderLayout());
		progressPanel.add(scrollPane);

		JPanel bottomPanel = new JPanel();
		bottomPanel.setLayout(new BorderLayout(4,4));
		bottomPanel.add(paymentSummaryPanel,BorderLayout.WEST);
		bottomPanel.add(summaryPanel,BorderLayout.EAST);
		
		JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new BorderLayout(4,4));
		tablePanel.add(progressPanel,BorderLayout.CENTER);
		tablePanel.add(bottomPanel,BorderLayout.SOUTH);
		
		panel.setLayout(new BorderLayout());
		panel.add(filterView.getView(), BorderLayout.NORTH);
		panel.add(tablePanel,BorderLayout.CENTER);
		panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

		// Single selection ties the double-click lookup to exactly one row.
		table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
	    	public void valueChanged(final ListSelectionEvent e) {
	    	}
	    });		
	    table.getTableHeader().addMouseListener(new MouseAdapter() {
	    	public void mouseClicked(final MouseEvent e) {
	    		// The sort is queued with invokeLater, so it runs after this click event has been
	    		// fully dispatched.
	    		SwingUtilities.invokeLater(new Runnable() {
					public void run() {
			    		// This runs on the event thread, where the model fires its events. The column
			    		// index is taken from the click point in view coordinates and converted to the
			    		// model column.
			    		tableModel.sortByColumn(table.convertColumnIndexToModel(table.columnAtPoint(e.getPoint())));
					}
	    		});
	    	}
	    });
	    // Queued rather than called directly, so the focus request happens after the constructor
	    // returns and the caller has placed the panel.
	    SwingUtilities.invokeLater(new Runnable() {
	    	public void run() {
	    		table.requestFocusInWindow();
	    	}
	    });
	}

	public int rowAtPoint(final Point p) {
		return table.rowAtPoint(p);
	}
	

	public int[] getSelectedRows() {
		return table.getSelectedRows();
	}
	
	/**
	 * true starts the progress panel's indicator, false stops it.
	 */
	public void setProgressVisible(boolean visible) {
		if(visible)
			progressPanel.start();
		else 
			progressPanel.stop();
	}
	
	/**
	 * The twelve width settings below assume the model's twelve columns, date first and note last,
	 * so any change to TableModel's column layout must be mirrored here.
	 */
	public void setModel(final TableModel model) {
		tableModel = model;

		table.setModel(tableModel);

		table.getColumnModel().getColumn(0).setPreferredWidth(80);
		table.getColumnModel().getColumn(1).setPreferredWidth(120);
		table.getColumnModel().getColumn(2).setPreferredWidth(60);
		table.getColumnModel().getColumn(3).setPreferredWidth(200);
		table.getColumnModel().getColumn(4).setPreferredWidth(100);
		table.getColumnModel().getColumn(5).setPreferredWidth(90);
		table.getColumnModel().getColumn(6).setPreferredWidth(30);
		table.getColumnModel().getColumn(7).setPreferredWidth(90);
		table.getColumnModel().getColumn(8).setPreferredWidth(50);
		table.getColumnModel().getColumn(9).setPreferredWidth(50);
		table.getColumnModel().getColumn(10).setPreferredWidth(50);
		table.getColumnModel().getColumn(11).setPreferredWidth(150);

		// Every change the model reports recomputes both summary labels; each setModel call
		// registers a new listener on the model it is given.
		tableModel.addTableModelListener(new TableModelListener() {
			public void tableChanged(final TableModelEvent e) {
				calculateSummary();
			}	
		});
		
		// Called once directly so the labels match the new model before it fires any event.
		calculateSummary();
	}

	public JComponent getView() {
		return panel;
	}

	/**
	 * Sums net and tax amounts over the rows passing the current filter, so the totals follow what
	 * the table shows. Rows with net 100.00 and tax 19.00, and net 50.00 and tax 3.50, give Netto
	 * 150.00, Steuern 22.50 and Total 172.50. The difference and payment figures come from values
	 * stored on the table model, not from the rows.
	 */
	private void calculateSummary() {
		double vatTotal = 0.0;
		double nettoTotal = 0.0;

		for (ReportModel model : tableModel.getFilteredData()) {
			nettoTotal += model.getNettoAmount();
			vatTotal += model.getMwstAmount();
		}

		StringBuffer summary = new StringBuffer();
		// The total is taken from the sums before rounding: 10.004 and 1.004 give 11.008, shown as
		// 11.01, while the parts show 10.00 and 1.00.
		double total = nettoTotal + vatTotal;
		nettoTotal = Round.twoDecimals(nettoTotal);
		vatTotal = Round.twoDecimals(vatTotal);


		summary.append("<html><p align=\"right\">Netto: ");
		summary.append(GUI.getDefaultNumberformat().format(nettoTotal));
		summary.append("<br>");
		summary.append("Steuern: ");
		summary.append(GUI.getDefaultNumberformat().format(vatTotal));
		summary.append("<br>");
		summary.append("<br>");		
		summary.append("<b>Total: ");
		summary.append(GUI.getDefaultNumberformat().format(total));
		summary.append("</b>");
		summary.append("<br>");
		summary.append("<br>");		
		summary.append("Differenz: ");
		summary.append(GUI.getDefaultNumberformat().format(tableModel.getTotalDiff()));

		summary.append("</p></html>");


		summaryLabel.setText(summary.toString());

		StringBuffer paymentSummary = new StringBuffer();
		// Net payments are incoming minus outgoing, e.g. 500.00 in and 120.00 out gives 380.00.
		double paymentTotal = tableModel.getPaymentInSum() - tableModel.getPaymentOutSum();
		Round.twoDecimals(paymentTotal);
		paymentSummary.append("<html><p align=\"left\">");
		paymentSummary.append("Zahlungseingänge: ");
		paymentSummary.append(GUI.getDefaultNumberformat().format(tableModel.getPaymentInSum()));
		paymentSummary.append("<br>");
		paymentSummary.append("Zahlungsausgänge: ");
		paymentSummary.append(GUI.getDefaultNumberformat().format(tableModel.getPaymentOutSum()));
		paymentSummary.append("<br>");
		paymentSummary.append("<br>");
		paymentSummary.append("Zahlungen gesamt: <b>");
		paymentSummary.append(GUI.getDefaultNumberformat().format(paymentTotal));
		paymentSummary.append("</b>");
		paymentSummary.append("</p></html>");
		paymentSummaryLabel.setText(paymentSummary.toString());
		
	}

	/**
	 * On double-click, opens the customer that owns the clicked row's invoice number; the wait
	 * cursor stays on the panel until the lookup ends.
	 */
	private class TableDoubleClickListener extends DoubleClickListener {
		public void doubleClicked(final MouseEvent e) { 
			panel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			// The selected row is read here on the event thread. The customer lookup runs a query,
			// so it is done on a separate thread; the Swing calls go back to the event thread.
			final int selectedRow = table.getSelectedRow();
			Thread t = new Thread() {
				public void run() { 
					try {
					// If no row is selected, the index is -1, and getValue must tolerate that for
					// the null check to apply.
					ReportModel model = tableModel.getValue(selectedRow);
					if(model != null) { 
						String invoiceNumber = model.getInvoicenumber();
						// A row without an invoice number leads to no lookup and no dialog, only
						// the cursor reset.
						if(invoiceNumber != null) { 
							SerialNumberQuery query = new SerialNumberQuery();
							query.setText(invoiceNumber);

							CustomerQueryList ql = new CustomerQueryList();
							ql.add(query);

							final CustomerSet customers = ql.perform();
							// Only a unique match opens the customer; no match and several matches
							// both end in the not-found dialog.
							if(customers.size() == 1) { 
								final CustomerModel customer = ModelHelper.getCustomer(customers.iterator().next());
								if(customer != null) { 
									// The procedure is fetched before switching threads; if none
									// is found, the customer is still shown without opening a
									// procedure.
									final ProcedureModel procedure = customer.getProcedure(invoiceNumber);
									SwingUtilities.invokeLater(new Runnable() {
										public void run() {
											Application.getMainFrame().setModel(customer);
											Application.getMainFrame().show();
											if(procedure != null) { 
												Application.getMainFrame().show(procedure);
											}
										}
									});
								}
							} else { 
								SwingUtilities.invokeLater(new Runnable() {
									public void run() {
										DialogFactory.showInfoDialog("Fehler", "Diese Rechnungsnummer konnte nicht gefunden werden.");
									}
								});
							}
						}
					}
					} finally {
						// The cursor is reset on the event thread on every path.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
							}
						});
					}
				}
			};
			t.start();
		}
	}

	
	/**
	 * Shows a tax rate as a percentage with up to two decimals in the default locale's style, e.g.
	 * 0.075 becomes 7.5 percent; any value that is not an MwstModel, null included, renders as an
	 * empty string.
	 */
	private class MwstTableCellRenderer extends WJAbstractTableCellRenderer {
		private NumberFormat format;

		public MwstTableCellRenderer() {
			setHorizontalAlignment(RIGHT);
			format = NumberFormat.getPercentInstance();
			format.setMaximumFractionDigits(2);
		}

		public String getStringValue(final Object value) {
			if(value instanceof MwstModel) {
				MwstModel mwst = (MwstModel)value;
				return format.format(mwst.getValue());
			} else 
				return "";
		}
		
	}

}
