/*
 * Settings for the first shop. They pair its data service with ressort 120 and shipping stock
 * number vk19. The ressort is looked up once per instance, when the field initializer runs.
 */
package de.garvirel.pleasure.plugin.impl.garvirel.webshop;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.plugin.webshop.AbstractWebDataService;

public class ABWebShopSettings implements WebShopSettings
{
	private AbstractWebDataService service = new AndrewBondWebDataService();
	private RessortModel ressort = ModelHelper.getServices().getRessortService().getByID(120);
	
	@Override
	public String getTitle()
	{
		return "shop-one.example";
	}

	@Override
	public AbstractWebDataService getService()
	{
		return service;
	}

	@Override
	public RessortModel getRessort()
	{
		return ressort;
	}

	@Override
	public String getShippingStockNo()
	{
		return "vk19";
	}
}
