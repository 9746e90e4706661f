/*
 * Collects the e-mail recipients of every customer with an active subscription to one newsletter
 * type. It builds a "recipients" XML document with an email and name entry for each distinct
 * address and hands it to postProcess, which asks for a file and writes the document
 * pretty-printed. run moves a progress monitor through searching, the per-customer pass and
 * saving. Recipients are gathered in a map keyed by address, and nothing in the class clears it,
 * so a second run of the same instance would keep the first run's recipients.
 */
package de.garvirel.pleasure.plugin.impl;

import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NewsletterSubscriptionModel;
import de.garvirel.pleasure.backend.model.global.NewsletterTypeModel;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.customer.NewsletterTypeQuery;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.util.CustomerIterator;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

import javax.swing.JOptionPane;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * this runnable exports all active newsletter subscriptions
 * of a given newsletter type to an XML file.
 * 
 */
public class NewsletterExportRunner implements Runnable {

	private NewsletterTypeModel newsletterType ;
	/**
	 * Maps each address to a name. A HashMap keeps no order, so recipient elements appear in no
	 * defined order.
	 */
	private HashMap<String, String> recipients = new HashMap<String, String>();
	
	public NewsletterExportRunner(NewsletterTypeModel newsletterType) {
		this.newsletterType = newsletterType ;
	}
	
	public void run() {
		// Without a type there is nothing to query, so run returns before any monitor is shown.
		if (newsletterType == null) {
			return ;
		}
		WJProgressMonitor monitor = new WJProgressMonitor ("Newsletter-Empfänger exportieren");
		monitor.show();
		monitor.setStatus("Empfänger suchen");
		NewsletterTypeQuery query = new NewsletterTypeQuery();
		query.setType(newsletterType);
		query.setMode("active");
		CustomerQueryList queryList = new CustomerQueryList();
		queryList.add(query);
		CustomerSet set = queryList.perform();
		monitor.setMaxValue(set.size());
		int i=0 ;
		CustomerIterator iterator = new CustomerIterator(set);
		iterator.setListener(monitor);
		while (iterator.hasNext()) {
			CustomerModel customer = iterator.next();
			monitor.setStatus(customer.getName());
			// The post-increment passes the value before counting, so the first customer reports
			// 0.
			monitor.setStatus(i++);
			addSubscription(customer);
		}
		Document xdoc = DocumentHelper.createDocument();
		Element root = xdoc.addElement("recipients");
		root.addAttribute("note", newsletterType.getName());
		Set<String> keys = recipients.keySet();
		for (String address : keys) {
			String name = recipients.get(address);
			Element recipient = root.addElement("recipient");
			recipient.addElement("email").setText(address);
			recipient.addElement("name").setText(name);
		}
		// Saving has no counted steps, so the bar switches to indeterminate while the save step
		// runs.
		monitor.setStatusIndeterminate(true);
		monitor.setStatus("Speichern");
		// Runs before close, so the monitor stays open while the save dialog is shown.
		postProcess(xdoc);
		monitor.close();
	}

	/**
	 * Protected, so a subclass may handle the document differently. This version proposes a file
	 * name built from the type name and writes nothing if the dialog returns null.
	 */
	protected void postProcess(Document xdoc) {
		String fname = "Newsletter-Empfänger (" + newsletterType.getName() + ").xml";
		File f = FileChooserFactory.showSaveDialog(fname);
		if (f != null) {
			try {
				FileOutputStream fo = new FileOutputStream(f);
				XMLWriter writer = new XMLWriter(fo, OutputFormat.createPrettyPrint());
				writer.write(xdoc);
				writer.close();
				fo.flush();
				fo.close();
			} catch (IOException e) {
				JOptionPane.showMessageDialog(null,
						"Die Datei konnte nicht gespeichert werden: " + e.getMessage(),
						"Newsletter-Empfänger exportieren", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * For each subscription of this type, the address starts as the customer's default e-mail. A
	 * non-empty alternate e-mail replaces the address and keeps the customer's name. Otherwise a
	 * subscription person supplies the name, and the person's e-mail if one exists. Example:
	 * customer default a@x and person e-mail b@y gives b@y with the person's name. If the
	 * alternate e-mail is c@z, the result is c@z with the customer's name. If no address is found,
	 * the subscription is skipped.
	 */
	private void addSubscription(CustomerModel customer) {
		for (NewsletterSubscriptionModel subscription : customer.getNewsletterSubscriptions()) {
			if (subscription.getType().equals(newsletterType)) {
				String address = null;
				String name = customer.getName();
				CommunicationModel defaultEmail = customer.getDefaultCommunicationByType("e-mail");
				if (defaultEmail != null) {
					address = defaultEmail.getContent();
				}
				if (StringUtils.isNotEmpty(subscription.getAlternateEmail())) {
					address = subscription.getAlternateEmail();
				} else if (subscription.getPerson() != null) {
					CommunicationModel m = subscription.getPerson().getDefaultOrSingleCommunicationByType("e-mail");
					if (m != null) {
						address = m.getContent();
					}
					name = subscription.getPerson().getName();
				}
				if (address != null) {
					// The first name stored for an address wins. Later subscriptions with the same
					// address are ignored.
					if (!recipients.keySet().contains(address)) {
						recipients.put(address, name);
					}
				}
			}
		}
	}
}
