package de.garvirel.pleasure.assistent.serialletter;

import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.mainwindow.contact.ContactXMLModel;
import de.garvirel.pleasure.util.pdf.TmpPDFGenerator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Runnable to create a serial letter preview
 */
class ShowPreviewRunner implements Runnable {
	// serial letter model used for creating the preview
	private SerialLetterModel model;
	
	private Log log = LogFactory.getLog(getClass());
	
	ShowPreviewRunner(SerialLetterModel model) {
		this.model = model;
	}
	
	@Override
	public void run() {
		// create the fake customer and the Contact model
		CustomerModel customer = PreviewCustomerCreator.createCustomer();

		// A null person makes the preview address the sample customer itself, as for a CustomerSet
		// recipient.
		ContactCreator creator = new ContactCreator(customer, null, model);
		ContactModel contactModel = creator.getContactModel();
		ContactXMLModel contactXML = new ContactXMLModel(contactModel);
		// The style must be set on the model, otherwise getStyle() fails here; PDF creation runs
		// on its own started generator.
		new TmpPDFGenerator(contactXML.toXML(), model.getStyle().getXsl()).start();
	}
}
