package de.garvirel.pleasure.plugin.webshop;

import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.plugin.impl.HTTPXMLLoader;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.Element;

/**
 * This abstract class provides methods to communicate with a webserver providing
 * transferencies.
 * 
 * Transferencies can be something like order imports to a webshop or product 
 * information being pulled by a web shop.
 * 
 * @see TransferPreviewModel
 */
abstract public class AbstractWebDataService {

	private Log log = LogFactory.getLog(getClass());
	
	/**
	 * Returns the base URL to be used for data transfers.
	 * @return String
	 */
	abstract protected String getBaseURL();
	
	/**
	 * Returns a list of available transfers pending to be imported.

	 * @return List
	 */
	public List<TransferPreviewModel> getAvailableTransfers() {
		// One GET against the base URL; its root's children each become one preview. A null
		// document yields an empty list, not null.
		HTTPXMLLoader loader = new HTTPXMLLoader(getBaseURL());
		Document document = loader.getDocument();
		List<TransferPreviewModel> list = new LinkedList<TransferPreviewModel>();         
		if(document != null) {
			// An error document is only reported in a dialog; its root children are still turned
			// into previews.
			checkForErrorMessage(document);
			Element root = document.getRootElement();
			Iterator iter = root.elementIterator();
			while(iter.hasNext()) {
				Element element = (Element)iter.next();
				list.add(new TransferPreviewModel(element));
			}
		}
		
		return list;

	}
	/**
	 * Downloads a transfer by given preview item.
	 * @param previewModel the item to download the according transfer for.
	 * @return Document
	 */
	public Document downloadData(TransferPreviewModel previewModel) {
		StringBuffer sb = new StringBuffer();
		sb.append(getBaseURL());
		// The id is appended with "&", so the base URL must already carry a query string.
		sb.append("&id=").append(previewModel.getID());
		HTTPXMLLoader loader = new HTTPXMLLoader(sb.toString());
		
		Document document = loader.getDocument();
		// Null means the load returned no document; callers must handle it. An error document is
		// shown and then still returned.
		if(document == null) return null;
		checkForErrorMessage(document);
		
		return document;
	}
	
	/**
	 * Marks a transfer as processed.
	 * @param transferID the id of the transfer to mark.
	 */
	public void markProcessed(String transferID) {

		StringBuffer sb = new StringBuffer();

		sb.append(getBaseURL());
		// The same base URL with processed=true marks the transfer instead of downloading it.
		sb.append("&processed=true");
		sb.append("&id=").append(transferID);
		
		HTTPXMLLoader loader = new HTTPXMLLoader(sb.toString());
		
		Document document = loader.getDocument();
		if(document != null) checkForErrorMessage(document);
		
	}
	
	
	private void checkForErrorMessage(Document document) {
		if(document != null) {
			Element root = document.getRootElement();
			// An "error" root with a "message" child is shown as an exception dialog; other roots
			// pass silently.
			if("error".equals(root.getName())) {
				String message = root.elementTextTrim("message");
				DialogFactory.showExceptionDialog(new Exception(message));
			}
		}
	}
}
