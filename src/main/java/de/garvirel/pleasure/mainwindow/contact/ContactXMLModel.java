package de.garvirel.pleasure.mainwindow.contact;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.TemporaryFile;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.DunningAccountEntryModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.util.pdf.XslFoUtilities;
import de.garvirel.util.XMLUtilities;
import de.garvirel.util.math.Round;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.JPEGTranscoder;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.HTMLWriter;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * This is a XML representation of a contact.<br>
 * In this XML document all the data of the user, customer, contact and duning
 * details are mixed together. Parts of the output depend on the type of
 * the contact.
 *
 */
public class ContactXMLModel {

	private final NumberFormat decimalFormat;
	
	private ContactModel model = null;
	
	private CustomerModel customer = null;
	
	private UserModel user = null;
	
	private Log log = LogFactory.getLog(getClass());
	
	/** if the model contains a signature SVG image, then this image will be
	* translated and transcoded into an image file which is used to print
	* it into the letter.
	 */
	private File signatureFile;
	
	/**
	 * Create a new XML representation of the given model
	 * @param model is a non null ContactModel
	 */
	public ContactXMLModel(ContactModel model) {
		this.model = model;
		this.customer = model.getCustomer();
		// Falls back to the application user when no user matches the contact's login, so the
		// "user" element is only left out if both are null.
		this.user = ModelHelper.getServices().getUserService().getByLogin(model.getUserName());
		if (this.user == null) {
			this.user = Application.getUser();
		}
		// Amounts are formatted in the customer's locale with exactly two fraction digits, e.g.
		// 1234.5 becomes "1.234,50" for a German locale.
		this.decimalFormat = NumberFormat.getNumberInstance(model.getCustomer().getLocale());
		this.decimalFormat.setMaximumFractionDigits(2);
		this.decimalFormat.setMinimumFractionDigits(2);
	}
	
	/**
	 * Returns the underlying ContactModel
	 * @return a non null contact model
	 */
	public ContactModel getModel() {
		return this.model;
	}

	/**
	 * Return's the customer of this contact
	 * @return the customer of this contact
	 */
	public CustomerModel getCustomer() {
		return this.customer;
	}
	
	/**
	 * A signature drawn in SVG can be a file. If a file exists, this
	 * can be used to include into the XSL FO template.
	 * @return a valid file containing a signature drawing or image or null
	 * in case the signature does not exist OR can not be saved as file
	 */
	public File getSignatureFile() {
		return this.signatureFile;
	}
	/**
	 * Create an XML representation of the given object.
	 * @return a non null XML representation of this object
	 */
	public String toXML() {
		return XMLUtilities.asPrettyXML(toXMLDocument());
	}
	
