/*
 * Wraps a PriceManagerPanel as an administration tab, forwarding its view and init to the panel.
 */
package de.garvirel.pleasure.product;

import de.garvirel.pleasure.administration.AdministrationComponent;
import de.garvirel.pleasure.product.pricemanager.PriceManagerPanel;

import javax.swing.JComponent;
import javax.swing.JFrame;

public class PriceManagerComponent implements AdministrationComponent {

	private PriceManagerPanel pricePanel;
	
	public PriceManagerComponent(JFrame parent) {
		pricePanel = new PriceManagerPanel(parent);
	}
	
	@Override
	public String getTitle() {
	
		return "Preis-Manager";
		
	}

	@Override
	public JComponent getView() {
	
		return pricePanel.getView();
		
	}

	@Override
	public boolean requestClose() {

		// Closing is never refused, whatever state the price panel holds.
		return true;
	
	}
	
	@Override
	public void init() {
	
		pricePanel.init();
	
	}
	
}
