/*
 * Answers each Dropbox SDK request in process: the token and account calls are made up from the
 * entered code, and file calls map Dropbox paths onto files under the root folder.
 */
package com.dropbox.core.http;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the Dropbox API servers, which the Dropbox SDK reaches at fixed hosts: an
 * {@link HttpRequestor} that answers the SDK's requests itself from a local folder. It serves the
 * calls of dropbox.DropboxService and DropboxLogin: oauth2/token (the code entered becomes the
 * account name, carried in the access token), users/get_current_account, files/list_folder, files/upload, files/download and
 * files/delete. DropboxService hands it to its DbxRequestConfig when the system property
 * "dropbox.folder" names the folder.
 */
public class FolderHttpRequestor extends HttpRequestor {

	private static final JsonFactory JSON = new JsonFactory();

	private final File root;

	public FolderHttpRequestor(File root) {
		this.root = root;
		root.mkdirs();
	}

	@Override
	public Response doGet(String url, Iterable<Header> headers) throws IOException {
		return answer(url, headers, new byte[0]);
	}

	@Override
	public Uploader startPost(final String url, final Iterable<Header> headers) {
		final ByteArrayOutputStream body = new ByteArrayOutputStream();
		return new Uploader() {
			@Override
			public OutputStream getBody() {
				return body;
			}

			@Override
			public void close() {
			}

			@Override
			public void abort() {
			}

			@Override
			public Response finish() throws IOException {
				return answer(url, headers, body.toByteArray());
			}
		};
	}

	@Override
	public Uploader startPut(String url, Iterable<Header> headers) {
		return startPost(url, headers);
	}

