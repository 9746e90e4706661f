/*
 * Every test here turns XML into a PDF and checks that an expected value appears in the PDF's
 * extracted text; one test also turns XML into HTML. setUp runs once before the tests. It points
 * the home directory at a temporary folder, gives WJResources the test class loader, sets a
 * logged-in user and runs FOPInitializer's start-up step. The tests build their XML as literal
 * strings or with dom4j. Stylesheets come from three places: the WJResources loader (root), the
 * package of a named class (local), or the default XSL of the style service (defaultStyle). All
 * PDF checks go through assertPDFShows.
 */
package de.garvirel.pleasure.util.pdf;

import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.application.error.ProcessLogEvent;
import de.garvirel.pleasure.application.startup.listener.FOPInitializer;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.impl.UserModelImpl;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.util.WJResources;
import de.garvirel.util.fop.FOPTransformer;

import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Date;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Each bundled stylesheet turns the XML its caller builds into a PDF (HTMLMail.xsl: HTML) that
 * shows the data, through FOPTransformer as configured by FOPInitializer at start-up.
 */
public class StylesheetRenderingTest {

    /**
     * Shared date fragment, split into day, month and year elements, reused in meta blocks,
     * activity records and the time range.
     */
    private static final String DATE = "<date><day>05</day><month>03</month><year>2026</year></date>";
    /**
     * Shared user fragment whose login, name and mail match the user that setUp registers with
     * Application.
     */
    private static final String USER = "<user><login>mm</login><name>Max Muster</name><mail>mm@example.com</mail></user>";

    /**
     * Runs once for the whole class, so all tests share this home directory, user and FOP set-up.
     */
    @BeforeClass
    public static void setUp() throws Exception {
        // Anything that resolves paths from user.home during the run now lands in a fresh
        // temporary directory.
        System.setProperty("user.home", Files.createTempDirectory("stylesheets").toString());
        // root() reads stylesheets through WJResources.getLoader(), which is given the test class
        // loader here.
        WJResources.setClassLoader(StylesheetRenderingTest.class.getClassLoader());
        // Same login, full name and mail as the USER fragment that the XML embeds.
        UserModelImpl user = new UserModelImpl();
        user.setLoginName("mm");
        user.setFullName("Max Muster");
        user.setEmail1("mm@example.com");
        Application.setUser(user);
        // Runs FOPInitializer's start-up step before any test calls FOPTransformer.getInstance().
        new FOPInitializer().applicationStarted();
    }

    /** Renders the XML to a PDF and asserts that the PDF text contains the expected value. */
    private static void assertPDFShows(String xml, InputStream xsl, String expected) throws Exception {
        // A null stream means the resource was not found, so the test fails here with a clear
        // message instead of inside the transformer.
        assertTrue("stylesheet missing", xsl != null);
        // Each call writes to its own new temporary file, so successive renders in one test do not
        // overwrite each other.
        File pdf = File.createTempFile("stylesheet", ".pdf");
        FOPTransformer.getInstance().createPDF(pdf, xml, xsl);
        // try-with-resources closes the loaded document even when the assertion below fails.
        try (PDDocument doc = PDDocument.load(pdf)) {
            // The check is a plain substring search over the whole extracted text, so the expected
            // value must come out unbroken; a line break inside it would fail the test.
            String text = new PDFTextStripper().getText(doc);
            assertTrue(expected + " not in: " + text, text.contains(expected));
        }
    }

    /**
     * Looks a path up relative to the loader's root, for example "xsl/note.xsl".
     */
    private static InputStream root(String name) {
        return WJResources.getLoader().getStream(name);
    }

    /**
     * Class.getResourceAsStream resolves a name without a leading slash inside the class's
     * package; for example, "HTMLMail.xsl" is found next to ContactMailer and gives null when
     * absent.
     */
    private static InputStream local(Class<?> c, String name) {
        return c.getResourceAsStream(name);
    }

