/*
 * Per-shop values read by the dashboard and import runner: title, data service, invoice ressort
 * and shipping stock number.
 */
package de.garvirel.pleasure.plugin.impl.garvirel.webshop;

import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.plugin.webshop.AbstractWebDataService;

interface WebShopSettings
{
	String getTitle();
	AbstractWebDataService getService();
	RessortModel getRessort();
	String getShippingStockNo();
}
