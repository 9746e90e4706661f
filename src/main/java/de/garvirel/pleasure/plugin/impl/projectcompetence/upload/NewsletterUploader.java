/*
 * Collects the e-mail addresses of all active customers subscribed to one newsletter type and
 * posts them as tab-separated text to an upload endpoint. run first queries the customers, then
 * builds one line per matching subscription while the progress monitor follows the iterator. It
 * ends with a form POST carrying the authentication token, the type parameter and the data. A
 * cancel button on the monitor sets a flag that stops the loop before the upload.
 */
package de.garvirel.pleasure.plugin.impl.projectcompetence.upload;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NewsletterSubscriptionModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.NewsletterTypeModel;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.Operator;
import de.garvirel.pleasure.backend.query.customer.CustomerActiveQuery;
import de.garvirel.pleasure.backend.query.customer.NewsletterTypeQuery;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.util.CustomerIterator;
import de.garvirel.pleasure.backend.util.CustomerUtils;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class NewsletterUploader implements Runnable {

	/**
	 * The newsletter.url system property replaces the default upload address.
	 */
	private final String URL = System.getProperty("newsletter.url", "https://www.shop.example/pleasure/upload.php");
	private static final String AUTHENTICATION = "YOUR_AUTHENTICATION_TOKEN";

	private NewsletterTypeModel type;
	private String typeParameter;
	private Log log = LogFactory.getLog(getClass());
	private WJProgressMonitor monitor = new WJProgressMonitor("Newsletter-Upload");
	/**
	 * Set by the monitor's cancel button and checked once per customer; once it is set, run closes
	 * the monitor and returns without uploading.
	 */
	private boolean cancelled = false;

	public NewsletterUploader(NewsletterTypeModel t, String s) {
		type = t;
		typeParameter = s;
	}

	@Override
	public void run() {
		monitor.setButtonAction(new AbstractAction("Abbrechen") {
			@Override
			public void actionPerformed(ActionEvent e) {
				cancelled = true;
			}
		});
		monitor.setStatusIndeterminate(true);
		monitor.setStatus("Adressen suchen");
		monitor.show();
		// Selects customers that have an active subscription of the type and are themselves
		// active, with the two queries joined by AND.
		NewsletterTypeQuery query = new NewsletterTypeQuery();
		query.setType(type);
		query.setMode("active");
		CustomerActiveQuery activeQuery = new CustomerActiveQuery();
		activeQuery.setActive("true");
		activeQuery.setOperator(Operator.AND);
		CustomerQueryList queryList = new CustomerQueryList();
		queryList.add(query);
		queryList.add(activeQuery);
		CustomerSet set = queryList.perform();
		CustomerIterator iterator = new CustomerIterator(set);
		iterator.setListener(monitor);
		monitor.setStatusIndeterminate(false);
		StringBuilder csvBuffer = new StringBuilder();
		while (iterator.hasNext()) {
			if (cancelled) {
				monitor.close();
				return;
			}
			CustomerModel customer = iterator.next();
			// Each subscription of the type yields at most one line, so a customer with two such
			// subscriptions can appear twice.
			for (NewsletterSubscriptionModel subscription : customer.getNewsletterSubscriptions()) {
				if (type.equals(subscription.getType())) {
					PersonModel person = subscription.getPerson();
					// A subscription without a person falls back to the customer's default person.
					if (person == null) {
						person = customer.getDefaultPerson();
					}
					String email;
					String firstname = null;
					String lastname = null;
					// An alternate e-mail takes precedence and leaves both name fields empty.
					// Otherwise the address is looked up from the customer and person, and the
					// names are taken from the person when there is one.
					if (subscription.getAlternateEmail() != null) {
						email = subscription.getAlternateEmail();
					} else {
						email = CustomerUtils.findEMail(customer, person);
						if (person != null) {
							firstname = person.getFirstName();
							lastname = person.getLastName();
						}
					}
					// Entries without an address are skipped. Each line is email, tab, first name,
					// tab, last name, newline, and a null name leaves its column empty, so an
					// alternate address x gives x, tab, tab, newline.
					if (email != null) {
						csvBuffer.append(email);
						csvBuffer.append("\t");
						if (firstname != null) {
							csvBuffer.append(firstname);
						}
						csvBuffer.append("\t");
						if (lastname != null) {
							csvBuffer.append(lastname);
						}
						csvBuffer.append("\n");
					}
				}
			}
		}

		log.info(csvBuffer.toString());

		monitor.setStatusIndeterminate(true);
		monitor.setStatus("Daten hochladen");		

		HttpParams params = new BasicHttpParams();
		// Turns off the expect-continue handshake, so the body is sent without first waiting for a
		// 100 Continue reply.
		params.setParameter("http.protocol.expect-continue", false);

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

		HttpClient httpclient = new DefaultHttpClient(params);
		HttpPost httppost = new HttpPost(URL);
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("authentication", AUTHENTICATION));
			nameValuePairs.add(new BasicNameValuePair("type", typeParameter));
			nameValuePairs.add(new BasicNameValuePair("data", csvBuffer.toString()));

			// The three fields are sent URL-encoded as UTF-8, and a non-null response body is
			// printed to standard output.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				System.out.println(EntityUtils.toString(entity));
			}
		} catch (UnsupportedEncodingException exc) {
			log.error("unable to upload data", exc);
		} catch (ClientProtocolException exc) {
			log.error("unable to upload data", exc);
		} catch (IOException exc) {
			log.error("unable to upload data", exc);
		}

		// Reached after a successful upload or after any of the three caught exceptions, which are
		// only logged.
		monitor.close();
	}
}
