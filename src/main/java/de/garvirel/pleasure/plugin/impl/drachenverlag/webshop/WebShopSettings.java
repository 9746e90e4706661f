package de.garvirel.pleasure.plugin.impl.drachenverlag.webshop;

import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.plugin.webshop.AbstractWebDataService;

/**
 * Diese Schnittstelle bietet Zugriff auf Einstellungen, die für die Ressorts
 * der Webshops unterschiedlich sein können.
 *
 */
interface WebShopSettings {

    String getTitle();

    AbstractWebDataService getService();

    RessortModel getRessort();

    /**
     * Stock number of the product used for the shipping position.
     */
    String getShippingStockNo();
}