	private Response answer(String url, Iterable<Header> headers, byte[] body) throws IOException {
		String route = url.replaceFirst("^https?://[^/]+/", "").replaceFirst("\\?.*", "");
		Map<String, String> header = new HashMap<String, String>();
		for (Header h : headers) {
			header.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue());
		}
		if ("oauth2/token".equals(route)) {
			String code = null;
			for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
				if (pair.startsWith("code=")) {
					code = URLDecoder.decode(pair.substring(5), "UTF-8");
				}
			}
			// Any non-empty code is accepted here, whereas Dropbox rejects codes it did not issue
			// with invalid_grant.
			if (code == null || code.isEmpty()) {
				return reply(400, "{\"error\":\"invalid_grant\",\"error_description\":\"code fehlt\"}");
			}
			return reply(200, json("access_token", "local-" + Base64.getUrlEncoder().withoutPadding().encodeToString(code.getBytes(StandardCharsets.UTF_8)), "token_type", "bearer", "uid", accountId(code).substring(5, 15),
					"account_id", accountId(code)));
		}
		String authorization = header.get("authorization");
		if (authorization == null || !authorization.startsWith("Bearer local-")) {
			return reply(401, "{\"error_summary\":\"invalid_access_token/\",\"error\":{\".tag\":\"invalid_access_token\"}}");
		}
		String account = new String(Base64.getUrlDecoder().decode(authorization.substring("Bearer local-".length())), StandardCharsets.UTF_8);
		if ("2/users/get_current_account".equals(route)) {
			String country = Locale.getDefault().getCountry().length() == 2 ? Locale.getDefault().getCountry() : "DE";
			return reply(200, "{\"account_id\":\"" + accountId(account) + "\",\"name\":" + json("given_name", account, "surname", "",
					"familiar_name", account, "display_name", account, "abbreviated_name", account.substring(0, 1)) + ",\"email\":"
					+ quote(account.replaceAll("\\W", ".") + "@localhost") + ",\"email_verified\":true,\"disabled\":false,\"country\":\""
					+ country + "\",\"locale\":\"" + Locale.getDefault().getLanguage() + "\",\"referral_link\":\"http://localhost/referrals\""
					+ ",\"is_paired\":false,\"account_type\":{\".tag\":\"basic\"},\"root_info\":{\".tag\":\"user\",\"root_namespace_id\":\"1\""
					+ ",\"home_namespace_id\":\"1\"}}");
		}
		String arg = header.containsKey("dropbox-api-arg") ? header.get("dropbox-api-arg") : new String(body, StandardCharsets.UTF_8);
		String path = pathOf(arg);
		File file = resolve(path);
		if ("2/files/upload".equals(route)) {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), body);
			return reply(200, metadata(path, file));
		}
		if (!file.exists()) {
			String tag = "2/files/delete".equals(route) ? "path_lookup" : "path";
			return reply(409, "{\"error_summary\":\"" + tag + "/not_found/\",\"error\":{\".tag\":\"" + tag + "\",\"" + tag
					+ "\":{\".tag\":\"not_found\"}}}");
		}
		if ("2/files/list_folder".equals(route)) {
			StringBuilder entries = new StringBuilder();
			File[] children = file.listFiles();
			for (File child : children == null ? new File[0] : children) {
				entries.append(entries.length() == 0 ? "" : ",").append(metadata(path + "/" + child.getName(), child));
			}
			// has_more is always false and the cursor is just the path, so all entries come in one
			// reply; Dropbox may page a listing and gives an opaque cursor.
			return reply(200, "{\"entries\":[" + entries + "],\"cursor\":" + quote(path) + ",\"has_more\":false}");
		}
		if ("2/files/download".equals(route)) {
			return new Response(200, new ByteArrayInputStream(Files.readAllBytes(file.toPath())),
					Collections.singletonMap("Dropbox-API-Result", Collections.singletonList(metadata(path, file))));
		}
		if ("2/files/delete".equals(route)) {
			String metadata = metadata(path, file);
			// Only the folder's direct children are deleted, so a folder holding a non-empty
			// subfolder stays on disk while the reply is still 200; Dropbox deletes folders
			// recursively.
			for (File child : file.isDirectory() ? file.listFiles() : new File[0]) {
				child.delete();
			}
			file.delete();
			return reply(200, metadata);
		}
		return reply(400, "Unbekannter Aufruf: " + route);
	}

	/** The file under the folder, names matched without regard to case as Dropbox does. */
	private File resolve(String path) {
		File file = root;
		for (String name : path.split("/")) {
			if (name.isEmpty()) {
				continue;
			}
			File next = new File(file, name);
			String[] children = file.list();
			for (String child : children == null ? new String[0] : children) {
				if (child.equalsIgnoreCase(name)) {
					next = new File(file, child);
				}
			}
			file = next;
		}
		return file;
	}

	private String metadata(String path, File file) throws IOException {
		String date = iso(file.lastModified());
		if (file.isDirectory()) {
			return "{\".tag\":\"folder\",\"name\":" + quote(file.getName()) + ",\"id\":\"id:" + Integer.toHexString(path.toLowerCase().hashCode())
					+ "\",\"path_lower\":" + quote(path.toLowerCase()) + ",\"path_display\":" + quote(path) + "}";
		}
		return "{\".tag\":\"file\",\"name\":" + quote(file.getName()) + ",\"id\":\"id:" + Integer.toHexString(path.toLowerCase().hashCode())
				+ "\",\"client_modified\":\"" + date + "\",\"server_modified\":\"" + date + "\",\"rev\":\""
				+ String.format("%016x", file.lastModified()) + "\",\"size\":" + file.length() + ",\"path_lower\":" + quote(path.toLowerCase())
				+ ",\"path_display\":" + quote(path) + "}";
	}

	private static String pathOf(String arg) throws IOException {
		JsonParser parser = JSON.createParser(arg);
		while (parser.nextToken() != null) {
			if (parser.getCurrentToken() == JsonToken.FIELD_NAME && "path".equals(parser.getCurrentName())) {
				parser.nextToken();
				return parser.getText();
			}
		}
		return "";
	}

	private static String iso(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date(time));
	}

	/** "dbid:" and 35 hex digits of the name's SHA-1, the 40 characters an account ID has. */
	private static String accountId(String name) {
		try {
			StringBuilder hex = new StringBuilder("dbid:");
			for (byte b : MessageDigest.getInstance("SHA-1").digest(name.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.substring(0, 40);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String json(String... keysAndValues) throws IOException {
		StringWriter writer = new StringWriter();
		JsonGenerator g = JSON.createGenerator(writer);
		g.writeStartObject();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			g.writeStringField(keysAndValues[i], keysAndValues[i + 1]);
		}
		g.writeEndObject();
		g.close();
		return writer.toString();
	}

	private static String quote(String s) throws IOException {
		StringWriter writer = new StringWriter();
		JsonGenerator g = JSON.createGenerator(writer);
		g.writeString(s);
		g.close();
		return writer.toString();
	}

	private static Response reply(int status, String body) {
		return new Response(status, new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)),
				Collections.<String, List<String>> emptyMap());
	}
}
