/*
 * Builds the tab set for product administration: the product column view, then five generic edit
 * tabs for addons, subscribeables, country groups, discount groups and units, then the price
 * manager. Each edit tab pairs an editor panel with the service backing its list and a renderer
 * for its entries. The product component is kept in a field so callers can reach its columns.
 */
package de.garvirel.pleasure.product;

import de.garvirel.pleasure.administration.component.sub.DefaultEditComponent;
import de.garvirel.pleasure.administration.component.top.AbstractTabbedTopComponent;
import de.garvirel.pleasure.administration.view.AddonCellRenderer;
import de.garvirel.pleasure.administration.view.CountryGroupCellRenderer;
import de.garvirel.pleasure.administration.view.DiscountGroupCellRenderer;
import de.garvirel.pleasure.administration.view.SubscribeableCellRenderer;
import de.garvirel.pleasure.administration.view.UnitCellRenderer;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.editor.view.AddonPanel;
import de.garvirel.pleasure.editor.view.CountryGroupPanel;
import de.garvirel.pleasure.editor.view.DiscountGroupPanel;
import de.garvirel.pleasure.editor.view.SubscribeablePanel;
import de.garvirel.pleasure.editor.view.UnitPanel;
import de.garvirel.util.WJResources;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * The top component to manage all products and product preferences.
 */
public class ProductTopComponent extends AbstractTabbedTopComponent {

	/**
	 * Held so getProductComponent returns the same instance that is added as the first tab.
	 */
	private ProductComponent productComponent;
	
	/**
	 * Constructs a new ProductTopComponent
	 * @param parent the parent frame to use for modal dialogs
	 */
	public ProductTopComponent(JFrame parent) {
		
		// The parent frame is passed on to the product component, and later to the price manager,
		// as the owner for their dialogs.
		productComponent = new ProductComponent(parent);
		tabPane.addComponent(productComponent);
		// Each DefaultEditComponent takes a tab title, an editor panel, the service supplying its
		// entries and a renderer for them; the diamond infers the model type from these arguments.
		tabPane.addComponent(new DefaultEditComponent<>(
				"Rabatte", new AddonPanel(), 
				ModelHelper.getServices().getAddonService(),
				new AddonCellRenderer()));
		tabPane.addComponent(new DefaultEditComponent<>(
				"Abos", new SubscribeablePanel(), 
				ModelHelper.getServices().getSubscribeableService(),
				new SubscribeableCellRenderer()));
		tabPane.addComponent(new DefaultEditComponent<>(
				"L\u00e4nder" + "gruppen", new CountryGroupPanel(), 
				ModelHelper.getServices().getCountryGroupService(),
				new CountryGroupCellRenderer()));
		tabPane.addComponent(new DefaultEditComponent<>(
				"Preisgruppen", new DiscountGroupPanel(), 
				ModelHelper.getServices().getDiscountGroupService(),
				new DiscountGroupCellRenderer()));
		tabPane.addComponent(new DefaultEditComponent<>(
				"Einheiten", new UnitPanel(), 
				ModelHelper.getServices().getUnitService(),
				new UnitCellRenderer()));
		// The price manager hands the parent frame on to its PriceManagerPanel.
		tabPane.addComponent(new PriceManagerComponent(parent));
		

	}

	@Override
	public String getTitle() {
	
		return "Produkte";
	
	}

	@Override
	public Icon getIcon() {

		// The icon is fetched through the resource loader on every call rather than cached here.
		return WJResources.getLoader().getIcon("images/adm/products.png");

	}
	
	/**
	 * Returns the embedded ProductComponent
	 * @return ProductComponent
	 */
	public ProductComponent getProductComponent() {
		return productComponent;
	}
	
}
