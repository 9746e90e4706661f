// Stand-in for the DPD cloud API (parcel/dpd/DPDService): POST <base>/setOrder and
// GET <base>/ParcelLifeCycle/<parcel number>, JSON as the service sends and reads it.
// setOrder checks the credentials and the required address fields, gives each order a parcel
// number (from the cloud user ID, a running number and a check digit) and returns a label PDF
// with the addresses; ParcelLifeCycle answers for the parcel numbers given out since start.
// Start: java stubs/servers/DPD.java PORT   (program: -Ddpd.url=http://localhost:PORT/api/v1)

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DPD {

	static final Map<String, String[]> parcels = new ConcurrentHashMap<>(); // parcel number -> ship date, city
	static final AtomicInteger counter = new AtomicInteger();

	public static void main(String[] args) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String user = exchange.getRequestHeaders().getFirst("UserCredentials-cloudUserID");
			String reply;
			int status = 200;
			try {
				if (user == null || exchange.getRequestHeaders().getFirst("UserCredentials-Token") == null
						|| exchange.getRequestHeaders().getFirst("PartnerCredentials-Token") == null) {
					reply = error(1, "Anmeldung fehlgeschlagen", "Zugangsdaten fehlen im Request-Header.");
				} else if (path.endsWith("/setOrder") && "POST".equals(exchange.getRequestMethod())) {
					reply = setOrder(user, (Map<?, ?>) new Json(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).value());
				} else if (path.contains("/ParcelLifeCycle/")) {
					reply = lifeCycle(path.substring(path.indexOf("/ParcelLifeCycle/") + 17));
				} else {
					status = 404;
					reply = error(3, "Unbekannte Methode", path);
				}
			} catch (RuntimeException e) {
				reply = error(2, "Ungültiger Request", String.valueOf(e));
			}
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.out.println("DPD listening on " + server.getAddress().getPort());
	}

	static String setOrder(String user, Map<?, ?> request) {
		String shipDate = (String) ((Map<?, ?>) request.get("OrderSettings")).get("ShipDate");
		StringBuilder labels = new StringBuilder();
		List<String> lines = new ArrayList<>();
		for (Object o : (List<?>) request.get("OrderDataList")) {
			Map<?, ?> address = (Map<?, ?>) ((Map<?, ?>) o).get("ShipAddress");
			Map<?, ?> data = (Map<?, ?>) ((Map<?, ?>) o).get("ParcelData");
			for (String key : new String[] { "Street", "ZipCode", "City", "Country" }) {
				if (address.get(key) == null || address.get(key).toString().isBlank()) {
					return error(4, "Pflichtfeld fehlt", "ShipAddress." + key + " fehlt bei " + data.get("YourInternalID"));
				}
			}
			String number = String.format("%04d%09d", Math.abs(user.hashCode()) % 10000, counter.incrementAndGet());
			number += checkDigit(number);
			parcels.put(number, new String[] { shipDate, (String) address.get("City") });
			labels.append(labels.length() == 0 ? "" : ",").append("{\"YourInternalID\":").append(quote((String) data.get("YourInternalID")))
					.append(",\"ParcelNo\":\"").append(number).append("\"}");
			lines.add("Paket " + number + " (" + data.get("ShipService") + ", " + data.get("Weight") + " kg)");
			for (String key : new String[] { "Company", "Name" }) {
				if (address.get(key) != null) {
					lines.add("  " + address.get(key));
				}
			}
			lines.add("  " + address.get("Street") + " " + (address.get("HouseNo") == null ? "" : address.get("HouseNo")));
			lines.add("  " + address.get("Country") + "-" + address.get("ZipCode") + " " + address.get("City"));
			lines.add("");
		}
		// The label PDF holds only plain text lines with the addresses, unlike a real DPD label,
		// which carries the parcel barcode.
		return "{\"Ack\":true,\"LabelResponse\":{\"LabelDataList\":[" + labels + "],\"LabelPDF\":\""
				+ Base64.getEncoder().encodeToString(pdf(lines)) + "\"}}";
	}

	static String lifeCycle(String number) {
		String[] parcel = parcels.get(number);
		if (parcel == null) {
			return error(5, "Paket unbekannt", "Keine Paketnummer " + number);
		}
		String states = "{\"statusField\":1,\"labelField\":{\"contentField\":" + quote("Auftragsdaten übermittelt, Versand am " + parcel[0]) + "}}";
		// The second state comes from the clock alone. It appears once the stored ship date,
		// compared as yyyy.MM.dd text, lies before today. The real service instead reports the
		// states its parcels actually reach.
		if (parcel[0].compareTo(new SimpleDateFormat("yyyy.MM.dd").format(new Date())) < 0) {
			states += ",{\"statusField\":2,\"labelField\":{\"contentField\":" + quote("Unterwegs nach " + parcel[1]) + "}}";
		}
		return "{\"Ack\":true,\"ParcelLifeCycleData\":{\"statusInfoField\":[" + states + "]}}";
	}

	static int checkDigit(String digits) {
		int sum = 0;
		for (int i = 0; i < digits.length(); i++) {
			sum += (digits.charAt(i) - '0') * (i % 2 == 0 ? 3 : 1);
		}
		return (10 - sum % 10) % 10;
	}

	static String error(int id, String shortMessage, String longMessage) {
		return "{\"Ack\":false,\"ErrorDataList\":[{\"ErrorID\":" + id + ",\"ErrorMsgShort\":" + quote(shortMessage)
				+ ",\"ErrorMsgLong\":" + quote(longMessage) + "}]}";
	}

	static String quote(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : String.valueOf(s).toCharArray()) {
			b.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
		}
		return b.append('"').toString();
	}

	/** A one-page A4 PDF with the given text lines in Helvetica. */
	static byte[] pdf(List<String> lines) {
		StringBuilder text = new StringBuilder("BT /F1 11 Tf 50 800 Td 14 TL");
		for (String line : lines) {
			text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
		}
		text.append(" ET");
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>",
				"<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream" };
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
		out.writeBytes("%PDF-1.4\n".getBytes(StandardCharsets.ISO_8859_1));
		for (int i = 0; i < objects.length; i++) {
			xref.append(String.format("%010d 00000 n \n", out.size()));
			out.writeBytes(((i + 1) + " 0 obj\n" + objects[i] + "\nendobj\n").getBytes(StandardCharsets.ISO_8859_1));
		}
		int start = out.size();
		out.writeBytes((xref + "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n")
				.getBytes(StandardCharsets.ISO_8859_1));
		return out.toByteArray();
	}

	/** Just enough JSON for the requests: objects, arrays, strings, numbers, true, false, null. */
	static class Json {
		final String s;
		int i;

		Json(String s) {
			this.s = s;
		}

		Object value() {
			skip();
			char c = s.charAt(i);
			if (c == '{') {
				Map<String, Object> map = new LinkedHashMap<>();
				i++;
				skip();
				if (s.charAt(i) == '}') {
					i++;
					return map;
				}
				do {
					skip();
					String key = (String) value();
					skip();
					i++; // ':'
					map.put(key, value());
					skip();
				} while (s.charAt(i++) == ',');
				return map;
			}
			if (c == '[') {
				List<Object> list = new ArrayList<>();
				i++;
				skip();
				if (s.charAt(i) == ']') {
					i++;
					return list;
				}
				do {
					list.add(value());
					skip();
				} while (s.charAt(i++) == ',');
				return list;
			}
			if (c == '"') {
				StringBuilder b = new StringBuilder();
				i++;
				while ((c = s.charAt(i++)) != '"') {
					if (c == '\\') {
						c = s.charAt(i++);
						if (c == 'u') {
							c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
							i += 4;
						} else {
							c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c;
						}
					}
					b.append(c);
				}
				return b.toString();
			}
			int start = i;
			while (i < s.length() && ",}] \n\r\t".indexOf(s.charAt(i)) < 0) {
				i++;
			}
			String token = s.substring(start, i);
			return "null".equals(token) ? null : "true".equals(token) || "false".equals(token) ? (Object) Boolean.valueOf(token) : Double.valueOf(token);
		}

		void skip() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
				i++;
			}
		}
	}
}
