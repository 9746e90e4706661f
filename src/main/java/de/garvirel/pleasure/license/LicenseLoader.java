/*
 * Posts a license code to the license server and turns the XML reply into a single LicenseModel.
 * The endpoint comes from the license.url system property, with a built-in default when the
 * property is unset. An error root element, a reply without exactly one server entry, or any parse
 * or transport failure becomes a LicenseLoadException, while a non-200 status is only logged and
 * returns null.
 */
package de.garvirel.pleasure.license;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class LicenseLoader {
  private final String url = System.getProperty("license.url", "https://license-server.example/license/verify.php");

  private Log log = LogFactory.getLog(getClass());

  public LicenseModel loadModelFromServer(String licenseCode)
      throws LicenseLoadException {
    log.info("connecting to " + url);
    HttpClient client = new HttpClient();
    PostMethod method = new PostMethod(url);
    method.addParameter("code", licenseCode);

    // Socket reads time out after 1000 ms, so a slow server fails quickly with an IOException.
    method.getParams().setParameter("http.socket.timeout", 1000);
    method.getParams().setParameter("http.protocol.head-body-timeout", -1);

    String body = null;

    try {
      int statusCode = client.executeMethod(method);

      log.warn("statusCode: " + statusCode);

      if (statusCode == HttpStatus.SC_OK) {
        for (Header header : method.getResponseHeaders()) {
          System.out.println(header.getName() + " => " + header.getValue());
        }
        body = method.getResponseBodyAsString();
        log.debug(body);
        // The body has already been read into a string, so the connection can be released before
        // parsing.
        method.releaseConnection();

        // no DOCTYPE allowed, so no external entities get resolved
        SAXReader reader = new SAXReader();
        reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document xdoc = reader.read(new StringReader(body));

        Element root = xdoc.getRootElement();
        // An error reply carries its message as root text, which becomes the exception message;
        // this exception is not one of the types caught below, so it reaches the caller directly.
        if ("error".equals(root.getName())) {
          throw new LicenseLoadException(root.getTextTrim());
        }
        LicenseXMLIO io = new LicenseXMLIO();
        Collection<LicenseModel> licenses = io.readLicenses(xdoc);

        // Both zero and several server entries are rejected; for example, a reply listing two
        // servers throws.
        if (licenses.size() == 1) {
          return licenses.iterator().next();
        } else {
          throw new LicenseLoadException(root.getTextTrim());
        }

      } else {
        log.error("error HTTP_STATUS: " + statusCode);
      }
    } catch (SAXException exc) {
      log.fatal("unable to configure xml parser", exc);
      throw new LicenseLoadException(exc.getMessage());
    } catch (DocumentException exc) {
      log.fatal("unable to parse xml", exc);
      log.info(body);
      throw new LicenseLoadException(exc.getMessage());
    } catch (HttpException exc) {
      log.fatal("fatal protocol violation", exc);
      throw new LicenseLoadException(exc.getMessage());
    } catch (IOException exc) {
      log.fatal("fatal transport error", exc);
      throw new LicenseLoadException(exc.getMessage());
    }

    // Reached only for non-200 statuses.
    return null;
  }

}
