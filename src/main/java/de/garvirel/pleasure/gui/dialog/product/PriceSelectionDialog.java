/*
 * Lets the user pick one price for a product in a modal dialog with columns for product group,
 * category, product and price, plus a search field. Callers set the corporation, customer and
 * currency (directly or through setProcedure) and an optional product to preselect. They then call
 * show, which blocks until the dialog closes, and read getOption and getSelectedPrice afterwards.
 * Selecting a group fills the products and categories, a category narrows the products, a product
 * fills the prices, and a selected price enables OK. Two checkbox states are kept in user
 * preferences and restored the next time.
 */
package de.garvirel.pleasure.gui.dialog.product;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductGroupModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.impl.PriceComparator;
import de.garvirel.pleasure.backend.service.ProductService;
import de.garvirel.pleasure.backend.service.priceselection.PriceSelectionStrategy;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.Currency;
import java.util.LinkedList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import org.apache.commons.lang.StringUtils;

public class PriceSelectionDialog {
	
	public static final int CANCEL_OPTION=0;
	public static final int OK_OPTION=1;
	/**
	 * Pseudo category placed first in the category column; choosing it lists all of the group's
	 * products instead of filtering by category.
	 */
	public static final String ALL="Alle";
	
	private JDialog frame=new JDialog();
	private PriceSelectionPanel columnView = new PriceSelectionPanel();
	private Action cancelAction = new CancelAction();
	private Action okAction = new OKAction();
	/**
	 * Starts as cancel, and only the OK action and a double click set OK, so closing the window
	 * any other way reports cancel.
	 */
	private int option = CANCEL_OPTION;
	private ProductService service = ModelHelper.getServices().getProductService();
	private PriceModel selectedPrice = null;
	private CorporationModel corporation;
	private ProductModel preSelectedProduct;
	private CustomerModel customer;
	private Currency currency;
	/**
	 * Per-user preferences node for this class's package, so the two flags below persist beyond
	 * one dialog.
	 */
	private Preferences prefs = Preferences.userNodeForPackage(getClass());

	private boolean showProductCategory = prefs.getBoolean("showProductCategory", false);

	private boolean showOnlySuggestedPrices = prefs.getBoolean("showOnlySuggestedPrices", false);

	public void setPreSelectedProduct(ProductModel preSelectedProduct) {
		this.preSelectedProduct = preSelectedProduct;
	}

	/**
	 * Takes the currency, corporation and customer from the procedure and overwrites anything set
	 * before. The procedure's ressort must not be null either, since its corporation is read
	 * directly.
	 */
	public void setProcedure(ProcedureModel procedure) {
		if(procedure==null) {
			throw new IllegalArgumentException("ProcedureModel must not be null");
		}
		this.currency=procedure.getCurrency();
		this.corporation=procedure.getRessort().getCorporation();
		this.customer=procedure.getCustomer();
	}

	public void setCurrency(Currency c) {
		this.currency = c;
	}

	public void setCustomer(CustomerModel m) {
		this.customer = m;
	}

	public void setCorporation(CorporationModel c) {
		this.corporation = c;
	}

