/*
 * Data service for the second shop. It differs from the first only in its domain and the
 * webshop_db segment of the transfer path.
 */
package de.garvirel.pleasure.plugin.impl.garvirel.webshop;

import de.garvirel.pleasure.plugin.webshop.AbstractWebDataService;

public class LinnardBardillWebDataService extends AbstractWebDataService
{
	private static final String DOMAIN_NAME = "www.shop-two.example";
	private static final String AUTHENTICATION = "AUTHENTICATION_TOKEN_PLACEHOLDER";

	@Override
	protected String getBaseURL()
	{
		StringBuffer sb = new StringBuffer();
		// This reads the same webshop.url override as the other service, so setting the property
		// sends both shops to one host.
		sb.append(System.getProperty("webshop.url", "https://" + DOMAIN_NAME)).append("/webshop_db/transfer.xml.php");
		sb.append("?authentication=").append(AUTHENTICATION);
		sb.append("&currency=EUR");
		return sb.toString();
	}

}
