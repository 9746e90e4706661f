/*
 * Talks to a remote XML endpoint over HTTP. getBaseURL builds the shared request URL, and
 * getAvailableTransfers, getModel and markProcessed each append their own query parameters to it.
 * Each of them then loads the reply through HTTPXMLLoader and passes any loaded document to
 * checkForErrorMessage. A missing reply document yields an empty list, null or no action,
 * depending on the method.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.oya.probeheft;

import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.plugin.impl.HTTPXMLLoader;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

class WebDataService {

	private static final String DOMAIN_NAME = "www.magazine-transfer.example";
	
	private static final String AUTHENTICATION = "YOUR_AUTHENTICATION_TOKEN";
	
	
	/**
	 * The host part comes from the system property webshop.url when it is set, otherwise https
	 * plus DOMAIN_NAME. The path and the authentication parameter are always appended, so callers
	 * add further parameters starting with an ampersand.
	 */
	private String getBaseURL() {
		StringBuffer sb = new StringBuffer();
		sb.append(System.getProperty("webshop.url", "https://" + DOMAIN_NAME)).append("/transfer.xml.php");
		sb.append("?authentication=").append(AUTHENTICATION);
		return sb.toString();
	}
	
	public List<TransferPreviewModel> getAvailableTransfers() {
		HTTPXMLLoader loader = new HTTPXMLLoader(getBaseURL()); 
		Document document = loader.getDocument();
		List<TransferPreviewModel> list = new LinkedList<TransferPreviewModel>();
		
		if (document != null) {
			checkForErrorMessage(document);
			
			Element root = document.getRootElement();
			// Each child element of the root becomes one preview model, and this loop runs even
			// after an error dialog has been shown.
			for (Element element: root.elements()) {
				list.add(new TransferPreviewModel(element));
			}
		}
		return list;
	
	}
	/**
	 * Requests a single transfer by appending the preview's ID, and returns null when no document
	 * loads.
	 */
	public OYAProbeheftImportModel getModel(TransferPreviewModel previewModel) {
		StringBuffer sb = new StringBuffer();
		sb.append(getBaseURL());
		sb.append("&id=").append(previewModel.getID());

		HTTPXMLLoader loader = new HTTPXMLLoader(sb.toString());
		Document document  = loader.getDocument();
		
		if (document == null) return null;
		
		checkForErrorMessage(document);
		
		return new OYAProbeheftImportModel(previewModel.getID(), document);
		
	}

	/**
	 * Sends processed=true for the given ID; the reply is only inspected for an error element.
	 */
	public void markProcessed(String transferID) {
		StringBuffer sb = new StringBuffer();
		sb.append(getBaseURL());
		sb.append("&processed=true");
		sb.append("&id=").append(transferID);
		
		HTTPXMLLoader loader = new HTTPXMLLoader(sb.toString());
		Document document = loader.getDocument();			
		
		if (document != null) {
			checkForErrorMessage(document);
		}	
	}

	/**
	 * Errors go to the user in a dialog and are not thrown. A root named error has its trimmed
	 * message child wrapped in an Exception for display, and the caller carries on.
	 */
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