    @Test
    public void rootStylesheets() throws Exception {
        // The note body is wrapped in CDATA, and the test checks that this text ("Angebot senden")
        // reaches the PDF.
        assertPDFShows("<notes><customer_name>Muster GmbH</customer_name><customer_no>17</customer_no><printed_by>mm</printed_by>"
                + "<printed_at>05.03.2026</printed_at><list><note><when>04.03.2026</when><who>mm</who><subject><![CDATA[Rückruf]]></subject>"
                + "<body><![CDATA[Angebot senden]]></body></note></list><communication>Telefon: 0221 123</communication></notes>",
                root("xsl/note.xsl"), "Angebot senden");

        // The subscription list is built with dom4j, and its meta element comes from
        // XslFoUtilities rather than from the USER and DATE strings.
        Document subscriptions = DocumentHelper.createDocument(DocumentHelper.createElement("subscriptions"));
        subscriptions.getRootElement().add(XslFoUtilities.createMetaElement());
        Element s = subscriptions.getRootElement().addElement("list").addElement("subscription");
        s.addAttribute("active", "true").addAttribute("free", "false");
        s.addElement("quantity").setText("2");
        s.addElement("customer").addElement("name").setText("Muster GmbH");
        s.addElement("description").setText("Jahresabo");
        s.addElement("price").setText("48,00");
        assertPDFShows(subscriptions.asXML(), root("xsl/subscriptions.xsl"), "Jahresabo");

        // The error entry is serialised by ProcessLogEvent.toXML() and placed under an errors root
        // next to a meta element that names the user.
        ProcessLogEvent event = new ProcessLogEvent();
        event.setCustomerID(17L);
        event.setMessage("Adresse fehlt");
        Element errors = DocumentHelper.createElement("errors");
        errors.addElement("meta").addElement("username").setText("mm");
        errors.add(event.toXML());
        assertPDFShows(errors.asXML(), root("xsl/errorlog.xsl"), "Adresse fehlt");

        // This bank transfer form is checked by the IBAN from the meta block.
        assertPDFShows("<procedure><meta><corporation><name>Muster Verlag</name></corporation><bank><iban>DE02120300000000202051</iban></bank>"
                + "<total>119,00</total><no>R-1001</no><customer_no>17</customer_no><name>Muster GmbH</name></meta><currency><code>EUR</code></currency></procedure>",
                root("xsl/banktransfer/Sigel-ZV-515.xsl"), "DE02120300000000202051");
    }

    @Test
    public void contactStylesheets() throws Exception {
        // The same contact XML feeds both the HTML mail check and the PDF preview check.
        String contact = "<contact><customer><id>17</id><name>Muster GmbH</name></customer>" + USER
                + "<locale><language>de</language><country>DE</country></locale>" + DATE
                + "<subject>Ihre Anfrage</subject><salutation>Sehr geehrte Frau Muster,</salutation>"
                + "<content><html><body><p>vielen Dank für <b>Ihre</b> Nachricht.</p></body></html></content>"
                + "<signature><text><p>Max Muster</p></text></signature></contact>";

        // as ContactMailer.transform does it
        StringWriter html = new StringWriter();
        // This uses the JAXP default transformer, with the stylesheet read from ContactMailer's
        // package.
        TransformerFactory.newInstance().newTransformer(new StreamSource(
                local(de.garvirel.pleasure.mainwindow.contact.mail.ContactMailer.class, "HTMLMail.xsl")))
                .transform(new StreamSource(new StringReader(contact)), new StreamResult(html));
        // (?s) lets "." match newlines. The pattern requires the salutation as the first
        // paragraph, then the content paragraph with its <b> tag kept. "f.*" steps over the ü, so
        // the match does not depend on how the umlaut is written.
        assertTrue(html.toString(), html.toString().matches("(?s)<html>\\s*<body[^>]*>\\s*<p>Sehr geehrte Frau Muster,</p>\\s*<p>vielen Dank f.*<b>Ihre</b> Nachricht.</p>.*"));

        // The bold markup is gone in PDF text, so "Ihre" is expected inline in one continuous
        // sentence.
        assertPDFShows(contact, local(de.garvirel.pleasure.mainwindow.contact.preview.PreviewView.class, "PlainMailPDF.xsl"),
                "vielen Dank für Ihre Nachricht.");
    }

