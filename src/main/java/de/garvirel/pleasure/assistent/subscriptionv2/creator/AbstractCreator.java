/*
 * Base for the subscription-run creators. Each instance gets a logger named after its runtime
 * subclass and its own Transaction. It receives the run configuration and parent frame through
 * setters and takes SubscriptionSets through add. joinFiles merges PDFs in key order, and callers
 * read the accumulated changes back with getTransaction.
 */
package de.garvirel.pleasure.assistent.subscriptionv2.creator;

import de.garvirel.event.StatusListener;
import de.garvirel.pleasure.assistent.subscriptionv2.SubscriptionRunConfigurationModel;
import de.garvirel.pleasure.assistent.subscriptionv2.SubscriptionSet;
import de.garvirel.pleasure.backend.logic.ProcessingException;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.util.pdf.PDFConcat;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractCreator {
	protected Log log;
	protected Transaction transaction;
	protected SubscriptionRunConfigurationModel configuration;
	protected JFrame parentFrame;

	public AbstractCreator() {
		log = LogFactory.getLog(getClass());
		// A new Transaction per creator, so changes queued by add are kept per creator instance.
		transaction = new Transaction();
	}

	public void setParentFrame(JFrame frame) {
		this.parentFrame = frame;
	}

	/**
	 * DeliveryCreator reads this in add and finish without a null check, so it must be set before
	 * either is called.
	 */
	public void setConfiguration(SubscriptionRunConfigurationModel cfg) {
		this.configuration = cfg;
	}

	public Transaction getTransaction() {
		return this.transaction;
	}

	public abstract void add(SubscriptionSet set) throws ProcessingException;

	protected void joinFiles(File destinationFile, Map<String, File> fileMap,
			StatusListener listener) {
		List<String> keys = new LinkedList<String>(fileMap.keySet());
		log.debug("sorting " + keys.size() + " pdf-file indices");
		// Keys are compared as strings, so the PDF order follows the key text character by
		// character, e.g. "DE:10115:..." comes before "DE:80331:...".
		Collections.sort(keys);
		List<File> files = new LinkedList<File>();

		for (String key : keys) {
			log.debug(key);
			log.debug(fileMap.get(key));
			files.add(fileMap.get(key));
		}

		log.debug("joining " + files.size() + " files");
		// With an empty map no PDFConcat is created and destinationFile is not touched; otherwise
		// the instance is only constructed and not used afterwards.
		if (files.size() > 0) {
			@SuppressWarnings("unused")
			PDFConcat pdfConcat = new PDFConcat(files, destinationFile, listener);
		}
	}

}
