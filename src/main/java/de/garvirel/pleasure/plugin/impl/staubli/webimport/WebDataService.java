/*
 * Talks to the transfer web endpoint over HTTP and turns its XML replies into import models. Every
 * request starts from the same base URL carrying the authentication query parameter and then adds
 * its own parameters: none to list transfers, id to fetch one transfer, and processed=true plus id
 * to flag one as done. Any reply whose root element is named error is shown to the user in an
 * exception dialog. The caller then gets an empty list or null.
 */
package de.garvirel.pleasure.plugin.impl.staubli.webimport;

import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.plugin.impl.HTTPXMLLoader;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

class WebDataService {

  private static final String DOMAIN_NAME = "www.transfer-host.example";

  private static final String AUTHENTICATION = "YOUR_AUTHENTICATION_TOKEN";

  private String getBaseURL() {
    StringBuffer sb = new StringBuffer();
    // When the webshop.url system property is set, it replaces the default https host; the script
    // path is appended in both cases.
    sb.append(System.getProperty("webshop.url", "https://" + DOMAIN_NAME)).append("/transfer.xml.php");
    // The URL already ends in its first query parameter, so callers append further parameters with
    // & and not with ?.
    sb.append("?authentication=").append(AUTHENTICATION);

    return sb.toString();
  }

  public List<TransferPreviewModel> getAvailableTransfers() {
    HTTPXMLLoader loader = new HTTPXMLLoader(getBaseURL());
    Document document = loader.getDocument();

    List<TransferPreviewModel> list = new LinkedList<>();

    if (document != null) {
      // An error reply shows a dialog and yields an empty list.
      checkForErrorMessage(document);

      Element root = document.getRootElement();
      if ("error".equals(root.getName())) {
        return list;
      }

      // Each direct child of the root becomes one preview entry, in document order; a root without
      // children gives an empty list.
      for (Element element : root.elements()) {
        list.add(new TransferPreviewModel(element));
      }

    }

    return list;
  }

  /**
   * Returns null when nothing is loaded; an error reply also returns null after the dialog.
   */
  public WebImportModel getModel(TransferPreviewModel previewModel) {
    StringBuffer sb = new StringBuffer();
    sb.append(getBaseURL());
    sb.append("&id=").append(previewModel.getID());

    HTTPXMLLoader loader = new HTTPXMLLoader(sb.toString());
    Document document = loader.getDocument();

    if (document == null) {
      return null;
    }

    checkForErrorMessage(document);
    if ("error".equals(document.getRootElement().getName())) {
      return null;
    }

    return new WebImportModel(previewModel.getID(), document);
  }

  public void markProcessed(String transferID) {
    StringBuffer sb = new StringBuffer();
    sb.append(getBaseURL());
    sb.append("&processed=true");
    sb.append("&id=").append(transferID);

    HTTPXMLLoader loader = new HTTPXMLLoader(sb.toString());
    Document document = loader.getDocument();

    // The reply carries no data used here; it is only checked for an error.
    if (document != null) {
      checkForErrorMessage(document);
    }

  }

  private void checkForErrorMessage(Document document) {
    if (document != null) {
      Element root = document.getRootElement();
      if ("error".equals(root.getName())) {
        String message = root.elementTextTrim("message");

        DialogFactory.showExceptionDialog(new Exception(message));
      }
    }

  }

}