    @Test
    public void packageStylesheets() throws Exception {
        // The consignment statistics contain one block holding one product, checked by its title
        // "Atlas".
        assertPDFShows("<consignmentstats><meta>" + USER + DATE + "<customer><name>Buchhandlung Muster</name><id>17</id></customer></meta>"
                + "<list><block><header>Herbst</header><product><stockno>A-1</stockno><title>Atlas</title><price>9,90</price>"
                + "<deliver><quantity>10</quantity><sum>99,00</sum></deliver><saldo><quantity>10</quantity></saldo></product>"
                + "<total><deliver><quantity>10</quantity><sum>99,00</sum></deliver></total></block></list></consignmentstats>",
                local(de.garvirel.pleasure.mainwindow.consignment.ConsignmentStatsController.class, "ConsignmentStats.xsl"), "Atlas");

        assertPDFShows("<todolist><list><todo><from_user>mm</from_user><to_user>mm</to_user><priority>hoch</priority><state>offen</state>"
                + "<from_date>05.03.2026</from_date><customer><id>17</id><name>Muster GmbH</name></customer><subject>Katalog schicken</subject></todo></list>"
                + "<meta>" + USER + DATE + "</meta></todolist>",
                local(de.garvirel.pleasure.mainwindow.todo.ToDoListPrinter.class, "ToDoList.xsl"), "Katalog schicken");

        // The parcel list is checked by the recipient name.
        assertPDFShows("<parcels><parcel><counter>1</counter><customerID>17</customerID><name>Erika Muster</name><zip>50667</zip><city>Köln</city>"
                + "<number>0123456789</number><weight>1.5</weight></parcel><meta><date>05.03.2026</date><count>1</count></meta></parcels>",
                local(de.garvirel.pleasure.parcel.print.ParcelListPrinter.class, "list.xsl"), "Erika Muster");

        // The XML holds first and last name separately, yet the expected text is "Muster, Erika",
        // so the stylesheet must print the last name, a comma and then the first name.
        assertPDFShows("<attendencesheet><event><name>Yoga</name></event><dates><date>05.03.</date><date>12.03.</date></dates>"
                + "<registrations><registration><customer><id>17</id><name>Muster</name></customer><firstname>Erika</firstname>"
                + "<lastname>Muster</lastname><age>7.2</age></registration></registrations></attendencesheet>",
                local(de.garvirel.pleasure.plugin.impl.staubli.event.AttendenceSheetAction.class, "AttendenceSheet.xsl"), "Muster, Erika");

        // The same XML is rendered again in defaultStyles with the style service's default
        // stylesheet.
        assertPDFShows(activityRecords(), local(de.garvirel.pleasure.project.view.activitytable.print.ActivityRecordsPrinter.class,
                "ActivityRecords.xsl"), "Konzept erstellt");
    }

    /**
     * The figures agree with each other: quantity 3 at price 100,00 gives sum and total 300,00,
     * and budget 1.000,00 less 300,00 leaves the budget_balance 700,00 that defaultStyles looks
     * for.
     */
    private static String activityRecords() {
        return "<activityrecords><meta>" + USER + DATE + "<total>300,00</total><currency><symbol>€</symbol></currency></meta>"
                + "<list><record>" + DATE + "<username>mm</username><description>Konzept erstellt</description><quantity>3</quantity>"
                + "<unit><abbreviation>h</abbreviation></unit><currency><symbol>€</symbol></currency><price>100,00</price>"
                + "<product><stockno>B-1</stockno><title>Beratung</title></product></record></list>"
                + "<project><title>Website</title><budget>1.000,00</budget><invoiced>0,00</invoiced><saldo>0,00</saldo><sum>300,00</sum>"
                + "<budget_balance>700,00</budget_balance></project><timerange><min>" + DATE + "</min><max>" + DATE + "</max></timerange></activityrecords>";
    }

