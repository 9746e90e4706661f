/*
 * Rebooks every stored procedure. The menu action starts a background thread that loads all
 * ProcedureModel records, books each one with a single Accountant and collects the results in one
 * Transaction stored at the end. Progress is shown in a monitor window. The runner field keeps a
 * second run from starting while one is active.
 */
package de.garvirel.pleasure.plugin.impl.humantouch;

import de.garvirel.pleasure.accounting.Accountant;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ReBookAll {
	
	private Action menuAction;
	private Thread runner;

	public ReBookAll() {
		this.menuAction = new MenuAction();
		this.runner = null;
	}

	public Action getMenuAction() {
		return this.menuAction;
	}
	
	private class MenuAction extends AbstractAction {
		public MenuAction() {
			super("Neu verbuchen");
		}
		@Override
		public void actionPerformed(ActionEvent e) {
			// While runner is set, a click only beeps. The thread clears the field when its run
			// completes.
			if (ReBookAll.this.runner == null) {
				ReBookAll.this.runner = new ExportRunner();
				ReBookAll.this.runner.start();
			} else {
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}
	
	private class ExportRunner extends Thread {
		
		private Transaction transaction = new Transaction();
		private WJProgressMonitor progressMonitor = new WJProgressMonitor("Neu verbuchen");
		
		@Override
		public void run() {

			this.progressMonitor.setStatusIndeterminate(true);
			this.progressMonitor.setStatus("Alle Buchungen löschen");

			this.progressMonitor.setStatus("Vorgänge laden");
			this.progressMonitor.show();
			Collection<ProcedureModel> list = PersistUtil.getInstance().getAll(ProcedureModel.class);
			Accountant acc = new Accountant();
			// The counter is reported before each booking, so progress runs from 0 to total-1
			// during the loop: three procedures show 0, 1, 2.
			int counter = 0;
			int total = list.size();
			this.progressMonitor.setMaxValue(total);
			for (ProcedureModel procedure : list) {
				this.progressMonitor.setStatus(counter);
				this.transaction.add(acc.book(procedure));
				counter++;
			}
			this.progressMonitor.setStatus("Speichere ...");
			// All bookings are stored in one call after the loop, not one per procedure.
			this.transaction.store();
			// Cleared before the monitor closes so that the next click can start a new run.
			ReBookAll.this.runner = null;
			this.progressMonitor.close();
		}		
	}
}
