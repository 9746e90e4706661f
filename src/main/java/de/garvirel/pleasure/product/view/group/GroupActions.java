/*
 * Carries out the add, remove, duplicate, edit and selection actions for the product-group column
 * of the admin view. Each change that adds or deletes a group refreshes the product service and
 * then reloads the group column, clearing the product and price columns. An edit only redraws the
 * group list. Selecting a group passes it to the product column.
 */
package de.garvirel.pleasure.product.view.group;

import de.garvirel.pleasure.audit.Audit;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.AddonModel;
import de.garvirel.pleasure.backend.model.global.ProductGroupModel;
import de.garvirel.pleasure.backend.service.ProductService;
import de.garvirel.pleasure.editor.EditorEvent;
import de.garvirel.pleasure.editor.EditorListener;
import de.garvirel.pleasure.editor.global.ProductGroupEditor;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.product.view.AdminColumnView;
import de.garvirel.pleasure.product.view.ColumnPanel;

import java.util.List;

import javax.swing.JFrame;

public class GroupActions implements AdminColumnView.Listener<ProductGroupModel> {

	private ColumnPanel view;

	private JFrame parent;

	private ProductService service = ModelHelper.getServices()
			.getProductService();

	public GroupActions(ColumnPanel view, JFrame parent) {
		this.view = view;
		this.parent = parent;
	}

	@Override
	public void add() {
		// A new group comes from the service, and the listener on its editor reloads everything
		// once editing finishes.
		ProductGroupModel model = this.service.createProductGroup();

		ProductGroupEditor editor = new ProductGroupEditor(model);
		editor.addListener(new EditorListener() {

			@Override
			public void editingFinished(EditorEvent event) {
				service.refresh();
				refreshAll();
			}

		});

	}

	@Override
	public void remove(ProductGroupModel model) {
		String message = "Sind Sie sicher, dass Sie die Produktgruppe \""
				+ model.getName() + "\" l\u00f6schen m\u00f6chten?";
		if (DialogFactory.showDeleteConfirmDialog(message)) {
			// Addon links to the group must go before the group itself can be deleted; if the
			// delete then fails, the addons get them back.
			List<AddonModel> linked = ModelHelper.getServices().getAddonService()
					.removeProductGroup(model);

			// On success the deletion is audited and the columns are reloaded; on failure each
			// unlinked addon gets the group back and is saved again.
			if (model.delete()) {
				Audit.deleted(model);
				this.service.refresh();
				refreshAll();
			} else {
				for (AddonModel addon : linked) {
					addon.getProductGroups().add(model);
					addon.save();
				}
			}
		}
	}

	@Override
	public void duplicate(ProductGroupModel model) {
		// The copy takes only the name and the corporation from the original and is saved at once.
		ProductGroupModel newModel = this.service.createProductGroup();
		newModel.setName(model.getName());
		newModel.setCorporation(model.getCorporation());
		newModel.save();

		this.service.refresh();

		refreshAll();
	}

	/**
	 * Reloads every group from the service and empties the product and price columns, because the
	 * group they showed may be gone or no longer selected.
	 */
	private void refreshAll() {
		this.view.getGroupColumn().setData(this.service.getAllProductGroups());
		this.view.getProductColumn().setModel(null);
		this.view.getPriceColumn().setProduct(null);
	}

	@Override
	public void edit(ProductGroupModel model) {
		ProductGroupEditor editor = new ProductGroupEditor(model);
		editor.addListener(new EditorListener() {

			@Override
			public void editingFinished(EditorEvent event) {
				// Only redraws the group list, without asking the service for the groups again.
				view.getGroupColumn().updateList();
			}

		});
	}

	@Override
	public void selectionChanged(ProductGroupModel model) {
		this.view.getProductColumn().setModel(model);
	}

}
