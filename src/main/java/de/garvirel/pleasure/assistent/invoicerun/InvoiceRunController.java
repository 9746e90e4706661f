/*
 * Opens the invoice-run dialog, with a positions tab and a settings tab, and drives a single
 * InvoiceRunWorker from it. The run button is enabled only while the position table has rows.
 * Pressing it builds a new ConfigurationModel from both views and starts the worker. The cancel
 * button interrupts a running worker, or closes the dialog when none is running. The worker field
 * is the shared state: a listener clears it when the worker finishes and relabels cancel as close.
 */
package de.garvirel.pleasure.assistent.invoicerun;

import de.garvirel.event.ProcessAdapter;
import de.garvirel.event.ProcessEvent;
import de.garvirel.pleasure.application.Application;
import de.garvirel.ui.swing.WJDialogFrame;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JTabbedPane;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class InvoiceRunController {
	private WJDialogFrame frame = new WJDialogFrame("Rechnungslauf");
	private PositionTableView tableView;
	private ConfigurationView configView;
	private JTabbedPane tabPane;
	private Action runAction;
	private Action cancelAction;
	
	private InvoiceRunWorker worker = null;
	
	/**
	 * Each invocation opens a new, independent invoice-run dialog with its own views and worker.
	 */
	public static class ShowAction extends AbstractAction {
		public ShowAction() {
			super("Rechnungslauf");
		}
		public void actionPerformed(ActionEvent e) {
			new InvoiceRunController();
		}
	}
	
	public InvoiceRunController() {
		tableView = new PositionTableView();
		configView = new ConfigurationView();
		tabPane = new JTabbedPane();
		runAction = new RunAction();
		cancelAction = new CancelAction();
		
		tabPane.addTab("Positionen", tableView.getView());
		tabPane.addTab("Einstellungen", configView.getView());
		tabPane.setPreferredSize(new Dimension(900, 550));
		// Re-evaluated on every table change, so removing the last row disables the run button
		// again.
		tableView.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				TableModel tblModel = (TableModel) e.getSource();
				runAction.setEnabled(tblModel.getRowCount() > 0);
			}
		});
		
		frame.setContentView(tabPane);
		frame.setOKAction(runAction);
		frame.setCancelAction(cancelAction);
		frame.show();
	}
	
	private class WorkerListener extends ProcessAdapter {
		public void processFinished(ProcessEvent e) {
			worker = null;
			// The run action is not re-enabled here; it only becomes available again through the
			// next table change.
			cancelAction.setEnabled(true);
			cancelAction.putValue(Action.NAME, Application.getResources().getString("close"));
		}
	}
	
	private class CancelAction extends AbstractAction {
		public CancelAction() {
			super(Application.getResources().getString("close"));
		}
		public void actionPerformed(ActionEvent e) {
			if(worker != null) {
				worker.interrupt();
			} else {
				frame.close();
			}
		}
	}
	
	private class RunAction extends AbstractAction {
		public RunAction() {
			super(Application.getResources().getString("execute"));
			// Disabled until the table listener reports at least one row.
			setEnabled(false);
		}
		public void actionPerformed(ActionEvent e) {
			if(worker == null) {
				// Disabled at once, and cancel is relabelled, so that the same button now
				// interrupts the run instead of closing the dialog.
				this.setEnabled(false);
				cancelAction.putValue(Action.NAME, Application.getResources().getString("cancel"));
				ConfigurationModel config = new ConfigurationModel();
				// The table view fills the fresh model first and the settings view second; the
				// worker then receives the completed model.
				tableView.configure(config);
				configView.configure(config);
				worker = new InvoiceRunWorker(config, frame);
				worker.addListener(new WorkerListener());
				worker.start();
			} else {
				// A run request while a worker is still active only beeps and starts nothing.
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}
}
