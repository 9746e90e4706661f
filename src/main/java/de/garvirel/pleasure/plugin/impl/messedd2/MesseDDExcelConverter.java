/*
 * Converts a spreadsheet file into one or more dom4j documents through the inherited conversion,
 * then checks each of them against a DTD built in memory. The constructor does all the work: it
 * fills the set of column names whose content goes into a value attribute, runs process on the
 * file, and then runs validate. appendCellData decides per cell between an attribute and element
 * text. validate attaches a doctype, writes each document to a temporary file and parses it again
 * with this object as entity resolver, and resolveEntity hands the parser the text from getDTD.
 * Callers read isValid and then the documents.
 */
package de.garvirel.pleasure.plugin.impl.messedd2;

import de.garvirel.pleasure.backend.TemporaryFile;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.util.XMLUtilities;
import de.garvirel.util.misc.ExcelToXMLConverter;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.dom4j.tree.DefaultDocumentType;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MesseDDExcelConverter extends ExcelToXMLConverter implements EntityResolver
{
    /**
     * Public identifier written into each doctype; resolveEntity compares against it to serve the
     * in-memory DTD instead of fetching the DTD from its system identifier.
     */
    public static final String DTD_PUBLIC_ID = "-//GarviRel/Pleasure Messe-DD-Import DTD 1.0//EN";

    public static final String DTD_SYSTEM_ID = "http://www.dtd-host.example/dtd/pleasure-messe-dd-1.0.dtd";

    /**
     * Column names looked up by appendCellData; a cell whose name is in this set becomes an empty
     * element with a value attribute, matching the EMPTY declarations that have a value ATTLIST in
     * getDTD.
     */
    private Collection _shallHaveAttributeValues = new HashSet();

    private Log _log = LogFactory.getLog(getClass());

    private File _source;

    /**
     * Starts true and only validate ever sets it, always to false, so it stays false once any
     * document fails to save or parse.
     */
    private boolean _isValid = true;

    public MesseDDExcelConverter(File f)
    {
        super();
        _source = f;
        // Alle Spalteneintraege, die als Attribut 'value' eingefuegt werden
        _shallHaveAttributeValues.add("bundesland");
        // Never matches: the raw column name arrives lower-cased with "_", so pn-sex stays element
        // text, which PersonProcessor reads.
        _shallHaveAttributeValues.add("pn-Sex");
        _shallHaveAttributeValues.add("alt-neu");
        _shallHaveAttributeValues.add("status");
        _shallHaveAttributeValues.add("einheit");
        _shallHaveAttributeValues.add("standart");
        _shallHaveAttributeValues.add("sprache");
        _shallHaveAttributeValues.add("stand-modell");
        _shallHaveAttributeValues.add("aussteller-typ");
        // Nun wird das Dokument konvertiert
        process(_source);
        // Runs after process because it iterates over getDocuments; the attribute set is filled
        // before process so that appendCellData, which overrides the base class hook, sees every
        // entry.
        validate();
    }

    public boolean isValid()
    {
        return _isValid;
    }

    /**
     * Wenn ein Inhalt vorhanden (nicht null/nicht leer) ist, wird der Inhalt
     * ->als Attribut 'value' eingefuegt, wenn in den Spezifikationen erwartet
     * oder ->sonst als Text des Elements eingefuegt
     * 
     * @see de.garvirel.util.misc.ExcelToXMLConverter#appendCellData(org.dom4j.Element,
     *      java.lang.String, java.lang.String)
     */
    @Override
    protected void appendCellData(Element row, String name, String value)
    {
        // Blank values (null, empty or whitespace only) add no element, so the optional DTD
        // elements simply stay absent; a blank name1 cell leaves the row without its one required
        // child.
        if (StringUtils.isNotBlank(value))
        {
            // create application specific xml column entry; the base class turns "-" in the
            // column names into "_", the DTD and the processors use "-"
            Element e = row.addElement(name.toLowerCase().replace('_', '-'));
            // Example: column status with value 7 yields an empty status element with value="7",
            // while column ort with a town name yields an ort element with that name as text.
            if (_shallHaveAttributeValues.contains(name))
            {
                e.addAttribute("value", value);
            } else
            {
                e.setText(value);
            }
        }
    }

    /**
     * Validiere das XML unter Hinzufuegung der entsprechenden DTD
     */
    private void validate()
    {
        // Erzeuge den Doctype fuer das Dokument
        DefaultDocumentType type = new DefaultDocumentType("data",
                                                           DTD_PUBLIC_ID,
                                                           DTD_SYSTEM_ID);
        // The same DefaultDocumentType instance is attached to every document.
        Document xdoc;
        for (Iterator i = getDocuments().iterator(); i.hasNext();)
        {
            xdoc = (Document) i.next();
            // Hinzufuegen des Doctype zur Validierung
            xdoc.setDocType(type);
            // Saving and reparsing happen per document; a failure marks the converter invalid,
            // logs and shows a dialog, and the loop goes on with the next document, so one file
            // can raise several dialogs.
            try
            {
                // Speichere das Dokument
                File convFile = TemporaryFile.create("xml");
                XMLUtilities.save(xdoc, convFile);
                _log.info("Validating XML-Document: " + convFile.getName());
                // Erzeuge einen Reader fuer das Einlesen des Dokumentes
                SAXReader reader = new SAXReader();
                // Wichtig: Der Parser bezieht die DTD ueber diesen
                // Entity-Resolver aus getDTD()
                reader.setEntityResolver(this);
                // Lese das Dokument
                reader.read(convFile);
            } catch (DocumentException exc)
            {
                _isValid = false;
                _log.error("invalid XML document", exc);
                DialogFactory.showXMLExceptionDialog(exc);
            } catch (IOException exc)
            {
                _isValid = false;
                _log.error("unable to save", exc);
                DialogFactory.showIOFileWriteError();
            }
        }
    }

    /**
     * Implementierung der Methode fuer das Resolven der DTD-URL in einen
     * String, aus dem man sich den Reader der Datei besorgen kann
     */
    @Override
    public InputSource resolveEntity(String publicId, String systemId)
            throws SAXException, IOException
    {
        _log.debug("resolving entity: " + publicId);
        // Only the declared public identifier is answered; for any other entity null is returned,
        // which under SAX lets the parser fall back to its default resolution of the system
        // identifier.
        if (DTD_PUBLIC_ID.equals(publicId))
        {
            // The DTD text is built anew on every resolution.
            StringReader in = new StringReader(getDTD());
            return new InputSource(in);
        }
        return null;
    }

    private String getDTD()
    {
        // Assembled line by line through a PrintWriter; the flush before toString makes sure all
        // printed text has reached the StringWriter.
        StringWriter sw = new StringWriter();
        PrintWriter ps = new PrintWriter(sw);
        ps
                .println("<!ELEMENT data (row)*>");
        // row is a sequence, so its children must appear in exactly this order to parse as valid;
        // name1 is the only child without ? or *, so it is required, and tel, fax, internet, email
        // and warengruppe may repeat.
        ps
                .println("<!ELEMENT row (xa-nr?, auftrag-nr?, pn-nr?, name1, name2?, name3?, pn-titel?, pn-name?, pn-name-zusatz?, pn-vorname?, pn-sex?, abteilung?, postfach?, plz-postfach?, ort-postfach?, strasse1?, strasse2?, bundesland?, land?, plz?, ort?, tel*, fax*, internet*, email*, branche?, halle?, stand-nr?, alt-neu?, sprache?, stand-modell?, aussteller-typ? , standgroesse?, standart?, einheit?, status?, warengruppe*)>");
        ps
                .println("<!-- Referenznummern -->");
        ps
                .println("<!ELEMENT xa-nr (#PCDATA)>");
        ps
                .println("<!ELEMENT auftrag-nr (#PCDATA)>");
        ps
                .println("<!ELEMENT pn-nr (#PCDATA)>");
        ps
                .println("<!-- Firmenname -->");
        ps
                .println("<!ELEMENT name1 (#PCDATA)>");
        ps
                .println("<!ELEMENT name2 (#PCDATA)>");
        ps
                .println("<!ELEMENT name3 (#PCDATA)>");
        ps
                .println("<!ELEMENT abteilung (#PCDATA)>");
        ps
                .println("<!-- Anschrift -->");
        ps
                .println("<!ELEMENT strasse1 (#PCDATA)>");
        ps
                .println("<!ELEMENT strasse2 (#PCDATA)>");
        ps
                .println("<!ELEMENT plz (#PCDATA)>");
        ps
                .println("<!ELEMENT ort (#PCDATA)>");
        // bundesland, pn-sex and the classification elements further down are EMPTY: their data
        // sits in the required value attribute, which is why appendCellData writes attributes for
        // those column names.
        ps
                .println("<!ELEMENT bundesland EMPTY>");
        ps
                .println("<!ELEMENT land (#PCDATA)>");
        ps
                .println("<!-- Postfach -->");
        ps
                .println("<!ELEMENT postfach (#PCDATA)>");
        ps
                .println("<!ELEMENT plz-postfach (#PCDATA)>");
        ps
                .println("<!ELEMENT ort-postfach (#PCDATA)>");
        ps
                .println("<!-- Personeninfos -->");
        ps
                .println("<!ELEMENT pn-vorname (#PCDATA)>");
        ps
                .println("<!ELEMENT pn-name (#PCDATA)>");
        // Declared in lower case, like the content model of row and the converter's lower-casing.
        ps
                .println("<!ELEMENT pn-name-zusatz (#PCDATA)>");
        ps
                .println("<!ELEMENT pn-titel (#PCDATA)>");
        ps
                .println("<!ELEMENT pn-sex EMPTY>");
        ps
                .println("<!-- Kommunikationsdaten -->");
        // Diese Eintraege duerfen mehrfach vorkommen
        ps
                .println("<!ELEMENT tel (#PCDATA)>");
        ps
                .println("<!ELEMENT fax (#PCDATA)>");
        ps
                .println("<!ELEMENT internet (#PCDATA)>");
        ps
                .println("<!ELEMENT email (#PCDATA)>");
        ps
                .println("<!-- Klassifizierungen mit vorbestimmten Werten-->");
        ps
                .println("<!ELEMENT alt-neu EMPTY>");
        ps
                .println("<!ELEMENT status EMPTY>");
        ps
                .println("<!ELEMENT einheit EMPTY>");
        ps
                .println("<!ELEMENT standart EMPTY>");
        ps
                .println("<!ELEMENT sprache EMPTY>");
        ps
                .println("<!ELEMENT aussteller-typ EMPTY>");
        ps
                .println("<!ELEMENT stand-modell EMPTY>");
        ps
                .println("<!-- Klassifizierungen mit freiem Inhalt-->");
        ps
                .println("<!ELEMENT branche (#PCDATA)>");
        ps
                .println("<!ELEMENT halle (#PCDATA)>");
        ps
                .println("<!ELEMENT stand-nr (#PCDATA)>");
        ps
                .println("<!ELEMENT standgroesse (#PCDATA)>");
        ps
                .println("<!ELEMENT warengruppe (#PCDATA)>");
        ps
                .println("<!-- Attributlisten -->");
        // The root needs a typ attribute of rehacare or medica; validate only sets the doctype, so
        // the attribute has to come from the conversion for the documents to conform.
        ps
                .println("<!ATTLIST data typ (rehacare|medica) #REQUIRED>  <!-- Anhand des Typs werden die Klassifizierungen ausgew\u221a\u00a7hlt-->");
        // Each enumeration restricts the value attribute to the listed codes; for example a status
        // of 7 conforms, a status of 2 does not.
        ps
                .println("<!ATTLIST alt-neu value (A|N) #REQUIRED>");
        ps
                .println("<!ATTLIST status value (1|7|8|9|13) #REQUIRED>");
        ps
                .println("<!ATTLIST einheit value (QM|STCK) #REQUIRED>");
        ps
                .println("<!ATTLIST standart value (B|E|H|K|R) #REQUIRED>");
        ps
                .println("<!ATTLIST sprache value (D|E|F|I) #REQUIRED>");
        ps
                .println("<!ATTLIST pn-sex value (M|W|U) #REQUIRED>");
        ps
                .println("<!ATTLIST stand-modell value (AA|AR|EA|HM|GE|GG|GV) #REQUIRED>");
        ps
                .println("<!ATTLIST bundesland value (BAY|BLN|BRB|BRM|B-W|HES|HMB|M-V|NDS|R-P|S-A|SAC|SAL|S-H|THR|NRW) #REQUIRED>");
        ps
                .println("<!ATTLIST aussteller-typ value (010|020|030|040|050|060|070|080|090|100|110|120|130|140) #REQUIRED>");
        ps.flush();
        return sw.toString();
    }
}
