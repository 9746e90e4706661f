// Stand-in for the Geonames postal code web service (editor/view/geonames/Geonames):
// GET /postalCodeSearch?postalcode=..&country=.. and /findNearbyPostalCodes?postalcode=..&country=..&radius=..
// (maxRows, username), answered in the Geonames XML form from a tab-separated file of places
// (country, postal code, place, state, latitude, longitude; geonames-places.txt beside this file).
// Distances are great-circle distances between the places' coordinates.
// Start: java stubs/servers/Geonames.java PORT [PLACES-FILE]   (program: -Dgeonames.url=http://localhost:PORT)

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers both services only from the places file, so only postal codes listed there are found;
 * the nearby search starts only from a listed postal code, never from lat and lng as the public
 * Geonames service also allows.
 */
public class Geonames {

	public static void main(String[] args) throws Exception {
		List<String[]> places = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get(args.length > 1 ? args[1] : "stubs/servers/geonames-places.txt"), StandardCharsets.UTF_8)) {
			if (!line.startsWith("#") && !line.isBlank()) {
				places.add(line.split("\t"));
			}
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			Map<String, String> p = new HashMap<>();
			String query = exchange.getRequestURI().getRawQuery();
			for (String pair : (query == null ? "" : query).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
			String service = exchange.getRequestURI().getPath().substring(1);
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<geonames>");
			// Any non-blank username is accepted here, whereas the public Geonames service refuses
			// usernames that are not registered accounts.
			if (p.getOrDefault("username", "").isBlank()) {
				xml.append("<status message=\"Please add a username to each call in order for geonames to be able to identify the calling application.\" value=\"10\"/>");
			} else if (p.get("postalcode") == null || p.get("country") == null) {
				xml.append("<status message=\"missing parameter postalcode or country\" value=\"14\"/>");
			} else {
				int maxRows = Integer.parseInt(p.getOrDefault("maxRows", "10"));
				List<String[]> found = new ArrayList<>();
				List<Double> distances = new ArrayList<>();
				String[] origin = places.stream().filter(r -> r[0].equalsIgnoreCase(p.get("country")) && r[1].equals(p.get("postalcode"))).findFirst().orElse(null);
				for (String[] r : places) {
					if ("postalCodeSearch".equals(service) && r[0].equalsIgnoreCase(p.get("country")) && r[1].equals(p.get("postalcode"))) {
						found.add(r);
					} else if ("findNearbyPostalCodes".equals(service) && origin != null
							&& distance(origin, r) <= Double.parseDouble(p.getOrDefault("radius", "30"))) {
						found.add(r);
					}
				}
				if (origin != null) {
					found.sort(Comparator.comparingDouble(r -> distance(origin, r)));
				}
				xml.append("<totalResultsCount>").append(found.size()).append("</totalResultsCount>");
				for (String[] r : found.subList(0, Math.min(maxRows, found.size()))) {
					xml.append("<code><postalcode>").append(r[1]).append("</postalcode><name>").append(r[2]).append("</name><countryCode>")
							.append(r[0]).append("</countryCode><lat>").append(r[4]).append("</lat><lng>").append(r[5])
							.append("</lng><adminName1>").append(r[3]).append("</adminName1>");
					if ("findNearbyPostalCodes".equals(service)) {
						xml.append(String.format(java.util.Locale.ROOT, "<distance>%.5f</distance>", distance(origin, r)));
					}
					xml.append("</code>");
				}
			}
			byte[] body = xml.append("</geonames>").toString().replace("&", "&amp;").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("Geonames listening on " + server.getAddress().getPort() + " with " + places.size() + " places");
	}

	/** Great-circle distance in km. */
	static double distance(String[] a, String[] b) {
		double lat1 = Math.toRadians(Double.parseDouble(a[4])), lat2 = Math.toRadians(Double.parseDouble(b[4]));
		double dLat = lat2 - lat1, dLng = Math.toRadians(Double.parseDouble(b[5]) - Double.parseDouble(a[5]));
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371 * Math.asin(Math.sqrt(h));
	}
}
