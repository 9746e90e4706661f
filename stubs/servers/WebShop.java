// Stand-in for the web-shop transfer endpoints (plugin/webshop/AbstractWebDataService over
// plugin/impl/HTTPXMLLoader, the plug-ins' WebDataServices: GET .../transfer.xml.php?...) and the
// newsletter upload endpoints (projectcompetence NewsletterUploader, staubli NewsletterUploadRunner: POST).
// The transfers are the *.xml files in the folder given at start (the id is the file name
// without .xml): without id the list of open transfers, with id the file, with processed=true&id
// the transfer is moved to processed/. Each POST is stored, decoded, in uploads/ of that folder.
// Start: java stubs/servers/WebShop.java PORT FOLDER
//        (program: -Dwebshop.url=http://localhost:PORT -Dnewsletter.url=http://localhost:PORT/upload.php)

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WebShop {

	public static void main(String[] args) throws Exception {
		File folder = new File(args[1]);
		new File(folder, "processed").mkdirs();
		new File(folder, "uploads").mkdirs();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			byte[] body;
			if ("POST".equals(exchange.getRequestMethod())) {
				StringBuilder upload = new StringBuilder(exchange.getRequestURI().getPath()).append('\n');
				String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				for (String pair : form.split("&")) {
					int eq = pair.indexOf('=');
					upload.append(URLDecoder.decode(pair.substring(0, Math.max(eq, 0)), StandardCharsets.UTF_8)).append(": ")
							.append(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8)).append('\n');
				}
				File file;
				synchronized (WebShop.class) {
					file = new File(folder, "uploads/upload-" + (new File(folder, "uploads").list().length + 1) + ".txt");
					Files.write(file.toPath(), upload.toString().getBytes(StandardCharsets.UTF_8));
				}
				body = ("OK " + file.getName() + " (" + form.length() + " Bytes)").getBytes(StandardCharsets.UTF_8);
			} else {
				Map<String, String> p = new HashMap<>();
				String query = exchange.getRequestURI().getRawQuery();
				for (String pair : (query == null ? "" : query).split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						p.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
					}
				}
				String id = p.get("id");
				File transfer = id == null ? null : new File(folder, new File(id).getName() + ".xml");
				String xml;
				if (id == null) {
					StringBuilder list = new StringBuilder("<transfers>");
					File[] files = folder.listFiles((dir, name) -> name.endsWith(".xml"));
					Arrays.sort(files);
					SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
					for (File f : files) {
						String name = f.getName().substring(0, f.getName().length() - 4);
						list.append("<transfer><id>").append(name).append("</id><title>").append(name).append("</title><date>")
								.append(format.format(new Date(f.lastModified()))).append("</date></transfer>");
					}
					xml = list.append("</transfers>").toString();
				} else if (!transfer.isFile()) {
					xml = "<error><message>Transfer " + transfer.getName() + " nicht vorhanden</message></error>";
				} else if ("true".equals(p.get("processed"))) {
					xml = transfer.renameTo(new File(folder, "processed/" + transfer.getName())) ? "<processed><id>" + id + "</id></processed>"
							: "<error><message>Transfer " + id + " nicht verschoben</message></error>";
				} else {
					xml = null;
				}
				body = xml == null ? Files.readAllBytes(transfer.toPath()) : xml.getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			}
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("WebShop listening on " + server.getAddress().getPort() + ", transfers in " + folder.getAbsolutePath());
	}
}
