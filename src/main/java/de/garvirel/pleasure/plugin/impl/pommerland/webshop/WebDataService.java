/*
 * Builds the web-shop transfer URL used by the inherited data service.
 */
package de.garvirel.pleasure.plugin.impl.pommerland.webshop;

import de.garvirel.pleasure.plugin.webshop.AbstractWebDataService;

/**
 * Liefert die Basis-URL für den Datenabruf aus dem Web-Shop.
 */
class WebDataService extends AbstractWebDataService {

	private static final String DOMAIN_NAME = "www.shop.example";
	private static final String AUTHENTICATION = "AUTHENTICATION_PLACEHOLDER";

	@Override
	protected String getBaseURL() {
		StringBuffer sb = new StringBuffer();
		sb.append(System.getProperty("webshop.url", "https://" + DOMAIN_NAME)).append("/transfer.xml.php");
		sb.append("?authentication=").append(AUTHENTICATION);
		return sb.toString();
	}

}
