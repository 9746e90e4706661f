/*
 * Maps each child element of the import record to a catalog item and attaches it to the customer
 * as an attribute. The lookup table is chosen per record from the visitor's fair type. Each
 * element is looked up first by its name, then by its name and trimmed text. An attribute is
 * created only when a mapping exists, the catalog tree knows the ID, and the customer has no
 * attribute for that item yet.
 */
package de.garvirel.pleasure.plugin.impl.messedd2;

import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.catalog.CatalogTreeModel;

import java.util.Iterator;
import java.util.Map;

import org.dom4j.Element;

public class CatalogProcessor implements Processor {

    private ImportVisitor _currentVisitor;
    private Map _map;

    @Override
    public void process( ImportVisitor visitor ) {
        _currentVisitor = visitor;

        // Built anew on every call, so one processor can alternate between fair types across
        // records.
        if( _currentVisitor.getType() == ImportVisitor.TYPE_REHACARE )
            _map = new RehaCatalogMap();
        else
            _map = new MedicaCatalogMap();

        // iterate through all elements
        Iterator i = _currentVisitor.getXML().elementIterator();
        while( i.hasNext() )
            map( ( Element )i.next() );
    }

    private void map( Element xml ) {
        Long id = getCatalogIDForElement( xml );
        if( id != null ) {

            // just a safety hook
            CatalogItemModel cmi = CatalogTreeModel.sharedInstance()
                    .getItemByID( id );

            // Missing catalog items are skipped without a log entry. An item the customer already
            // has is not added again, even under another group name.
            if( cmi != null && !customerHasAttribute( id ) ) {

                AttributeModel att = _currentVisitor.getModel()
                        .createAttribute();
                att.setCatalogItem( cmi );

                // for consistency reasons
                if( _currentVisitor.getAuftragID() != null )
                    att.setGroupName( _currentVisitor.getAuftragID() );

                applyDescription( att, xml );

                // save atribute attached to customer
                att.save();

            }
        }
    }

    /**
     * Matches on catalog item ID only, not on group name or description.
     */
    private boolean customerHasAttribute( Long id ) {
        Iterator i = _currentVisitor.getModel()
                .getAttributes().iterator();
        while( i.hasNext() ) {
            AttributeModel model = ( AttributeModel )i.next();
            if( model.getCatalogItem().getID().equals( id ) )
                return true;
        }
        return false;
    }

    private void applyDescription( AttributeModel att, Element xml ) {
        String name = xml.getName();
        String value = xml.getTextTrim();

        // Only these four element names carry their text into the description. For all other
        // elements the attribute holds just the catalog item and group.
        if( "anm-st-menge-max".equals( name ) )
            att.setDescription( value );
        else if( "auftrag-nr".equals( name ) )
            att.setDescription( value );
        else if( "stand-nr".equals( name ) )
            att.setDescription( value );
        else if( "warengruppe".equals( name ) )
            att.setDescription( value );
    }

    private Long getCatalogIDForElement( Element xml ) {
        String name = xml.getName();
        String value = xml.getTextTrim();

        // first try to find by name only,
        // try to take attribute into account too.
        Object o = _map.get( name );
        // A name-only key such as warengruppe matches whatever the text is. Otherwise the combined
        // key is tried: element sprache with text E looks up sprache.E.
        if( o == null )
            o = _map.get( name + "." + value );
        if( o == null ) {
            _currentVisitor.getLog().error( "No mapping found for element: " + name + "." + value );
            return null;
        }
        _currentVisitor.getLog().info( "found CatalogID " + o + " for element " + name + "." + value );

        // return corresponding id
        return ( Long )o;
    }
}
