/*
 * Lists the inventory entries of one product in a table and lets the user add or delete entries
 * from a toolbar. setModel stores the product and reloads. The reload clears the table, starts the
 * busy indicator, fetches the entries on a background thread and hands the list to the Swing event
 * thread. Adding opens an editor on a new entry for the product, and deleting asks for
 * confirmation first. Both reload the table when they finish.
 */
package de.garvirel.pleasure.product.view.inventory;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.InventoryModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.service.InventoryService;
import de.garvirel.pleasure.editor.EditorEvent;
import de.garvirel.pleasure.editor.EditorListener;
import de.garvirel.pleasure.editor.global.InventoryEditor;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.util.WJResources;

import java.awt.event.ActionEvent;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class InventoryController {

	private final InventoryService service = ModelHelper.getServices().getInventoryService();
	private final InventoryView view = new InventoryView();
	private final InventoryTableModel tableModel = new InventoryTableModel();
	private final Action addAction = new AddAction();
	private final Action deleteAction = new DeleteAction();
	private ProductModel productModel;

	/**
	 * A single thread runs the loads one after another in the order they were requested. Each load
	 * posts its table update before the next load starts, so the last requested product's rows are
	 * the ones that end up shown.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
		
	public InventoryController() {
		final Action actions[] = new Action[] { addAction, deleteAction };
		view.setModel(tableModel);
		view.getToolBar().add(actions);
	}

	public void setModel(ProductModel product) {
		productModel = product;
		populateTableModel();
	}

	public JComponent getView() {
		return view.getView();
	}

	private void populateTableModel() {
		view.setLoading(true);
		// The table is emptied up front so that rows from the previous product do not stay visible
		// while the new load runs.
		tableModel.setData(new LinkedList<InventoryModel>());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// productModel is read when the task runs, not when it was queued. If the product
				// is null, the table stays empty and only the indicator is stopped.
				if (productModel != null) {
					final List<InventoryModel> inventories = service.getInventories(productModel);
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							tableModel.setData(inventories);
						}
					});
				}
				// The indicator stops whether or not any entries were fetched.
				view.setLoading(false);
			}
		});
	}

	private class AddAction extends AbstractAction {
		private AddAction() {
			putValue(Action.SHORT_DESCRIPTION, "Neu");
			putValue(Action.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/add.png"));
		}

		public void actionPerformed(ActionEvent e) {
			// Without a current product the action does nothing, because a new entry is created
			// for that product.
			if (productModel != null) {
				System.out.println("AddAction");
				final InventoryModel model = service.createInventoryModel(productModel);
				InventoryEditor editor = new InventoryEditor(model);
				// When the editor reports that editing has finished, the table is reloaded so the
				// saved entry appears.
				editor.addListener(new EditorListener() {
					public void editingFinished(EditorEvent event) {
						populateTableModel();
					}
				});
			}
		}
	}

	private class DeleteAction extends AbstractAction {
		private DeleteAction() {
			putValue(Action.SHORT_DESCRIPTION, "L\u00f6schen");
			putValue(Action.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/trash.png"));
		}

		public void actionPerformed(ActionEvent e) {
			int row = view.getSelectedRow();
			// getSelectedRow returns -1 when no row is selected, so nothing is deleted.
			if (row < 0) return;
			InventoryModel model = tableModel.getValue(row);
			if (model != null) {
				String message = "Sind Sie sicher, dass Sie diesen Inventureintrag l\u00f6schen m\u00f6chten?";
				if (DialogFactory.showDeleteConfirmDialog(message)) {
					// The table is reloaded only if delete reports success, so a failed delete
					// leaves the shown rows unchanged.
					if (model.delete()) populateTableModel();
				}
			}
		}
	}
	
}
