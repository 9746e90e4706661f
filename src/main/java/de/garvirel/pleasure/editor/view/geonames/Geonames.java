package de.garvirel.pleasure.editor.view.geonames;

import de.garvirel.pleasure.backend.model.misc.Country;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Postal code lookups through the Geonames web service (XML interface). The service address comes
 * from the system property "geonames.url", the account from "geonames.username". A failed request
 * is logged and gives an empty result.
 */
public class Geonames {

    private static final Log log = LogFactory.getLog(Geonames.class);

    private static final String DEFAULT_URL = "http://api.geonames.org";
    private static final String DEFAULT_USERNAME = "demo";
    /**
     * More matches than this are cut off by the service.
     */
    private static final int MAX_ROWS = 100;

    /**
     * All places with the given postal code in the country.
     */
    public static List<LocationModel> locationsByPostalCode(String zip, Country country) {
        List<LocationModel> locations = new ArrayList<LocationModel>();
        // Blank input or no country returns an empty list without sending a request.
        if (StringUtils.isBlank(zip) || country == null) {
            return locations;
        }
        // The postal code is trimmed and URL-encoded. The country ISO code is appended unencoded.
        for (Element code : query("postalCodeSearch", "postalcode=" + encode(zip.trim()) + "&country=" + country.getISO())) {
            String county = code.elementTextTrim("adminName1");
            // A blank county is stored as null, so callers only need to test for null.
            locations.add(new LocationModel(code.elementTextTrim("name"), StringUtils.isBlank(county) ? null : county));
        }
        return locations;
    }

    /**
     * The postal codes within radius km around the given postal code, each code once.
     */
    public static List<String> findNearbyPostalCodes(String zip, Country country, int radius) {
        List<String> zips = new ArrayList<String>();
        if (StringUtils.isBlank(zip) || country == null) {
            return zips;
        }
        for (Element code : query("findNearbyPostalCodes", "postalcode=" + encode(zip.trim()) + "&country=" + country.getISO() + "&radius=" + radius)) {
            String postalCode = code.elementTextTrim("postalcode");
            // The same postal code can come back for several places. Only its first occurrence is
            // kept, in service order.
            if (postalCode != null && !zips.contains(postalCode)) {
                zips.add(postalCode);
            }
        }
        return zips;
    }

    /**
     * Calls a Geonames service and returns its &lt;code&gt; elements.
     */
    private static List<Element> query(String service, String parameters) {
        // For example, postalCodeSearch builds
        // <url>/postalCodeSearch?postalcode=...&country=...&maxRows=100&username=demo.
        String url = System.getProperty("geonames.url", DEFAULT_URL) + "/" + service + "?" + parameters
                + "&maxRows=" + MAX_ROWS + "&username=" + encode(System.getProperty("geonames.username", DEFAULT_USERNAME));
        try {
            Document document = new SAXReader().read(url);
            // A status element is an error report from the service. It is only logged, and any
            // code elements are still returned.
            Element status = document.getRootElement().element("status");
            if (status != null) {
                log.warn("Geonames " + service + ": " + status.attributeValue("message"));
            }
            return document.getRootElement().elements("code");
        } catch (Exception e) {
            log.error("Geonames " + service + " failed", e);
            return new ArrayList<Element>();
        }
    }

    private static String encode(String s) {
        // Encodes in UTF-8; a space becomes "+".
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
