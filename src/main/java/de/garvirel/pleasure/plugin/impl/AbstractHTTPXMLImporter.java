/*
 * Importer variant that fetches its XML over HTTP instead of from a chosen file. The menu action
 * starts a loader thread that opens a progress monitor, issues a GET to the subclass's URL,
 * decodes the body and parses it. On success it creates a fresh transaction and hands the single
 * document to the inherited process, which reads rows on another thread and stores the
 * transaction. Any HTTP, transport or parse failure leaves its message in the monitor and swaps
 * the button for a close action.
 */
package de.garvirel.pleasure.plugin.impl;

import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 *
 * Template für einen Importer, der über HTTP ein XML Dokument anfordert
 * und daraus Daten liest. Ableitende Klassen müssen lediglich die URL und den
 * eigentlichen Prozessor des unmarshallten XML-Dokumentes implementieren
 *
 */
public abstract class AbstractHTTPXMLImporter extends AbstractXMLImporter {

  protected abstract String getURL();          // Liefert URL für HTTPClient

  /**
   * Turns off external general and parameter entities and external DTD loading, so only the
   * response text itself is read; a SAXException from setFeature is rethrown as DocumentException
   * so the caller's single catch covers it.
   */
  private static Document parseXML(String text) throws DocumentException {
    SAXReader reader = new SAXReader();
    try {
      reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    } catch (SAXException e) {
      throw new DocumentException(e.getMessage(), e);
    }
    return reader.read(new StringReader(text));
  }

  public Action getMenuAction() {
    return new AbstractAction(getTitle()) {

      public void actionPerformed(ActionEvent e) {
        // Runs the download on its own thread so the event thread is not blocked by the request.
        new HTTPXMLLoader().start();
      }
    };
  }

  private class HTTPXMLLoader extends Thread {
    @Override
    public void run() {
      // getURL is called again for the request, so a subclass must return the same value each time
      // or the status names a different address than the one fetched.
      String url=getURL();
      progressMonitor = new WJProgressMonitor("Import");
      progressMonitor.setStatusIndeterminate(true);
      progressMonitor.setButtonAction(new CancelAction());
      progressMonitor.setStatus("Laden von "+url);
      progressMonitor.show();

      // HTTPClient using  Apache Commons HttpClient
      HttpClient client = new HttpClient();
      GetMethod method = new GetMethod(getURL());
      // Commons HttpClient retries up to three times on recoverable I/O errors; false means a
      // request already sent in full is not retried.
      method.getParams().setParameter(HttpMethodParams.RETRY_HANDLER,
        new DefaultHttpMethodRetryHandler(3, false));

      String rawData = null;
      try {
        int statusCode = client.executeMethod(method);
        // A non-200 status updates the monitor and ends the load; the response body is not parsed.
        if (statusCode != HttpStatus.SC_OK) {
          progressMonitor.setStatusIndeterminate(false);
          progressMonitor.setStatus(method.getStatusLine().toString());
          progressMonitor.setButtonAction(new CloseAction());
          // The finally block still releases the connection on this early return.
          return;
        }

        byte[] responseBody = method.getResponseBody();
        // The charset is fixed to UTF-8 regardless of the response headers.
        rawData = new String(responseBody, "UTF8"); // to Unicode String
      } catch (HttpException exc) {  // Protocol error
        progressMonitor.setStatusIndeterminate(false);
        progressMonitor.setStatus(exc.getMessage());
        progressMonitor.setButtonAction(new CloseAction());
        log.fatal("fatal protocol violation", exc);
      } catch (IOException exc) {    // Transport error
        progressMonitor.setStatusIndeterminate(false);
        progressMonitor.setStatus(exc.getMessage());
        progressMonitor.setButtonAction(new CloseAction());
        log.fatal("fatal transport error", exc);
      } finally {
        method.releaseConnection();
      }

      // Null after any exception above, in which case the monitor already shows the error and
      // nothing is parsed.
      if (rawData != null) {
        try {
          Document document = parseXML(rawData);
          // As in the file import, a fresh transaction per import; process stores it at the end.
          transaction = new Transaction();
          Collection<Document> documents = new HashSet<Document>();
          documents.add(document);
          process(documents);
        } catch (DocumentException exc) {
          progressMonitor.setStatusIndeterminate(false);
          progressMonitor.setStatus(exc.getMessage());
          progressMonitor.setButtonAction(new CloseAction());
          log.fatal("error parsing XML", exc);
        }
      }
    }
  }
}
