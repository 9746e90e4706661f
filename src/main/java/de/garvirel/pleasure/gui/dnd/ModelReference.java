/*
 * Refers to a procedure or a procedure item by type, action and primary key, and converts that
 * reference to and from a small XML string. The two model constructors take the ID and set the
 * action to copy. The string constructor reads the format that toXML writes: a reference root
 * element with type and action attributes and the key as its text.
 */
package de.garvirel.pleasure.gui.dnd;

import de.garvirel.pleasure.backend.model.customer.ProcedureItem;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;

import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class ModelReference {

    public static final String PROCEDURE = "procedure";
    public static final String PROCEDUREITEM = "procedureitem";

    public static final String ACTION_COPY = "copy";
    public static final String ACTION_MOVE = "addToClipboard";


    private String _type, _action;
    private Long _pk;


    public ModelReference(ProcedureModel m) {
        _type = PROCEDURE;
        _action = ACTION_COPY;
        _pk = m.getID();
    }
    
    public ModelReference(ProcedureItem m) {
        _type = PROCEDUREITEM;
        _action = ACTION_COPY;
        _pk = m.getID();
    }

    public ModelReference(String xml) throws IllegalArgumentException {
        _action = ACTION_COPY;
        Document xdoc = null;


        try {
            // DTDs are rejected so that no external entities get resolved
            SAXReader reader = new SAXReader();
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            xdoc = reader.read(new StringReader(xml));
        } catch(DocumentException | SAXException e) {
            e.printStackTrace();
        }

        Element elem = xdoc.getRootElement();

        _type = elem.attribute("type").getText();
        _action = elem.attribute("action").getText();


        // The key is the root's trimmed text, so surrounding whitespace is allowed; any text that
        // is not a whole long number, including empty text, ends in IllegalArgumentException.
        String pk = elem.getTextTrim();

        try {
            _pk = new Long(pk);
        } catch(Exception exc) {
            throw new IllegalArgumentException(ModelReference.class.getName() + ": Invalid XML-String");
        }
    }


    public String getType() {
        return _type;
    }

    public Long getPK() {
        return _pk;
    }

    public String getAction() {
        return _action;
    }

    public void setAction(String s) {
        _action = s;
    }

    public String toXML() {
        Document xdoc = DocumentHelper.createDocument();
        Element elem = xdoc.addElement("reference");
        elem.addAttribute("type", _type);
        elem.addAttribute("action", _action);
        // String.valueOf writes a null key as the text "null", which the string constructor would
        // then reject as invalid.
        elem.setText(String.valueOf(_pk));
        return xdoc.asXML();
    }
}
