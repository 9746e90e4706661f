/*
 * Supplies the base URL for one webshop's data transfer endpoint. The default location includes a
 * path below the host, and the webshop.url system property overrides it; the transfer script and
 * authentication parameter are always appended.
 */
package de.garvirel.pleasure.plugin.impl.grossengaden.webshop;

import de.garvirel.pleasure.plugin.webshop.AbstractWebDataService;

class LinardWebDataService extends AbstractWebDataService {

  private static final String DOMAIN_NAME = "shop-two.example/webshop_db";
  private static final String AUTHENTICATION = "AUTHENTICATION_TOKEN_PLACEHOLDER";


  @Override
  protected String getBaseURL() {
    StringBuffer sb = new StringBuffer();
    sb.append(System.getProperty("webshop.url", "https://" + DOMAIN_NAME)).append("/transfer.xml.php");
    sb.append("?authentication=").append(AUTHENTICATION);
    return sb.toString();
  }

}
