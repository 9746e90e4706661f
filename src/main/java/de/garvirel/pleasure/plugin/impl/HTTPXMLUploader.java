/*
 * Posts a dom4j document to a fixed URL as the pretty-printed form parameter "data", together with
 * an "authentication" parameter, and returns the response body as text. The URL and code are fixed
 * in the constructor, so one instance can send several documents. Transport and protocol failures
 * are logged and passed to Audit, and send then returns null. A non-200 status is reported, but
 * its body is still returned.
 */
package de.garvirel.pleasure.plugin.impl;

import de.garvirel.pleasure.audit.Audit;
import de.garvirel.util.XMLUtilities;

import java.io.IOException;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;

/**
 * a simple utility class to upload an XML document to an URL using HTTP.
 */
public class HTTPXMLUploader {
	
	private String url ;
	private String authenticationCode ;
	private Log log = LogFactory.getLog(getClass());
	
	public HTTPXMLUploader(String url, String authenticationCode) {
		this.url = url;
		this.authenticationCode = authenticationCode;
	}
	
	/**
	 * sends data to the server and returns the returned data (if any).
	 */
	public String send(Document document) {
		// The document is serialized twice: once here for the debug log and once below for the
		// request.
		log.debug(XMLUtilities.asPrettyXML(document));
		HttpClient client = new HttpClient();
		PostMethod method = new PostMethod(url);
		method.addParameter(new NameValuePair("authentication", authenticationCode));
		method.addParameter(new NameValuePair("data", XMLUtilities.asPrettyXML(document)));
		// Up to three retries on recoverable errors, but none once the request has been fully
		// sent.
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
			// Decodes the body with the platform's default charset.
			rawData = new String(responseBody);
		} catch (HttpException exc) {
			log.fatal("fatal protocol violation", exc);
			Audit.error(exc);
		} catch (IOException exc) {
			log.fatal("fatal transport error", exc);
			Audit.error(exc);
		} finally {
			method.releaseConnection();
		}
		if (rawData != null) {
			log.debug(rawData);
			return rawData ;
		}
		return null ;
	}
}
