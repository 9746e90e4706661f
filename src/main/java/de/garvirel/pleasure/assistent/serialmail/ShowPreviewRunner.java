/*
 * Renders the serial mail for a sample customer into HTML and opens it from a temporary file via
 * AppUtilities.openURL. The customer from PreviewCustomerCreator and the model go through
 * ContactCreator into a ContactModel, which ContactXMLModel wraps and ContactMailer.transform
 * turns into HTML.
 */
package de.garvirel.pleasure.assistent.serialmail;

import de.garvirel.pleasure.assistent.serialmail.exception.NoAddressException;
import de.garvirel.pleasure.backend.TemporaryFile;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.mainwindow.contact.ContactXMLModel;
import de.garvirel.pleasure.mainwindow.contact.mail.ContactMailer;
import de.garvirel.util.AppUtilities;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Runnable, das den Preview darstellt, indem es mit Demodaten den
 * HTML-code erzeugt, der dann im Standard-Browser dargestellt wird.
 */
class ShowPreviewRunner implements Runnable
{
    private SerialMailModel model;
    private Log log = LogFactory.getLog(getClass());

    /**
     * Konstruktor.
     * 
     * @param model Serienmail-Modell, dessen Vorschau angezeigt werden soll
     */
    ShowPreviewRunner(SerialMailModel model)
    {
        this.model = model;
    }
    

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    public void run()
    {
        CustomerModel customer = PreviewCustomerCreator.createCustomer();
        // Any NoAddressException or MalformedURLException thrown before the file is written is
        // logged by the catches below, and then no file is written or opened.
        try
        {
            ContactCreator creator = new ContactCreator(customer, null, this.model);
            ContactModel contactModel = creator.getModel();
            ContactXMLModel contactXML = new ContactXMLModel(contactModel);
            String html = ContactMailer.transform(contactXML);
            if (contactXML.getSignatureFile() != null) {
                // The mail HTML points to the signature image as the inline part "cid:signature",
                // which a browser cannot resolve, so every occurrence is swapped for the signature
                // file's URL.
                html = html.replace("cid:signature", contactXML.getSignatureFile().toURI().toURL().toString());
            }
            File htmlFile = TemporaryFile.create("html");
            try {
                // A write failure is only printed, and the file is still passed on to be opened.
                BufferedWriter out = new BufferedWriter(new FileWriter(htmlFile));
                out.write(html);
                out.close();
            } catch (IOException exc) {
                exc.printStackTrace();
            }
            try {
                AppUtilities.openURL(htmlFile.toURI().toURL().toString());
            } catch (MalformedURLException exc) {
                exc.printStackTrace();
            }
        }
        catch (MalformedURLException exc)
        {
            log.error("unable to show preview", exc);
        } 
        catch (NoAddressException exc)
        {
            log.error("unable to show preview", exc);
        }
    }
}
