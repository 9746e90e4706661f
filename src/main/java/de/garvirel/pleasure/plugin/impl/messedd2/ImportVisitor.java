/*
 * Carries one record of an import as a dom4j element, together with the customer model and the
 * fair type that the processors share while handling it.
 */
package de.garvirel.pleasure.plugin.impl.messedd2;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Element;

// unit of work handed to the processors
public class ImportVisitor {

    public static final int TYPE_MEDICA = 0;
    public static final int TYPE_REHACARE = 1;

    private Element _xml;
    private CustomerModel _model;
    private String _auftragID = null;
    /**
     * Stays MEDICA unless setType is called. The processors use it to choose the catalog map and
     * to decide on REHACARE handling.
     */
    private int _type = TYPE_MEDICA;
    private Log _log = LogFactory.getLog( getClass() );

    public ImportVisitor( Element xdata ) {
        _xml = xdata;
        // Read once at construction, so the order number is fixed for the life of the record.
        _auftragID = getValue( "auftrag-nr" );
    }

    public void setModel( CustomerModel m ) {
        _model = m;
    }

    public String getAuftragID() {
        return _auftragID;
    }

    public Element getXML() {
        return _xml;
    }

    public CustomerModel getModel() {
        return _model;
    }

    public int getType() {
        return _type;
    }

    public void setType( int i ) {
        _type = i;
    }

    // Utility: trimmed text of the child element, null if missing or blank
    protected String getValue( String s ) {
        // Keys are lowercased before lookup, so getValue("Sprache") reads the sprache child. A
        // blank element counts as missing, which is what hasValue relies on.
        Element e = _xml.element( s.toLowerCase() );
        if( e != null ) {
            String value = e.getTextTrim();
            if( StringUtils.isBlank( value ) )
                return null;
            return value;
        }
        return null;
    }

    protected boolean hasValue( String s ) {
        return getValue( s ) != null;
    }

    protected Log getLog() {
        return _log;
    }

}
