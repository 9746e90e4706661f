/*
 * Talks to the shop's transfer.xml.php endpoint: it lists available transfers, loads one transfer
 * as a WebImportModel, and marks a transfer processed. Each call builds its URL from the base URL
 * plus query parameters and loads it through HTTPXMLLoader. A null document counts as no data, and
 * a root element named error is shown to the user in a dialog.
 */
package de.garvirel.pleasure.plugin.impl.ursinawuermli;

import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.plugin.impl.HTTPXMLLoader;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

class WebDataService
{
	private static final String DOMAIN_NAME = "www.shop-transfer.example";
	

	private static final String AUTHENTICATION = "YOUR_AUTHENTICATION_TOKEN";
	
	private String getBaseURL()
	{
		StringBuffer sb = new StringBuffer();
		// The webshop.url system property replaces the default scheme and host; the path and
		// authentication parameter are appended in every case.
		sb.append(System.getProperty("webshop.url", "https://" + DOMAIN_NAME)).append("/transfer.xml.php");
		sb.append("?authentication=").append(AUTHENTICATION);
		
		return sb.toString();
	}
	
	public List<TransferPreviewModel> getAvailableTransfers()
	{
		HTTPXMLLoader loader = new HTTPXMLLoader(getBaseURL());
		Document document = loader.getDocument();
		
		List<TransferPreviewModel> list = new LinkedList<TransferPreviewModel>();
		
		if (document != null)
		{
			checkForErrorMessage(document);
			
			Element root = document.getRootElement();
			// Each direct child of the root becomes one preview entry, whatever its element name.
			List<Element> elements = root.elements();
			
			for (Element element : elements)
			{
				list.add(new TransferPreviewModel(element));
			}
		}
		
		return list;
	}
	
	public WebImportModel getModel(TransferPreviewModel previewModel)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(getBaseURL());
		sb.append("&id=").append(previewModel.getID());
		
		HTTPXMLLoader loader = new HTTPXMLLoader(sb.toString());
		
		Document document = loader.getDocument();
		
		// A null document yields a null model, and handleClick then opens no view.
		if (document == null) return null;
		
		checkForErrorMessage(document);
		
		return new WebImportModel(previewModel.getID(), document);
	}
	
	/**
	 * Sends processed=true for the given id; the reply is only checked for an error element.
	 */
	public void markProcessed(String transferID)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(getBaseURL());
		sb.append("&processed=true");
		sb.append("&id=").append(transferID);
		
		HTTPXMLLoader loader = new HTTPXMLLoader(sb.toString());
		Document document = loader.getDocument();
		
		if (document != null)
		{
			checkForErrorMessage(document);
		}
	}
	
	/**
	 * Only shows a dialog and throws nothing, so callers carry on with the document either way.
	 */
	private void checkForErrorMessage(Document document)
	{
		if (document != null)
		{
			Element root = document.getRootElement();
			if ("error".equals(root.getName()))
			{
				String message = root.elementTextTrim("message");
				DialogFactory.showExceptionDialog(new Exception(message));
			}
		}
	}
}
