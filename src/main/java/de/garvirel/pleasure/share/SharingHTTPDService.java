/*
 * Serves customer sets as XML over HTTP on the given port. startService binds a JDK HttpServer and
 * registers three contexts. reply encodes each answer as UTF-8 and sends it with its status, and
 * stopService shuts the server down. Set requests are matched against the set manager's current
 * sets on every call, so no set data is cached here.
 */
package de.garvirel.pleasure.share;

import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * HTTP-Server für das iPhone-Sharing. Liefert XML:
 * <ul>
 * <li>/sets: die Kunden-Sets ({@link SetListXML})</li>
 * <li>/set?id=ID: die Einträge eines Sets ({@link CustomerSetXMLBuilder})</li>
 * </ul>
 * Alles andere wird mit {@link ErrorXML} und Status 404 beantwortet.
 */
public class SharingHTTPDService {
	private Log log = LogFactory.getLog(getClass());
	private int port;
	private HttpServer server;

	public SharingHTTPDService(int port) {
		this.port = port;
	}

	public void startService() throws IOException {
		// A backlog of 0 leaves the queue length to the system default. Binding throws an
		// IOException if the port is already in use.
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/sets", exchange -> reply(exchange, 200, new SetListXML().getString()));
		server.createContext("/set", this::handleSet);
		// The JDK server picks the longest matching context prefix, so "/" only receives paths
		// that "/sets" and "/set" do not match.
		server.createContext("/", exchange -> reply(exchange, 404,
				new ErrorXML("Unbekannte Anfrage", exchange.getRequestURI().getPath()).getString()));
		// No executor is set, so requests run on the server's own dispatcher thread, one at a
		// time.
		server.start();
	}

	public void stopService() {
		if (server != null) {
			// A delay of 0 closes open exchanges at once. Clearing the field makes a second stop
			// do nothing and lets startService create a new server.
			server.stop(0);
			server = null;
		}
	}

	private void handleSet(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		// Only a query beginning with "id=" counts, and the rest of it is the id; for example
		// "id=42" yields "42".
		String id = (query != null && query.startsWith("id=")) ? query.substring(3) : null;
		for (CustomerSet set : SetUtil.getManager().getCustomerSets()) {
			// The comparison is on text, so a null id matches no set and ends in the 404 reply.
			if (String.valueOf(set.getID()).equals(id)) {
				reply(exchange, 200, new CustomerSetXMLBuilder(set).getString());
				return;
			}
		}
		reply(exchange, 404, new ErrorXML("Set nicht gefunden", id).getString());
	}

	private void reply(HttpExchange exchange, int status, String xml) throws IOException {
		log.debug(exchange.getRequestURI() + " -> " + status);
		byte[] body = xml.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		// The length is the UTF-8 byte count, not the character count, so an umlaut counts as two
		// bytes.
		exchange.sendResponseHeaders(status, body.length);
		// Closing the body stream completes the exchange.
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
