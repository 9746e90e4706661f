/*
 * Supplies the base URL for one web shop to the shared web data service logic.
 */
package de.garvirel.pleasure.plugin.impl.drachenverlag.webshop;

import de.garvirel.pleasure.plugin.webshop.AbstractWebDataService;

public class DrachenVerlagWebDataService extends AbstractWebDataService {

	private static final String DOMAIN_NAME = "www.shop-b.example";
	private static final String AUTHENTICATION = "YOUR_AUTHENTICATION_TOKEN";

	@Override
	protected String getBaseURL() {
		StringBuffer sb = new StringBuffer();
		// Uses the webshop.url system property in place of the default scheme and host. The same
		// key is used by every service of this kind, so setting it points all shops at one host.
		// The authentication and currency=EUR parameters follow in the query.
		sb.append(System.getProperty("webshop.url", "http://" + DOMAIN_NAME)).append("/transfer.xml.php");
		sb.append("?authentication=").append(AUTHENTICATION);
		sb.append("&currency=EUR");
		return sb.toString();
	}
}