    /**
     * Reads the default XSL text for the type from the style service. The test fails with the
     * type's code when there is none, and the text is encoded as UTF-8 for the transformer.
     */
    private static InputStream defaultStyle(StyleType type) {
        String xsl = ModelHelper.getServices().getStyleService().readDefaultXSL(type);
        assertTrue(type.getCode(), xsl != null);
        return new java.io.ByteArrayInputStream(xsl.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    @Test
    public void defaultStyles() throws Exception {
        // An open meta prefix; each caller appends its totals and closes </meta> itself.
        String meta = "<meta>" + USER + DATE;
        // Label and amount must come out on one text run, as "Budgetrest 700,00".
        assertPDFShows(activityRecords(), defaultStyle(StyleType.ACTIVITY_RECORDS), "Budgetrest 700,00");
        // The income report contains one 19 % section with one entry, found by its serial number.
        assertPDFShows("<incomereport>" + meta + "<total><netto>100,00</netto><vat>19,00</vat></total></meta><data><section vat=\"19,00\" netto=\"100,00\">"
                + "<entry><customer><name>Muster GmbH</name><id>17</id></customer><date>05.03.2026</date><serialnumber>R-1001</serialnumber>"
                + "<vat>19 %</vat><netto_amount>100,00</netto_amount><vat_amount>19,00</vat_amount></entry></section></data></incomereport>",
                defaultStyle(StyleType.INCOME_REPORT), "R-1001");
        assertPDFShows("<productsbyincome>" + meta + "<total><quantity>3</quantity><netto>30,00</netto></total></meta>"
                + "<data><product><stockNo>A-1</stockNo><title>Atlas</title><quantity>3</quantity><netto>30,00</netto></product></data></productsbyincome>",
                defaultStyle(StyleType.PRODUCTS_BY_INCOME_REPORT), "Atlas");
        assertPDFShows("<statement><meta><account>10017</account><title>Muster GmbH</title>" + USER + DATE + "</meta><entries>"
                + "<entry><group>RE</group><currency><code>EUR</code><symbol>€</symbol></currency>" + DATE
                + "<invoicenumber>R-1001</invoicenumber><debit>119,00</debit><saldo>119,00</saldo></entry></entries></statement>",
                defaultStyle(StyleType.ACCOUNT_STATEMENT), "R-1001");
        assertPDFShows("<openentrylist>" + meta + "<total currency=\"EUR\">119,00</total></meta><entry><customer><name>Muster GmbH</name><id>17</id>"
                + "<account>10017</account></customer><date>05.03.2026</date><duedate>19.03.2026</duedate><dunninglevel>1</dunninglevel>"
                + "<invoiceNumber>R-1001</invoiceNumber><balance>119,00</balance><currency><symbol>€</symbol></currency></entry></openentrylist>",
                defaultStyle(StyleType.OPEN_ENTRY_LIST), "R-1001");

        // The birthday list is built with dom4j and checked by the birthday string exactly as
        // given.
        Element birthdays = DocumentHelper.createElement("birthdays");
        birthdays.add(XslFoUtilities.createMetaElement());
        Element person = birthdays.addElement("list").addElement("person");
        person.addElement("firstname").setText("Erika");
        person.addElement("lastname").setText("Muster");
        person.addElement("birthday").setText("12.08.1964");
        assertPDFShows(birthdays.asXML(), defaultStyle(StyleType.BIRTHDAY_LIST), "12.08.1964");

        // The same inventory XML serves both the price list and the stock list below.
        Element inventory = DocumentHelper.createElement("inventory");
        inventory.add(XslFoUtilities.createMetaElement());
        Element product = inventory.addElement("products").addElement("product");
        product.addElement("stockno").setText("A-1");
        product.addElement("title").setText("Atlas");
        product.addElement("deliverable").setText("true");
        product.addElement("quantity").setText("42.0");
        Element price = product.addElement("prices").addElement("price");
        price.addElement("amount").setText("9,90");
        price.addElement("netto").setText("false");
        price.addElement("currency").addElement("symbol").setText("€");
        // The price list must print the amount followed by a space and the currency symbol, as
        // "9,90 €".
        assertPDFShows(inventory.asXML(), defaultStyle(StyleType.PRODUCT_PRICE_LIST), "9,90 €");
        // The stock list must print the quantity text unchanged, "42.0", not reformatted.
        assertPDFShows(inventory.asXML(), defaultStyle(StyleType.PRODUCT_STOCK_LIST), "42.0");
    }
}
