/*
 * Supplies the URL of the transfer endpoint to the web data service base class.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.agnd.multi;

import de.garvirel.pleasure.plugin.webshop.AbstractWebDataService;

class WebDataService extends AbstractWebDataService {
    
  private static final String DOMAIN_NAME = "www.webshop.example";
  private static final String AUTHENTICATION = "AUTHENTICATION_TOKEN_PLACEHOLDER";
  
  @Override
  protected String getBaseURL(){
    final StringBuffer sb = new StringBuffer();
    // The "webshop.url" system property overrides the host; without it HTTPS on the default domain
    // is used. The authentication parameter is always appended.
    sb.append(System.getProperty("webshop.url", "https://" + DOMAIN_NAME)).append("/transfer.xml.php");
    sb.append("?authentication=").append(AUTHENTICATION);
    return sb.toString();
  }
  
}
