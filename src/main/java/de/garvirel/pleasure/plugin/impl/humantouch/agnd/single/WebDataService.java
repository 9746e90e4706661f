/*
 * Supplies the transfer endpoint URL to the inherited web data service, with a fixed
 * authentication query parameter.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.agnd.single;

import de.garvirel.pleasure.plugin.webshop.AbstractWebDataService;

class WebDataService extends AbstractWebDataService
{
	private static final String DOMAIN_NAME = "www.shop-one.example";
	private static final String AUTHENTICATION = "YOUR_AUTHENTICATION_TOKEN";

	protected String getBaseURL()
	{
		StringBuffer sb = new StringBuffer();
    // The webshop.url system property replaces the scheme and host part when it is set.
    sb.append(System.getProperty("webshop.url", "http://" + DOMAIN_NAME)).append("/transfer.xml.php");
    sb.append("?authentication=").append(AUTHENTICATION);
    return sb.toString();
	}
}
