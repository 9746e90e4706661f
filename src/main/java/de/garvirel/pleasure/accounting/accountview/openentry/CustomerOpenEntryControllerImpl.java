/*
 * Drives the open-entries table for one customer. It fills a CustomerOpenEntryTableModel from the
 * customer's account context, wires actions and mouse handling into the view, and reloads whenever
 * that context reports a change. Edits to the dunning block and dunning level update the shown row
 * at once. They are then saved on a new background thread, which loads the entry by ID and saves
 * its receipt. Double-clicking a row opens a receipt editor the same way.
 */
package de.garvirel.pleasure.accounting.accountview.openentry;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.accounting.accountview.OpenEntrySelectionListener;
import de.garvirel.pleasure.accounting.openentry.DunningAssistent;
import de.garvirel.pleasure.accounting.openentry.OpenEntryModel;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.backend.model.global.DunningLevelModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.editor.EditorEvent;
import de.garvirel.pleasure.editor.EditorListener;
import de.garvirel.pleasure.editor.global.ReceiptEditor;
import de.garvirel.ui.swing.Glyphicon;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CustomerOpenEntryControllerImpl implements CustomerOpenEntryController{
	private CustomerOpenEntryTableModel model = new CustomerOpenEntryTableModel();
	private CustomerOpenEntryView view = new CustomerOpenEntryView(this);
	private ModelChangeListener customerChangeListener;
	private CustomerModel customer;

	/**
	 * The view receives its model, actions and mouse listener before build() runs, so all are in
	 * place when it builds itself.
	 */
	public CustomerOpenEntryControllerImpl() {
		view.setModel(model);
		
		// Kept in a field so setCustomer can detach exactly this listener from the previous
		// customer.
		customerChangeListener = new ModelChangeListener() {
			@Override
			public void modelChanged(ModelChangeEvent e) {
				update();
			}
		};
		
		view.setRunDunningsAction(new RunDunningsAction());
		view.setToggleDunningBlockAction(new ToggleDunningBlockAction());
		view.addTableMouseListener(new TableMouseListener());
		view.build();
	}
	
	@Override
	public void addOpenEntrySelectionListener(
			final OpenEntrySelectionListener listener) {
		// View row indices go straight to the table model, so the listener receives the entry at
		// the selected row, or null when nothing is selected.
		view.addTableSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Skipping adjusting events reports each finished selection once rather than once
				// per drag step.
				if (e.getValueIsAdjusting() == false) {
					int row = view.getSelectedRow();
					if (row == -1) {
						listener.openEntrySelected(null);
					} else {
						listener.openEntrySelected(model.getValue(row));
					}
				}
			}
		});
	}

	@Override
	public void setCustomer(CustomerModel m) {
		if (customer != null) {
			customer.getAccountContext().removeModelChangeListener(customerChangeListener);
		}

		customer = m;
		customer.getAccountContext().addModelChangeListener(customerChangeListener);
		update();
	}

	@Override
	public Component getView() {
		return view.getView();
	}

	@Override
	public String getTitle() {
		return "Offene Posten";
	}

	/**
	 * Replaces the table rows with the context's current open entries; the table model then drops
	 * those the user may not access.
	 */
	private void update() {
		model.setData(customer.getAccountContext().getOpenEntries());
	}
	
	/**
	 * Action that flips the dunning block on every selected row.
	 */
	private class ToggleDunningBlockAction extends AbstractAction {
		public ToggleDunningBlockAction() {
			putValue(SMALL_ICON, new Glyphicon("\uE204"));
			putValue(SHORT_DESCRIPTION, "Mahnsperre umschalten");
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			final int[] rows = view.getSelectedRows();
			for (int row : rows) {
				OpenEntryModel entry = model.getValue(row);
				entry.getInvoiceModel().setDunningBlock(!entry.hasDunningBlock());
				// The row is refreshed at once, before anything is saved.
				model.fireTableRowsUpdated(row, row);
			}
			
			Runnable saveRunner = new Runnable() {
				@Override
				public void run() {
					// Rows are looked up again when the thread runs. The saved flag is the
					// negation of the receipt's freshly loaded flag, not a copy of the row's
					// value.
					for (int row : rows) {
						OpenEntryModel entry = model.getValue(row);
						AccEntryModel accountEntry = PersistUtil.getInstance().loadEntry(entry.getID());

						ReceiptModel receipt = accountEntry.getReceipt();
						receipt.setDunningBlock(!receipt.hasDunningBlock());
						receipt.save();
					}
				}
			};
			Executors.newSingleThreadExecutor().execute(saveRunner);
		}
	}
	
	/**
	 * Opens the dunning assistant for the selected open entries; the action starts disabled.
	 */
	private class RunDunningsAction extends AbstractAction {
		public RunDunningsAction() {
			super(Application.getResources().getString( "account.run.dunning" ));
			setEnabled(false);
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			Collection<OpenEntryModel> openEntryModels = new HashSet<OpenEntryModel>();
			final int[] rows = view.getSelectedRows();
			if (rows != null) {
				for (final int row : rows) {
					// Negative indices and rows without an entry are skipped. An empty selection
					// still opens the assistant, with an empty set.
					if (row > -1) {
						OpenEntryModel m = model.getValue(row);
						if (m != null) {
							openEntryModels.add(m);
						}
					}
				}
				
				new DunningAssistent(openEntryModels).show();
			}
		}
	}

	private class TableMouseListener extends MouseAdapter {
		
		@Override
		public void mousePressed(MouseEvent e) {
			handleMouseEvent(e);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			handleMouseEvent(e);
		}
		
		/**
		 * Returns null when the point lies outside every row.
		 */
		private OpenEntryModel getModelFor(MouseEvent e) {
			int row = view.rowAtPoint(e.getPoint());
			if (row == -1) {
				return null;
			}
			return model.getValue(row);
		}
		
		@Override
		public void mouseClicked(MouseEvent e) {
			// Only double clicks act. Loading the entry and creating the editor run on a new
			// thread, and the row is refreshed when editing finishes.
			if (e.getClickCount() == 2) {
				final int row = view.rowAtPoint(e.getPoint());
				final OpenEntryModel entry  = getModelFor(e);
				if (entry == null) {
					return;
				}
				
				Runnable editRunner = new Runnable() {	
					@Override
					public void run() {
						AccEntryModel accountEntry = PersistUtil.getInstance().loadEntry(entry.getID());
						ReceiptModel receipt = accountEntry.getReceipt();
						ReceiptEditor editor = new ReceiptEditor(receipt);
						editor.addListener(new EditorListener() {
							@Override
							public void editingFinished(EditorEvent event) {
								model.fireTableRowsUpdated(row, row);
							}
						});
					}
				};
				Executors.newSingleThreadExecutor().execute(editRunner);
			}
		}
		
		/**
		 * On a popup trigger over a row, the menu offers one item that clears the dunning level
		 * and one item per dunning level of the entry's ressort's corporation.
		 */
		private void handleMouseEvent(MouseEvent e) {
			final int row = view.rowAtPoint(e.getPoint());
			OpenEntryModel entry  = getModelFor(e);
			
			if (entry != null && e.isPopupTrigger()) {
				Collection<DunningLevelModel> levels = ModelHelper.getServices().getDunningLevelService().getAll(entry.getRessort().getCorporation());
				
				JPopupMenu menu = new JPopupMenu();
				menu.add(new UpdateDunningLevelAction(row, entry, null));
	
				for (DunningLevelModel level : levels) {
					menu.add(new UpdateDunningLevelAction(row, entry, level));
				}
				
				menu.show(view.getTableComponent(), e.getX(), e.getY());
			}
		}
		
	}

	/**
	 * Sets one dunning level on an entry, or none when level is null. row is the table row
	 * captured when the menu was built and is used only for the refresh.
	 */
	private class UpdateDunningLevelAction extends AbstractAction {
		private OpenEntryModel entry;
		private DunningLevelModel level;
		private int row;

		public UpdateDunningLevelAction(int row, OpenEntryModel entry, DunningLevelModel level) {
			this.row = row;
			this.entry = entry;
			this.level = level;
			if (level == null) {
				putValue(NAME, "ohne Mahnstufe");
			} else {
				putValue(NAME, "Mahnstufe " + level.getLevel());
			}
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
			// The shown row changes at once; the receipt is loaded by ID and saved with the same
			// level on a new thread.
			entry.getInvoiceModel().setDunningLevel(level);
			model.fireTableRowsUpdated(row, row);
			
			Runnable saveRunner = new Runnable() {
				@Override
				public void run() {
					AccEntryModel accountEntry = PersistUtil.getInstance().loadEntry(entry.getID());

					ReceiptModel receipt = accountEntry.getReceipt();
					receipt.setDunningLevel(level);
					receipt.save();
				}
			};			
			Executors.newSingleThreadExecutor().execute(saveRunner);		
		}
	}
}
