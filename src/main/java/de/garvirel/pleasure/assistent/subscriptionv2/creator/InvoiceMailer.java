/*
 * Sends contact mail through the inherited mailer and offers a static helper that turns a
 * contact's XML into mail text by XSLT.
 */
package de.garvirel.pleasure.assistent.subscriptionv2.creator;

import de.garvirel.pleasure.mail.SMTPConnector;
import de.garvirel.pleasure.mainwindow.contact.ContactXMLModel;
import de.garvirel.pleasure.mainwindow.contact.mail.ContactMailer;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class InvoiceMailer extends ContactMailer {
	private static Log log = LogFactory.getLog(InvoiceMailer.class);
	
	public InvoiceMailer(SMTPConnector smtpConnector) {
		super(smtpConnector);
	}
	
    /**
     * Uses the model's own style sheet when it has a style and the bundled HTMLMail.xsl from the
     * classpath otherwise, applies it to the output of toXML() and returns the result as a string;
     * a TransformerException is printed and yields null, so callers must handle null.
     */
    public static String transform(ContactXMLModel xml) {
        try {
        	Source xslSource;
        	if(xml.getModel().getStyle() == null) {
        		log.info("using default HTMLMail.xsl");
        		String xslPath = "de/garvirel/pleasure/mainwindow/contact/mail/HTMLMail.xsl";
        		InputStream xslStream = InvoiceMailer.class.getClassLoader().getResourceAsStream(xslPath);
        		xslSource = new StreamSource(xslStream);
        	} else {
        		xslSource = new StreamSource(new StringReader(xml.getModel().getStyle().getXsl()));
        	}

        	String rawXml = xml.toXML();
            Source xmlSource = new StreamSource(new StringReader(rawXml));
            // A new factory and transformer are made on every call, so no transformer state is
            // shared between calls.
            TransformerFactory factory = TransformerFactory.newInstance();
            Transformer transformer = factory.newTransformer(xslSource);
            StringWriter writer = new StringWriter();
            Result res = new StreamResult(writer);
            transformer.transform(xmlSource, res);
            return writer.getBuffer().toString();
        } catch(TransformerException e) {
        	e.printStackTrace();
        }
        return null;
    }

}
