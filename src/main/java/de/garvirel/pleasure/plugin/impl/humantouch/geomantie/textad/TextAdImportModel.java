/*
 * Holds the ad-specific values from an imported XML document, after the superclass has read the
 * same document. The constructor reads the root element's "meta" child and fills each field only
 * when its element exists, so absent elements leave null. Text is trimmed before use. Numbers are
 * parsed with the Double and Integer constructors, so non-numeric content throws
 * NumberFormatException out of the constructor. The expiry date is parsed as day.month.year, and a
 * bad date only prints a stack trace and leaves the date null. getInfoHTML adds an ad section
 * after the superclass's HTML.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.geomantie.textad;

import de.garvirel.pleasure.plugin.impl.DefaultImportModel;
import de.garvirel.util.NullSaveStringBuffer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.dom4j.Document;
import org.dom4j.Element;

class TextAdImportModel extends DefaultImportModel {

    private String id;
    private Double singlePrice;
    private Integer issuesBooked;
    private Integer startIssue;
    private String category;
    private Integer characters;
    private Date expireDate;
    private String text;
    /**
     * One formatter for each model instance, used only while constructing. The pattern must match
     * the date text in the XML.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    

    public TextAdImportModel(Document document) {
        super(document);
        Element root = document.getRootElement();
        Element metaElement = root.element("meta");
        // Requires a meta element. Without one, metaElement is null and this line throws a
        // NullPointerException.
        Element idElement = metaElement.element("id");
        Element singlepriceElement = metaElement.element("singleprice");
        Element categoryElement = metaElement.element("category");
        Element charactersElement = metaElement.element("characters");
        Element issuesElement = metaElement.element("issues_booked");
        Element startIssueElement = metaElement.element("start_issue");
        Element expireDateElement = metaElement.element("expire_date");
        Element textElement = metaElement.element("text");
        if (idElement != null) {
            id = idElement.getTextTrim();
        }
        if (singlepriceElement != null) {
            // getTextTrim strips surrounding whitespace, so " 12.50 " parses to 12.5.
            singlePrice = new Double(singlepriceElement.getTextTrim());
        }
        if (issuesElement != null) {
            issuesBooked = new Integer(issuesElement.getTextTrim());
        }
        if (startIssueElement != null) {
            startIssue = new Integer(startIssueElement.getTextTrim());
        }
        if (charactersElement != null) {
            characters = new Integer(charactersElement.getTextTrim());
        }
        if (categoryElement != null) {
            category = categoryElement.getTextTrim();
        }
        if (textElement != null) {
            text = textElement.getTextTrim();
        }
        if (expireDateElement != null) {
            try {
                // A non-matching date stops only this field. Every field before it has already
                // been set.
                expireDate = dateFormat.parse(expireDateElement.getTextTrim());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        
    }

    public String getId() {
        return id;
    }

    public Double getSinglePrice() {
        return singlePrice;
    }
    public Integer getIssuesBooked() {
        return issuesBooked;
    }
    
    public Integer getStartIssue() {
        return startIssue;
    }

    public String getCategory() {
        return category;
    }
    
    public Integer getCharacters() {
        return characters;
    }

    public Date getExpireDate() {
        return expireDate;
    }
    
    public String getText() {
        return text;
    }
    
    
    /**
     * Null fields are passed straight to NullSaveStringBuffer.append.
     */
    @Override
    public String getInfoHTML() {
        NullSaveStringBuffer buffer = new NullSaveStringBuffer();
        buffer.append(super.getInfoHTML());
        buffer.append("<br>");

        buffer.append("Kleinanzeige:").append("<br>");
        buffer.append("Zeichen: <b>").append(characters).append("</b><br>");
        buffer.append("Einzelpreis: <b>").append(singlePrice).append("</b><br>");
        buffer.append("Gebuchte Ausgaben: <b>").append(issuesBooked).append("</b><br>");
        buffer.append("Ab Ausgabe: <b>").append(startIssue).append("</b><br>");
        buffer.append("Text: <b>").append(text).append("</b><br>");
        
        return buffer.toString();
    }
}
