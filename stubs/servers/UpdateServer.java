// Stand-in for the update server (application/update/VersionChecker, GET .../version.php?database=..&corporation=..).
// Answers the version XML the checker parses for the version given at start; the download
// addresses point back at this server and are not served (the download installs and exits).
// Start: java stubs/servers/UpdateServer.java PORT VERSION   e.g. 1.8.42
//        (program: -Dupdate.url=http://localhost:PORT/version.php)

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class UpdateServer {

	public static void main(String[] args) throws Exception {
		String[] version = args[1].split("\\.");
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/download/pleasure-" + args[1];
			String query = exchange.getRequestURI().getQuery();
			int status = query != null && query.contains("database=") ? 200 : 400;
			String xml = status != 200 ? "<error>database fehlt</error>"
					: "<version><major>" + Integer.parseInt(version[0]) + "</major><minor>" + Integer.parseInt(version[1])
							+ "</minor><sub>" + Integer.parseInt(version[2]) + "</sub><url><mac>" + base + ".dmg</mac><win>"
							+ base + ".exe</win></url></version>";
			byte[] body = xml.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("UpdateServer listening on " + server.getAddress().getPort());
	}
}
