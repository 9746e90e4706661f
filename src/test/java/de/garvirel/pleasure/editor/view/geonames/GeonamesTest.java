/*
 * Serves fixed Geonames-style XML from a JDK HttpServer on a free local port, points
 * "geonames.url" at it, and checks how Geonames parses the replies. The handler chooses the reply
 * by request. The postal code search path returns two places. A query containing radius=10 returns
 * three codes, one of them repeated. Anything else returns an error status. After the server
 * stops, a lookup must return an empty list rather than throw.
 */
package de.garvirel.pleasure.editor.view.geonames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import de.garvirel.pleasure.backend.model.misc.impl.CountryImpl;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Zip to city and zip radius lookups (CityLookupButton, CustomerCreator, ZipRadiusModule) against a
 * local server that "geonames.url" points at.
 */
public class GeonamesTest {

	@Test
	public void readsPlacesAndNearbyCodesAndFailsToEmpty() throws Exception {
		// Port 0 lets the system pick a free port, which is read back with getAddress().getPort()
		// when building the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String query = exchange.getRequestURI().getQuery();
			// The path is checked first, so postal code searches never depend on the radius in the
			// query.
			String xml = exchange.getRequestURI().getPath().equals("/postalCodeSearch")
				? "<geonames><code><name>St. Gallen</name><adminName1>Kanton St. Gallen</adminName1></code>"
					+ "<code><name>Wittenbach</name><adminName1> </adminName1></code></geonames>"
				: query.contains("radius=10") ? "<geonames><code><postalcode>9000</postalcode></code>"
					+ "<code><postalcode>9011</postalcode></code><code><postalcode>9000</postalcode></code></geonames>"
				: "<geonames><status message=\"user does not exist.\" value=\"10\"/></geonames>";
			byte[] body = xml.getBytes(StandardCharsets.UTF_8);
			// Sending the exact body length as the content length means no chunked encoding is
			// needed to deliver the reply.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.setProperty("geonames.url", "http://127.0.0.1:" + server.getAddress().getPort());
		CountryImpl ch = new CountryImpl("CH", "Schweiz", "Switzerland", null);
		try {
			List<LocationModel> locations = Geonames.locationsByPostalCode("9000", ch);
			assertEquals(2, locations.size());
			assertEquals("St. Gallen", locations.get(0).getCity());
			assertEquals("Kanton St. Gallen", locations.get(0).getCounty());
			// The second place has a blank region name, which the parser must turn into null.
			assertNull(locations.get(1).getCounty());
			// The radius-10 reply lists 9000 twice; the expected list keeps first-seen order and
			// drops the repeat.
			assertEquals(Arrays.asList("9000", "9011"), Geonames.findNearbyPostalCodes("9000", ch, 10));
			// A radius of 5 does not contain "radius=10", so the handler returns the error status
			// and the lookup yields an empty list.
			assertEquals(0, Geonames.findNearbyPostalCodes("9000", ch, 5).size());
		} finally {
			server.stop(0);
		}
		// This runs after server.stop, so the request cannot connect; the lookup must still return
		// an empty list.
		assertEquals(0, Geonames.locationsByPostalCode("9000", ch).size());
	}
}
