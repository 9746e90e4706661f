/*
 * Supplies the base URL for the inherited web data service calls. The system property
 * "webshop.url" replaces the default HTTPS host, and the authentication constant is appended as a
 * query parameter.
 */
package de.garvirel.pleasure.plugin.impl.ohrenkuss.webshop;

import de.garvirel.pleasure.plugin.webshop.AbstractWebDataService;

class WebDataService extends AbstractWebDataService {

    private static final String DOMAIN_NAME = "webshop.example";
    private static final String AUTHENTICATION = "YOUR_AUTHENTICATION_TOKEN";

    protected String getBaseURL() {
        StringBuffer sb = new StringBuffer();
        sb.append(System.getProperty("webshop.url", "https://" + DOMAIN_NAME));
        sb.append("/transfer.xml.php");
        sb.append("?authentication=");
        sb.append(AUTHENTICATION);
        return sb.toString();
    }

}
