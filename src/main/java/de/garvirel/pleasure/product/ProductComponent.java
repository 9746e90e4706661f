package de.garvirel.pleasure.product;

import de.garvirel.pleasure.administration.AdministrationComponent;
import de.garvirel.pleasure.backend.model.global.ProductGroupModel;
import de.garvirel.pleasure.product.view.AdminColumnView;
import de.garvirel.pleasure.product.view.ColumnPanel;
import de.garvirel.pleasure.product.view.price.PriceColumn;
import de.garvirel.pleasure.product.view.product.ProductColumnView;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * The business component for managing products and product groups within a three
 * pane layout.
 */
public class ProductComponent implements AdministrationComponent {

	/**
	 * Holds the group, product and price columns; the getters hand them out for outside refreshes.
	 */
	private ColumnPanel columnPanel;
	
	public ProductComponent(JFrame parent) {
		columnPanel = new ColumnPanel(parent);
	}
	
	@Override
	public String getTitle() {
		return "Produkte";
	}

	/**
	 * Returns the column showing all product groups.
	 * @return AdminColumnView
	 */
	public AdminColumnView<ProductGroupModel> getGroupColumn() {
		return columnPanel.getGroupColumn();
	}
	
	/**
	 * Returns the column showing all products for the currently selected product group.
	 * @return ProductColumnView
	 */
	public ProductColumnView getProductColumn() {
		return columnPanel.getProductColumn();
	}
	
	/**
	 * Returns the column showing all prices for the currently selected product.
	 * @return PriceColumn
	 */
	public PriceColumn getPriceColumn() {
		return columnPanel.getPriceColumn();
	}
	
	@Override
	public JComponent getView() {
	
		return columnPanel.getView();
	
	}

	@Override
	public boolean requestClose() {

		// Closing is never refused.
		return true;
	
	}
	
	@Override
	public void init() {
	
		
	
	}

}
