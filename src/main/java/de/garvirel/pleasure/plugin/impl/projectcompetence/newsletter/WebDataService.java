/*
 * Talks to the shop's transfer endpoint. It builds the authenticated URL, loads the pending
 * sign-ups and cancellations as XML into a TransferModel, and reports entries as processed. Any
 * response whose root element is named error is shown to the user in an exception dialog.
 */
package de.garvirel.pleasure.plugin.impl.projectcompetence.newsletter;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.plugin.impl.HTTPXMLLoader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.Element;

class WebDataService {

	private Log log = LogFactory.getLog(getClass());

	private static final String DOMAIN_NAME	= "www.shop.example";
	private static final String AUTHENTICATION	= "YOUR_AUTHENTICATION_TOKEN";

	/**
	 * The webshop.url system property replaces the default https host, and the path and the
	 * authentication query parameter are added in both cases.
	 */
	public String getBaseURL() {
		StringBuilder sb = new StringBuilder();
		// DOMAIN_NAME holds only the host; "/transfer.xml.php" is appended once to the base URL.
		sb.append(System.getProperty("webshop.url", "https://" + DOMAIN_NAME)).append("/transfer.xml.php");
		sb.append("?authentication=").append(AUTHENTICATION);
		return sb.toString();
	}

	/**
	 * A null document yields an empty TransferModel, and an error response still goes on to
	 * parsing. Each child of the root's subscription element becomes one SubscriptionModel, and
	 * each child of unsubscription becomes one UnSubscriptionModel.
	 */
	public TransferModel getAvailableTransfers() {
		HTTPXMLLoader loader = new HTTPXMLLoader(getBaseURL());
		Document document = loader.getDocument();
		TransferModel transfer = new TransferModel();
		if (document != null) {
			// shows a dialog if the server reported an error
			checkForErrorMessage(document);

			Element root = document.getRootElement();
			Element subscriptions = root.element("subscription");
			if (subscriptions != null) {
				for (Element element : subscriptions.elements()) {
					transfer.getSubscriptions().add(new SubscriptionModel(element));
				}
			}
			Element unsubscriptions = root.element("unsubscription");
			if (unsubscriptions != null) {
				for (Element element : unsubscriptions.elements()) {
					transfer.getUnsubscriptions().add(new UnSubscriptionModel(element));
				}
			}
		}
		return transfer;
	}

	public void markProcessed(SubscriptionModel model) {
		markProcessed(model.getId(), "subscription");
	}

	public void markProcessed(UnSubscriptionModel model) {
		markProcessed(model.getId(), "unsubscription");
	}

	/**
	 * The extra parameters start with & because the base URL already carries a query string. In
	 * developer mode only a log line is written and no request is sent.
	 */
	private void markProcessed(String transferID, String table) {
		StringBuilder sb = new StringBuilder();
		sb.append(getBaseURL());
		sb.append("&processed=true");
		sb.append("&id=").append(transferID);
		sb.append("&table=").append(table);
		if (Application.DEVELOPER_MODE) {
			log.info("NOT CALLING: markProcessed id=" + transferID + ", table=" + table);
			return;
		}
		HTTPXMLLoader loader = new HTTPXMLLoader(sb.toString());
		Document document = loader.getDocument();
		if (document != null) {
			// shows a dialog if the server reported an error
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
