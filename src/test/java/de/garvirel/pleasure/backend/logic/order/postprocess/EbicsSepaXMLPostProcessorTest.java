/*
 * Builds the smallest persisted setup an EBICS SEPA direct-debit export needs: a corporation with
 * a creditor ID, a sequence, a ressort, a VAT rate, a customer, and an invoice procedure with one
 * position. The test then runs EbicsSepaXMLPostProcessor in multi-processing mode. The processor
 * is initialised, fed the procedure with a submission time, and finished with an output file, in
 * that order. The resulting XML is parsed and queried by XPath for the collection date, the
 * amount, the debtor IBAN and the creditor scheme ID.
 */
package de.garvirel.pleasure.backend.logic.order.postprocess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.impl.CorporationModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.MwstModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.RessortModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.SequenceModelImpl;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.persistence.DatabaseTestSupport;

import java.io.File;
import java.util.GregorianCalendar;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.Test;
import org.w3c.dom.Document;

/**
 * SEPA-Lastschriften der offenen Posten als EBICS-XML; das Einzugsdatum liegt fünf
 * Geschäftstage (ohne Wochenende) nach dem Einreichungsdatum.
 */
public class EbicsSepaXMLPostProcessorTest {

	@Test
	public void writesDirectDebitXmlWithCollectionDateAfterFiveBusinessDays() throws Exception {
		DatabaseTestSupport.start();
		CorporationModelImpl corporation = new CorporationModelImpl();
		corporation.setName("Lastschrift GmbH");
		corporation.setSepaCreditorID("DE98ZZZ09999999999");
		// Each save is asserted, so a setup failure stops the test here instead of showing up
		// later as a confusing XML mismatch.
		assertTrue(corporation.save());
		SequenceModelImpl sequence = new SequenceModelImpl();
		sequence.setName("Gutschriften");
		assertTrue(sequence.save());
		RessortModelImpl ressort = new RessortModelImpl();
		ressort.setName("Abo");
		ressort.setRefundSequence(sequence);
		ressort.setCorporation(corporation);
		assertTrue(ressort.save());
		MwstModelImpl mwst = new MwstModelImpl();
		mwst.setCorporation(corporation);
		mwst.setName("MwSt 0%");
		assertTrue(mwst.save());

		CustomerModel customer = ModelHelper.createCustomer();
		customer.setName("Zahler KG");
		assertTrue(customer.save());
		ProcedureModel procedure = customer.createProcedure(ProcedureState.INVOICE);
		procedure.setRessort(ressort);
		// GregorianCalendar months count from zero, so 11 here and in the submission time is
		// December, and 0 for the mandate date is January.
		procedure.setDate(new GregorianCalendar(2026, 11, 1).getTime());
		// The nanoTime suffix keeps the serial number unique between runs on the shared database.
		procedure.setSerialNumber("SEPA-" + System.nanoTime());
		procedure.setPaymentType(PaymentType.DIRECTDEBIT);
		// The IBAN is entered with spaces; the assertion on DbtrAcct later expects them removed in
		// the output.
		procedure.setCustomerBankIBAN("DE02 1203 0000 0000 2020 51");
		procedure.setCustomerBankBIC("BYLADEM1001");
		procedure.setCustomerBankHolder("Zahler KG");
		procedure.setBankHolder("Lastschrift GmbH");
		procedure.setBankIBAN("DE02100500000054540402");
		procedure.setBankBIC("BELADEBEXXX");
		procedure.setSepaMandateID("M-1");
		procedure.setSepaMandateDate(new GregorianCalendar(2026, 0, 5).getTime());
		procedure.setSepaMandateType(SEPAUtil.TYPE_SINGLE);
		assertTrue(procedure.save());
		PositionModel position = procedure.createPosition();
		position.setName("Jahresabo");
		position.setQuantity(1);
		// A single position with quantity 1 at this price gives exactly the InstdAmt value
		// asserted below.
		position.setPrice(80.5);
		position.setHomePrice(80.5);
		position.setMwst(mwst);
		assertTrue(position.save());

		EbicsSepaXMLPostProcessor processor = new EbicsSepaXMLPostProcessor();
		// Asserted before processing, so a procedure the processor rejects fails here rather than
		// at the XML checks.
		assertTrue(processor.isApplicable(procedure));
		processor.initMultiProcessing();
		// Freitag, 11.12.2026: fünf Geschäftstage später ist Freitag, 18.12.2026
		processor.process(procedure, new GregorianCalendar(2026, 11, 11, 10, 0).getTime());
		File file = File.createTempFile("sepa", ".xml");
		// deleteOnExit removes the file only when the JVM ends, not after this test.
		file.deleteOnExit();
		processor.finishMultiProcessing(file);

		// The default factory parses without namespace awareness, so the plain element names in
		// the XPath expressions below match even if the XML declares a namespace.
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		XPath xpath = XPathFactory.newInstance().newXPath();
		assertEquals("2026-12-18", xpath.evaluate("//ReqdColltnDt", doc));
		assertEquals("80.5", xpath.evaluate("//DrctDbtTxInf/InstdAmt", doc));
		assertEquals("DE02120300000000202051", xpath.evaluate("//DbtrAcct/Id/IBAN", doc));
		// The creditor ID is set only on the corporation, which the procedure reaches through its
		// ressort.
		assertEquals("DE98ZZZ09999999999", xpath.evaluate("//CdtrSchmeId/Id/PrvtId/Othr/Id", doc));
	}
}