	/**
	 * Create an XML representation of the given object.
	 * @return a non null XML representation of this object
	 */
	public Document toXMLDocument() {
		Document xdoc = DocumentHelper.createDocument();
		Element root = xdoc.addElement("contact");
		Element cus = root.addElement("customer");
		if (this.customer.getID() != null) {
			cus.addElement("id").setText(this.customer.getID().toString());
		}
		if (this.customer.getDebiNo() != null) {
			cus.addElement("debino").setText(this.customer.getDebiNo().toString());
		}
		// A private customer gets the contact person's composite name as its name; otherwise the
		// customer name stays and the person goes into a separate "person" element.
		if (this.customer.isPrivat()) {
			if (this.model.getPerson() != null) {
				cus.addElement("name").setText(this.model.getPerson().getCompositeName());
			} else {
				cus.addElement("name").setText(this.customer.getName());
			}
		} else {
			cus.addElement("name").setText(this.customer.getName());
			if (model.getPerson() != null) {
				String name = model.getPerson().getCompositeName();
				if (name != null) {
					cus.addElement("person").setText(name);
				}
			}
		}
		if (this.user != null) {
			Element userElement = root.addElement("user");
			userElement.addElement("name").setText(user.getFullName());
			userElement.addElement("mail").setText(user.getEmail());
			if (user.getPosition() != null) {
				String position = user.getPosition();
				// Line breaks become literal "<br />" text; setText escapes it, so the output
				// holds escaped markup rather than an element.
				position = StringUtils.replace(position, "\n", "<br />");
				userElement.addElement("position").setText(position);
			}
			if (user.getTelNumber() != null) {
				userElement.addElement("tel").setText(user.getTelNumber());
			}

			if (user.getFaxNumber() != null) {
				userElement.addElement("fax").setText(user.getFaxNumber());
			}
		}
		final Element locale = root.addElement("locale");
		locale.addElement("language").setText(this.model.getCustomer().getLocale().getLanguage());
		locale.addElement("country").setText(this.model.getCustomer().getLocale().getCountry());
		if (!this.model.suppressDate()) {
			root.add(XslFoUtilities.createDateElement(this.model.getDate()));
		}
		if (this.model.getSubject() != null) {
			root.addElement("subject").setText(this.model.getSubject());
		}
		if (this.model.getToAddress() != null) {
			root.addElement("address").addCDATA(this.model.getToAddress());
		}
		if (this.model.getFromAddress() != null) {
			root.addElement("from_address").setText(this.model.getFromAddress());
		}
		if (this.model.getSalutation() != null) {
			root.addElement("salutation").setText(this.model.getSalutation());
		}
		if (StringUtils.isNotBlank(this.model.getSignatureSVG())
				|| StringUtils.isNotBlank(this.model.getSignatureText())) {
			Element signatureElement = root.addElement("signature");
			if (StringUtils.isNotBlank(this.model.getSignatureText())) {
				// For mails the signature text is parsed as markup so its breaks become real
				// elements; on a parse error the "signature" element stays without a "text" child.
				if (ContactModel.EMAIL.equals(model.getType())) {
					try {
						String signature = this.model.getSignatureText();
						signature = signature.replaceAll("\n", "<br />");
						Document html = DocumentHelper.parseText("<text><p>"+signature+"</p></text>");
						Element htmlRoot = html.getRootElement();
						signatureElement.add(htmlRoot.detach());
					} catch (DocumentException exc) {
						this.log.fatal("unable to parse html to xml", exc);
						exc.printStackTrace();
					}
				} else {
					signatureElement.addElement("text").addCDATA(this.model.getSignatureText());
				}
			}
			// Mails get a JPEG rendering of the SVG, all other types the raw SVG file; the file is
			// also kept for getSignatureFile, which is null until this method has run.
			if (StringUtils.isNotBlank(this.model.getSignatureSVG())) {
				if (ContactModel.EMAIL.equals(model.getType())) {
					this.signatureFile = this.saveJPGFromSVGSignature();
				} else {
					this.signatureFile = this.saveSVGSignature();
				}
				if (this.signatureFile != null) {
					try {
						signatureElement.addElement("file").setText(this.signatureFile.toURI().toURL().toString());
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
				}
			}
		}
		if (this.model.getBody() != null) {
			String body = this.model.getBody();
			// Bare "<br>" tags are closed first because the body must parse as well-formed XML;
			// any other unclosed tag makes parsing fail and the "content" element is skipped.
			body = body.replaceAll("<br>", "<br />");
			body = body.replaceAll("<BR>", "<br />");
			try {
				Document html = DocumentHelper.parseText(body);
				StringWriter htmlXML = new StringWriter();
				XMLWriter o;
				// The body is written out and parsed again, for mails through the XHTML writer, so
				// the content element holds the reformatted tree.
				if (ContactModel.EMAIL.equals(this.model.getType())) {
					OutputFormat format = OutputFormat.createPrettyPrint();
					format.setXHTML(true);
					o = new HTMLWriter(htmlXML, format);
				} else {
					o = new XMLWriter(htmlXML, OutputFormat.createPrettyPrint());
				}
				o.setEscapeText(true);
				o.write(html);
				o.close();
				html = DocumentHelper.parseText(htmlXML.toString());
				Element htmlRoot = html.getRootElement();
				root.addElement("content").add(htmlRoot.detach());
			} catch (DocumentException exc) {
				this.log.fatal("unable to parse html to xml", exc);
				exc.printStackTrace();
			} catch (IOException exc) {
				this.log.fatal("unable to parse html to xml", exc);
				exc.printStackTrace();
			}
		}
		// The balance adds debit entries and subtracts credit entries, in the sorted order below.
		double saldo = 0;
		if (this.model.getDunningAccountEntries().size() > 0) {
			Element dunning = root.addElement("dunning");
			if (this.model.getDunningPaymentsBookedDate() != null) {
				dunning.add(XslFoUtilities.createDateElement(this.model.getDunningPaymentsBookedDate(), "payments-booked-date"));
			}
			Element currency = dunning.addElement("currency");
			currency.addElement("code").setText(this.model.getCurrency().getCurrencyCode());
			currency.addElement("symbol").setText(this.model.getCurrency().getSymbol());
			// The entries are copied before sorting so the model's own collection is left in its
			// order.
			List<DunningAccountEntryModel> dunningAccountEntries = new LinkedList<DunningAccountEntryModel>();
			dunningAccountEntries.addAll(this.model.getDunningAccountEntries());
			Collections.sort(dunningAccountEntries,new DunningAccountEntryComparator());
			for (DunningAccountEntryModel dunningEntry : dunningAccountEntries) {
				Element entry = dunning.addElement("entry");
				if (StringUtils.isNotBlank(dunningEntry.getTitle())) {
					entry.addElement("type").setText(dunningEntry.getTitle());
				}
				if (StringUtils.isNotBlank(dunningEntry.getProcedureSerialNumber())) {
					entry.addElement("serialnumber").setText(dunningEntry.getProcedureSerialNumber());
				}
				if (StringUtils.isNotBlank(dunningEntry.getAdditionalInfo())) {
					entry.addElement("additional_info").setText(dunningEntry.getAdditionalInfo());
				}
				if (dunningEntry.getLevel() != null) {
					entry.addElement("level").setText(String.valueOf(dunningEntry.getLevel()));
				}
				if (dunningEntry.getDate() != null) {
					entry.add(XslFoUtilities.createDateElement(dunningEntry.getDate()));
				}
				if (dunningEntry.isDebit()) {
					saldo += dunningEntry.getAmount();
					entry.addElement("amount").setText(this.decimalFormat.format(dunningEntry.getAmount()));
					entry.addAttribute("debit", "true");
				} else {
					saldo -= dunningEntry.getAmount();
					// Credits are printed negated, so a credit of 50 shows as "-50,00" while the
					// balance falls by 50.
					entry.addElement("amount").setText(this.decimalFormat.format(-dunningEntry.getAmount()));
					entry.addAttribute("debit", "false");
				}
				// Rounding after every entry keeps floating point drift from piling up, e.g. 0.1 +
				// 0.2 stays 0.30.
				saldo = Round.twoDecimals(saldo);
			}
			dunning.addElement("saldo").setText(this.decimalFormat.format(saldo));
		}
		return xdoc;
	}

	/**
	 * Stores the signature as a SVG file
	 * @return a valid File pointer to the given file or null in case unable
	 * to write
	 */
	private File saveSVGSignature() {
		// The temporary file is created before writing, so on a write error an empty file remains
		// and null is returned.
		File f = TemporaryFile.create("svg");
		try {
			FileWriter fw = new FileWriter(f);
			fw.write(this.model.getSignatureSVG());
			fw.close();
			return f;
		} catch (IOException exc) {
			this.log.error("Unable to write signature file", exc);
			return null;
		}
	}
	
	/**
	 * Convert the given SVG Signature into an JPEG file
	 * @return the JPEG file or null if unable to save
	 */
	private File saveJPGFromSVGSignature() {
		try {
			File jpgFile = TemporaryFile.create("jpg");
			JPEGTranscoder t = new JPEGTranscoder();
			// JPEG quality for the transcoded signature, on the transcoder's 0 to 1 scale.
			t.addTranscodingHint(JPEGTranscoder.KEY_QUALITY, new Float(.98));
			// Uses the platform default charset to turn the SVG text into bytes.
			byte[] stringBytes = this.model.getSignatureSVG().getBytes();
			ByteArrayInputStream bais = new ByteArrayInputStream(stringBytes);
			TranscoderInput input = new TranscoderInput(bais);
			OutputStream ostream = new FileOutputStream(jpgFile);
			TranscoderOutput output = new TranscoderOutput(ostream);
			t.transcode(input, output);
			ostream.flush();
			ostream.close();
			return jpgFile;
		} catch (TranscoderException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