	/**
	 * Setters must run before this call, because the group list is loaded here from corporation.
	 * Customer and currency are read later, each time prices are refreshed.
	 */
	public void show() {
		frame.setTitle("Bitte wählen Sie ein Produkt:");
		frame.setModal(true);
		JButton cancelButton = new JButton(cancelAction);
		JButton okButton = new JButton(okAction);

		JPanel southPanel = new JPanel(new BorderLayout(0, 0));

		JPanel checkPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		final JCheckBox showCategoriesCheckBox = new JCheckBox("Kategorien anzeigen");
		final JCheckBox showOnlySuggestedPricesCheckBox = new JCheckBox("Nur empfohlene Preise anzeigen");

		// The stored flags are applied to the panel and checkboxes before the item listeners are
		// attached, so restoring them does not fire those listeners.
		columnView.showProductCategory(showProductCategory);
		showCategoriesCheckBox.setSelected(showProductCategory);

		showOnlySuggestedPricesCheckBox.setSelected(showOnlySuggestedPrices);

		showCategoriesCheckBox.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				showProductCategory = showCategoriesCheckBox.isSelected();
				prefs.putBoolean("showProductCategory", showProductCategory);
				columnView.showProductCategory(showCategoriesCheckBox.isSelected());
				// Passing null takes the category-filter branch, which clears the search field and
				// reloads the selected group's products for a null category.
				updateProductCategory(null);
				frame.pack();
			}
			
		});

		showOnlySuggestedPricesCheckBox.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				showOnlySuggestedPrices = showOnlySuggestedPricesCheckBox.isSelected();
				prefs.putBoolean("showOnlySuggestedPrices", showOnlySuggestedPrices);
				// Rebuilds the prices of the product currently selected, so the new filter applies
				// at once.
				refreshPriceList(columnView.getProductColumn().getSelectedModel());
			}
			
		});

		checkPanel.add(Box.createHorizontalStrut(10));
		checkPanel.add(showCategoriesCheckBox);
		checkPanel.add(Box.createHorizontalStrut(30));
		checkPanel.add(showOnlySuggestedPricesCheckBox);

		southPanel.add(checkPanel, BorderLayout.NORTH);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(cancelButton);
		buttonPanel.add(okButton);

		southPanel.add(buttonPanel, BorderLayout.EAST);

		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.add(columnView.getView(),BorderLayout.CENTER);
		contentPanel.add(southPanel, BorderLayout.SOUTH);

		
		frame.setContentPane(contentPanel);
		
		frame.getRootPane().setDefaultButton(okButton);
		// Listeners are attached before the group list is filled, so the preselection below runs
		// through them. Selecting the group fills products and categories, and the category
		// listener then reloads the products for ALL.
		columnView.getProductGroupColumn().addListener(new ProductGroupListener());
		columnView.getProductColumn().addListener(new ProductListener());
		columnView.getProductCategoryColumn().addListener(new ColumnView.Listener<String>() {
			
			@Override
			public void selectionChanged(String category) {
				updateProductCategory(category);
			}
			
		});
		columnView.getPriceColumn().addListener(new PriceListener());
		columnView.getPriceColumn().addMouseListener(new PriceDoubleClickListener());
		columnView.addSearchDocumentListener(new SearchFieldListener());
		// Without a corporation every product group is offered; otherwise only that corporation's
		// groups are.
		if(corporation==null) {
			columnView.getProductGroupColumn().setListData(service.getAllProductGroups());
		}
		else {
			columnView.getProductGroupColumn().setListData(service.getAllProductGroups(corporation));
		}
		if(preSelectedProduct!=null) {
			columnView.getProductGroupColumn().setSelectedItem(preSelectedProduct.getProductGroup());
			// The group is selected first, so the product column already holds that group's
			// products when the product is selected.
			columnView.getProductColumn().setSelectedModel(preSelectedProduct);
		}
		// Pack and centre before making the dialog visible, because setVisible on a modal dialog
		// does not return until it closes.
		frame.pack();
		AppUtilities.centerWindowOnScreen(frame);
		frame.setVisible(true);
	}
	
	/**
	 * Does nothing when no group is selected. The search field is cleared first, so the category
	 * choice rather than a search defines the product list.
	 */
	private void updateProductCategory(String category){

		ProductGroupModel group=columnView.getProductGroupColumn().getSelectedItem();
		if (group!=null) {
			columnView.clearSearchField();
			if (ALL.equals(category)) {
				columnView.getProductColumn().setListData(group.getSortedProducts());
			} else {
				columnView.getProductColumn().setListData(group.getSortedProducts(category));
			}
		}
	}

	/**
	 * Lists the product's prices sorted by PriceComparator and highlights the ones the price
	 * selection strategy matches for the current customer and currency. Without a strategy nothing
	 * is highlighted and the suggested-only flag has no effect; with the flag on, only the matches
	 * are listed. Example: if the strategy returns exactly one price, that price is selected,
	 * which through PriceListener enables OK.
	 */
	private void refreshPriceList(ProductModel product) {
		if(product!=null) {
			List<PriceModel> allPrices=product.getSortedPrices();
			List<PriceModel> highlightedPrices=new LinkedList<PriceModel>();
			ProductService service=ModelHelper.getServices().getProductService();
			PriceSelectionStrategy strategy=service.getPriceSelectionStrategy();
			if(strategy!=null) {
				highlightedPrices.addAll(strategy.getMatchingPrices(product, customer, currency));
				if(showOnlySuggestedPrices) {
					allPrices = highlightedPrices;
				}
			}
			Collections.sort(allPrices, new PriceComparator());
			columnView.getPriceColumn().setListData(allPrices);
			columnView.getPriceCellRenderer().setHighlightPrices(highlightedPrices);
			if(highlightedPrices.size()==1) {
				columnView.getPriceColumn().setSelectedItem(highlightedPrices.iterator().next());
			}
		}
		else {
			// With no product, the price column is emptied. This also clears its selection and so
			// disables OK.
			columnView.getPriceColumn().clear();
		}
	}
	
	public PriceModel getSelectedPrice() {
		return this.selectedPrice;
	}
	
	public int getOption() {
		return this.option;
	}
	
	/**
	 * Every edit of the search field, including one made by clearSearchField, leads to the same
	 * update.
	 */
	private class SearchFieldListener implements DocumentListener {

		public void changedUpdate(DocumentEvent e) {
			update(e);
		}

		public void insertUpdate(DocumentEvent e) {
			update(e);
		}

		public void removeUpdate(DocumentEvent e) {
			update(e);
		}

		private void update(final DocumentEvent e) {
			// Deferred so that the text is read, and the columns are changed, only after the
			// document event has finished dispatching.
			SwingUtilities.invokeLater(new Runnable() {

				public void run() {
					String text = null;
					try {
						text = e.getDocument().getText(0, e.getDocument().getLength());
					}
					catch(BadLocationException e) {
						e.printStackTrace();
					}
					if(StringUtils.isNotBlank(text)) {
						// Clearing the group fires ProductGroupListener with null, which empties
						// products and categories before the search results are set.
						columnView.getProductGroupColumn().clearSelection();
						List<ProductModel> products = service.searchProducts(text, corporation);
						columnView.getProductColumn().setListData(products);
						// A single hit is selected straight away.
						if(products.size()==1) {
							columnView.getProductColumn().setSelectedModel(products.iterator().next());
						}
					}
					else if(columnView.getProductGroupColumn().getSelectedItem()==null) {
						// A blank field empties the products only when no group is selected, so
						// clearing the field after a group selection keeps that group's products.
						columnView.getProductColumn().clear();
					}
				}

			});
		}

	}
	
	private class ProductGroupListener implements ColumnView.Listener<ProductGroupModel> {
		
		/**
		 * A null group comes from a cleared selection, for example when a search starts or the
		 * group list is loaded again.
		 */
		public void selectionChanged(ProductGroupModel group) {
			if(group!=null) {
				columnView.clearSearchField();
				columnView.getProductColumn().setListData(group.getSortedProducts());
				// The category list is ALL followed by the group's categories. Selecting ALL makes
				// the category listener reload the products unfiltered.
				List<String> categories = new LinkedList<String>(Arrays.asList(new String[] { ALL }));
				categories.addAll(ModelHelper.getServices().getProductService().getAllProductCategories(group));
				columnView.getProductCategoryColumn().setListData(categories);
				columnView.getProductCategoryColumn().setSelectedItem(ALL);
			}
			else {
				columnView.getProductColumn().clear();
				columnView.getProductCategoryColumn().clear();
			}
		}
	
	}

	private class ProductListener implements ProductColumnView.Listener {
		
		public void selectionChanged(ProductModel product) {
			refreshPriceList(product);
		}
	
	}

	private class PriceListener implements ColumnView.Listener<PriceModel> {
		
		public void selectionChanged(PriceModel price) {
			// OKAction starts disabled, and this is the only place that enables it, so OK is
			// available only while a price is selected.
			okAction.setEnabled(price!=null);
		}
	
	}

	private class CancelAction extends AbstractAction {

		public CancelAction() {
			super();
			this.putValue(Action.NAME, "Abbrechen");
		}

		public void actionPerformed(ActionEvent e) {
			option = CANCEL_OPTION;
			frame.dispose();
		}

	}

	private class OKAction extends AbstractAction {

		public OKAction() {
			super();
			this.putValue(Action.NAME, "Auswählen");
			this.setEnabled(false);
		}

		public void actionPerformed(ActionEvent e) {
			option = OK_OPTION;
			// The price is read from the column at click time rather than taken from the last
			// listener call.
			selectedPrice = columnView.getPriceColumn().getSelectedItem();
			frame.dispose();
		}

	}

	private class PriceDoubleClickListener extends DoubleClickListener {
		
		@Override
		public void doubleClicked(MouseEvent e) {
			// A double click accepts just as OK does, but only while a price is selected.
			if (columnView.getPriceColumn().getSelectedItem() == null) {
				return;
			}
			option = OK_OPTION;
			selectedPrice = columnView.getPriceColumn().getSelectedItem();
			frame.dispose();
		}
		
	}

}
