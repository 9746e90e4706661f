/*
 * Fetches a URL with an HTTP GET inside the constructor and parses the response body as XML with
 * dom4j, keeping the result for getDocument. Transport, protocol and parsing failures are logged
 * and passed to Audit instead of being thrown. In those cases getDocument returns null. A non-200
 * status is reported the same way, but its body is still read and parsed.
 */
package de.garvirel.pleasure.plugin.impl;

import de.garvirel.pleasure.audit.Audit;

import java.io.IOException;
import java.io.StringReader;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * a simple utility class to load an XML document from an URL using HTTP.
 */
public class HTTPXMLLoader {

	private Log log = LogFactory.getLog(getClass());
	private Document document ;	
	
	public HTTPXMLLoader(String url) {
		log.info("url: " + url);
		HttpClient client = new HttpClient();
		GetMethod method = new GetMethod(url);
		// Retries up to three times on recoverable errors. The false flag means a request that was
		// already sent completely is not retried.
		method.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler(3, false));
		String rawData = null ;
		try {
			int statusCode = client.executeMethod(method);
			if (statusCode != HttpStatus.SC_OK) {
				Exception exc = new Exception("HTTP returned status " + statusCode + " for url " + url);
				log.fatal("unable to executeMethod", exc);
				Audit.error(exc);
			}
			byte[] responseBody = method.getResponseBody();
			// Decodes as UTF-8, the encoding the server sends, independent of the platform
			// default charset.
			rawData = new String(responseBody, "UTF-8");
		} catch (HttpException exc) {
			log.fatal("fatal protocol violation", exc);
			Audit.error(exc);
		} catch (IOException exc) {
			log.fatal("fatal transport error", exc);
			Audit.error(exc);
		} finally {
			// Runs on every path, including after an exception, so the connection is always
			// released before parsing starts.
			method.releaseConnection();
		}
		// rawData stays null only when the request threw. Then parsing is skipped and document
		// keeps its initial null.
		if (rawData != null) {
			log.debug(rawData);
			try {
				SAXReader reader = new SAXReader();
				// Answers every external entity lookup, such as a referenced DTD, with empty
				// input. The parser therefore reads nothing from outside the response.
				reader.setEntityResolver(new EntityResolver() {
					public InputSource resolveEntity(String publicId, String systemId) {
						return new InputSource(new StringReader(""));
					}
				});
				document = reader.read(new InputSource(new StringReader(rawData)));
			} catch (DocumentException exc) {
				log.fatal("error parsing XML", exc);
				Audit.error(exc);
			}
		}
	}
		
	public Document getDocument() {
		return document ;
	}
}
