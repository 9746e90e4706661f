/*
 * Supplies the base URL for one webshop's data transfer endpoint. The default host can be
 * overridden by the webshop.url system property, and the transfer script path and authentication
 * query parameter are appended in both cases.
 */
package de.garvirel.pleasure.plugin.impl.grossengaden.webshop;

import de.garvirel.pleasure.plugin.webshop.AbstractWebDataService;

class AndrewBondWebDataService extends AbstractWebDataService {

  private static final String DOMAIN_NAME = "shop-one.example";
  private static final String AUTHENTICATION = "AUTHENTICATION_TOKEN_PLACEHOLDER";

  @Override
  protected String getBaseURL() {
    StringBuffer sb = new StringBuffer();
    // The webshop.url property replaces the whole scheme and host; the same key is read by the
    // other web data services too, so setting it redirects all of them.
    sb.append(System.getProperty("webshop.url", "https://" + DOMAIN_NAME)).append("/transfer.xml.php");
    sb.append("?authentication=").append(AUTHENTICATION);
    return sb.toString();
  }

}
