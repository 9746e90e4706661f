/*
 * Shows a product's prices as a list with add, duplicate and delete actions, and below it tabs for
 * photo, inventory and stock. setProduct passes the product to the image panel and both
 * controllers, fills the list with the sorted prices and turns the add action and the inventory
 * tab on or off. The editors, duplicate and delete all end by fetching the product again by ID and
 * calling setProduct, so the list shows the stored state. The list selection decides whether
 * duplicate and delete are enabled.
 */
package de.garvirel.pleasure.product.view.price;

import de.garvirel.pleasure.audit.Audit;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.service.ProductService;
import de.garvirel.pleasure.editor.EditorEvent;
import de.garvirel.pleasure.editor.EditorListener;
import de.garvirel.pleasure.editor.global.PriceEditor;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.product.view.ImagePanel;
import de.garvirel.pleasure.product.view.batch.BatchController;
import de.garvirel.pleasure.product.view.inventory.InventoryController;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.ui.model.CollectionListModel;
import de.garvirel.ui.swing.WJToolBar;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PriceColumn {

	private final JPanel contentPanel = new JPanel();
	private final Action addAction = new AddAction();
	private final Action duplicateAction = new DuplicateAction();
	private final Action removeAction = new DeleteAction();
	private final JList list = new JList();
	private final CollectionListModel<PriceModel> listModel = new CollectionListModel<PriceModel>();
	private final ImagePanel imagePanel = new ImagePanel();
	private final ProductService service = ModelHelper.getServices().getProductService();
	private final InventoryController inventoryController = new InventoryController();
	private final BatchController batchController = new BatchController();
	private final JTabbedPane contextTabPane = new JTabbedPane();

	private ProductModel productModel;
	
	public PriceColumn() {
		// List
		list.setModel(listModel);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.addListSelectionListener(new MyListSelectionListener());
		list.addMouseListener(new ListDoubleClickListener());
		list.setCellRenderer(new PriceCellRenderer());
		// Six rows set the list's preferred visible height.
		list.setVisibleRowCount(6);
		// A prototype value makes the list use one fixed cell width and height taken from the
		// renderer. The renderer treats this string as a non-price value and measures its fixed
		// texts.
		list.setPrototypeCellValue("asdasdas");

		// TabbedPane
		contextTabPane.addTab("Foto", imagePanel.getView());
		contextTabPane.addTab("Inventur", inventoryController.getView());
		// Tab indices are relied on later: index 1 is the inventory tab, which setProduct enables
		// or disables.
		contextTabPane.addTab("Lagerbestand", batchController.getView());
		contextTabPane.setPreferredSize(new Dimension(250,250));
		
		// ToolBar
		WJToolBar toolbar = new WJToolBar();
		JLabel title = new JLabel("Preise");
		final Action actions[] = new Action[] { addAction, duplicateAction, removeAction };
		toolbar.add(actions);
		toolbar.addSeparator();
		toolbar.add(title);

		// Buttons
		addAction.setEnabled(false);
		duplicateAction.setEnabled(false);
		removeAction.setEnabled(false);
		
		// ContentPanel
		contentPanel.setLayout(new BorderLayout(6, 6));
		contentPanel.setOpaque(false);
		contentPanel.add(toolbar.getView(), BorderLayout.NORTH);
		contentPanel.add(GUI.getFactory().createScrollPane(list), BorderLayout.CENTER);
		contentPanel.add(contextTabPane, BorderLayout.SOUTH);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		contentPanel.setPreferredSize(new Dimension(250, 450));
	}
	
	private PriceModel getSelectedItem() {
		Object selected = list.getSelectedValue();
		if (selected instanceof PriceModel) return (PriceModel) selected;
		return null;
	}

	public JComponent getView()
	{	return contentPanel;}
	
	public void setProduct( final ProductModel product) {
		this.productModel = product;
		imagePanel.setProductModel(product);
		inventoryController.setModel(product);
		batchController.setModel(product);
		
		// A null product clears the list and disables add. The child views still receive the null
		// through the calls above.
		if (productModel == null) {
			listModel.clear();
			addAction.setEnabled(false);
		} else {
			listModel.setData(productModel.getSortedPrices());
			addAction.setEnabled(true);
			
			// For a product that is not deliverable, the inventory tab is disabled. If that tab is
			// showing, the photo tab is selected first so a disabled tab is not left selected.
			if(!productModel.isDeliverable()){
				if(contextTabPane.getSelectedIndex() == 1){
					contextTabPane.setSelectedIndex(0);
				}
				contextTabPane.setEnabledAt(1, false);
			}
			else{
				contextTabPane.setEnabledAt(1, true);
			}
		}
	}
	
	/**
	 * Fetches a fresh copy of the current product from the service and reapplies it. This does
	 * nothing when no product is set.
	 */
	private void refresh() {
		if (productModel != null) {
			setProduct(service.getProductByID(productModel.getID()));
		}
	}

	protected class AddAction extends AbstractAction {
		private AddAction() {
			putValue(Action.SHORT_DESCRIPTION, "Neu");
			putValue(Action.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/add.png"));
		}

		public void actionPerformed(ActionEvent e) {
			// The new price is attached to the current product before its editor opens. This
			// action is only enabled while a product is set.
			PriceModel price = service.createPrice();
			price.setProduct(productModel);
			PriceEditor editor = new PriceEditor(price);
			editor.addListener(new EditorListener() {
				public void editingFinished(EditorEvent event) {
					refresh();
				}
			});
		}
	}

	protected class DuplicateAction extends AbstractAction {
		private DuplicateAction() {
			putValue(Action.SHORT_DESCRIPTION, "Duplizieren");
			putValue(Action.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/duplicate.png"));
		}

		public void actionPerformed(ActionEvent e) {
			PriceModel oldPrice = getSelectedItem();
			if(oldPrice != null) {
				// The copy is saved, the service is refreshed and the product is fetched again by
				// ID, so the duplicate appears in the list.
				PriceModel newPrice = oldPrice.replicate();
				newPrice.save();
				service.refresh();
				setProduct(service.getProductByID(productModel.getID()));
			}
		}
	}

	protected class DeleteAction extends AbstractAction {
		private DeleteAction() {
			putValue(Action.SHORT_DESCRIPTION, "L\u00f6schen");
			putValue(Action.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/trash.png"));
		}

		public void actionPerformed(ActionEvent e) {
			PriceModel model = getSelectedItem();
			if (model != null) {
				String message = "Sind Sie sicher, dass Sie diesen Preis l\u00f6schen m\u00f6chten?";
				// The deletion goes ahead only after the user confirms.
				if (DialogFactory.showDeleteConfirmDialog(message)) {
					model.getProduct();
					// The audit entry and the reload happen only if delete reports success.
					if (model.delete()) {
						Audit.deleted(model);
						setProduct(service.getProductByID(productModel.getID()));
					}
				}
			}
		}
	}

	protected class MyListSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			PriceModel price = getSelectedItem();
			// Duplicate and delete are enabled only while the selected value is a PriceModel.
			// Clearing the selection disables both.
			boolean enable = price != null;
			removeAction.setEnabled(enable);
			duplicateAction.setEnabled(enable);
		}
	}
	
	protected class ListDoubleClickListener extends DoubleClickListener {
		public void doubleClicked(MouseEvent e) {
			PriceModel price = getSelectedItem();
			// A double-click opens the editor on the selected price and reloads the product when
			// editing finishes. Nothing happens if no price is selected.
			if (price != null) {
				PriceEditor editor = new PriceEditor(price);
				editor.addListener(new EditorListener() {
					public void editingFinished(EditorEvent event) {
						refresh();
					}
				});
			}
		}
	}	
	
}
