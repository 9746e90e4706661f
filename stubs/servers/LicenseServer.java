// Stand-in for the licence server (license/LicenseLoader, POST code=<licence code> to
// .../license/verify.php). It grants nothing: every request is refused, with an <error> reply
// that names the code it was sent, so the licence check stays in force.
// Start: java stubs/servers/LicenseServer.java PORT   (program: -Dlicense.url=http://localhost:PORT/license/verify.php)

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class LicenseServer {

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			String code = null;
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				if (pair.startsWith("code=")) {
					code = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
				}
			}
			String message = code == null ? "Kein Lizenzcode angegeben." : "Lizenzcode " + code + " ist nicht freigeschaltet.";
			byte[] body = ("<error>" + message.replace("&", "&amp;").replace("<", "&lt;") + "</error>").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("LicenseServer listening on " + server.getAddress().getPort());
	}
}
