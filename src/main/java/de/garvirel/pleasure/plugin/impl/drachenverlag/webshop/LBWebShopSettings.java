/*
 * Bundles the configuration for one web shop: a display title, the data service for that shop, a
 * ressort with ID 110 and the shipping stock number "vk19".
 */
package de.garvirel.pleasure.plugin.impl.drachenverlag.webshop;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.plugin.webshop.AbstractWebDataService;

public class LBWebShopSettings implements WebShopSettings {

	private AbstractWebDataService service;
	private RessortModel ressort;
	
	/**
	 * Service and ressort are created once here, so the ressort lookup happens when the settings
	 * object is built.
	 */
	public LBWebShopSettings() {

		service = new LinnardBardillWebDataService();
		ressort = ModelHelper.getServices().getRessortService().getByID(110);
	}
	
	public String getTitle() {
		return "shop-c.example";
	}

	public AbstractWebDataService getService() {
		return service;
	}

	public RessortModel getRessort() {
		return ressort;
	}

	@Override
	public String getShippingStockNo() {
		return "vk19";
	}
}
