/*
 * Data service for the first shop. Only the base URL is defined here; the transfer list, download
 * and marking come from AbstractWebDataService.
 */
package de.garvirel.pleasure.plugin.impl.garvirel.webshop;

import de.garvirel.pleasure.plugin.webshop.AbstractWebDataService;

public class AndrewBondWebDataService extends AbstractWebDataService
{
	private static final String DOMAIN_NAME = "www.shop-one.example";
	private static final String AUTHENTICATION = "AUTHENTICATION_TOKEN_PLACEHOLDER";

	@Override
	protected String getBaseURL()
	{
		StringBuffer sb = new StringBuffer();
		// When the webshop.url system property is set, it replaces scheme and host, while path and
		// query stay. The other shop service reads the same property.
		sb.append(System.getProperty("webshop.url", "https://" + DOMAIN_NAME)).append("/transfer.xml.php");
		sb.append("?authentication=").append(AUTHENTICATION);
		sb.append("&currency=EUR");
		return sb.toString();
	}

}
