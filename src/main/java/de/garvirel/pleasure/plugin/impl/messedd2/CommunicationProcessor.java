/*
 * Adds phone, fax, e-mail and internet entries from the import record to the customer, skipping
 * any that already exist in a normalized form. For REHACARE records it first adds one fixed
 * internet entry built from the order number, plus a catalog attribute holding the same link.
 * process(v) stores the visitor in a field that all helpers read. The first entry saved for a type
 * becomes that type's default.
 */
package de.garvirel.pleasure.plugin.impl.messedd2;

import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.catalog.CatalogTreeModel;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;

public class CommunicationProcessor implements Processor {

    private ImportVisitor _currentVisitor;

    @Override
    public void process( ImportVisitor v ) {
        _currentVisitor = v;

        // since we might have now first multi-values
        // fix some old values before checking
        if( _currentVisitor.getType() == ImportVisitor.TYPE_REHACARE )
            add2004RehaInternet();

        process();
    }

    private void add2004RehaInternet() {

        // check if allready set
        boolean alreadySet = false;

        // check same description for identity
        String description = "REHACARE 2004";
        // Any existing communication with this description, whatever its type, counts as already
        // set, so the entry is added at most once per customer.
        Iterator i = _currentVisitor.getModel().getCommunications().iterator();
        while( i.hasNext() ) {
            CommunicationModel m = ( CommunicationModel )i.next();
            if( description.equals( m.getDescription() ) )
                alreadySet = true;
        }

        // add internet entry if not found
        if( !alreadySet ) {
            String auftragID = _currentVisitor.getAuftragID();
            // Without an order number no link can be built, so nothing is added.
            if( auftragID != null ) {

                String lang = _currentVisitor.getValue( "Sprache" );

                StringBuffer url = new StringBuffer();
                url.append( "http://www.fair.example/exh/fair2004" );
                if( "E".equals( lang ) || "F".equals( lang ) || "I".equals( lang ) )
                    url.append( "/e/" );
                else
                    // default german
                    url.append( "/d/" );
                url.append( auftragID );

                // create model
                CommunicationModel m = _currentVisitor.getModel()
                        .createCommunication();
                m.setType( "Internet" );
                m.setContent( url.toString() );
                m.setDescription( description );
                m.save();

                // copy info as catalog attribute
                CatalogItemModel cmi = CatalogTreeModel.sharedInstance()
                        .getItemByID( new Long( 5321 ) );
                // The attribute is added only when the catalog tree knows the item. The
                // communication entry is saved either way.
                if( cmi != null ) {
                    AttributeModel att = _currentVisitor.getModel()
                            .createAttribute();
                    att.setCatalogItem( cmi );
                    att.setGroupName( auftragID );
                    att.setDescription( url.toString() );
                    att.save();
                }
            }
        }
    }

    private void process() {
        HashMap typeMap = new HashMap();
        typeMap.put( "tel", "Telefon" );
        typeMap.put( "fax", "Fax" );
        typeMap.put( "email", "e-mail" );
        typeMap.put( "internet", "Internet" );

        // HashMap order is unspecified, but each key is handled on its own, with its own type, so
        // the order does not change which entries are created.
        Iterator i = typeMap.keySet().iterator();
        while( i.hasNext() ) {
            String key = ( String )i.next();
            String type = ( String )typeMap.get( key );

            // has message type
            if( _currentVisitor.hasValue( key ) ) {
                String content = _currentVisitor.getValue( key );

                // strip content from MEDICA text in case of type=Fax

                if( type.equals( "Fax" ) && content.startsWith( "[FAX: 0" ) ) {
                    _currentVisitor.getLog().info( "stripping [FAX:...] from " + content );
                    content = content.substring( 7 );
                    content = content.substring( 0, content.length() - 1 );
                    content = content.trim();
                    _currentVisitor.getLog().info( "stripping [FAX:...] result " + content );
                }

                // not already existing
                if( !hasCommunication( content, type ) ) {

                    // Stripping can leave an empty string, which is caught here, after the
                    // duplicate check.
                    if( StringUtils.isNotBlank( content ) ) {
                        // add this interpretation
                        CommunicationModel comm = _currentVisitor.getModel().createCommunication();
                        comm.setType( type );

                        // first entry defines default
                        if( isFirstOfType( type ) )
                            comm.setIsDefault( true );

                        comm.setContent( content );
                        comm.save();
                    }
                }
            }
        }
    }

    /**
     * True when the customer has no communication of this type yet, judged by the model's list at
     * the time of the call.
     */
    private boolean isFirstOfType( String type ) {
        return _currentVisitor.getModel().getCommunicationsByType( type ).size() < 1;
    }

    private boolean hasCommunication( String content, String type ) {
        String c1 = createComparable( content );
        Iterator i = _currentVisitor.getModel().getCommunications().iterator();
        while( i.hasNext() ) {
            CommunicationModel m = ( CommunicationModel )i.next();
            // avoid false negative results
            if( m.getType().equals( type ) ) {
                String c2 = createComparable( m.getContent() );
                // compare ok
                if( c1.equals( c2 ) )
                    return true;

                // country prefix and protocol variants
                if( ( "0049" + c1 ).equals( c2 ) )
                    return true;
                if( c1.equals( "0049" + c2 ) )
                    return true;
                if( c1.equals( "http:" + c2 ) )
                    return true;
                if( ( "http:" + c1 ).equals( c2 ) )
                    return true;
                // E.g. a new 0351 12 normalizes to 035112, and a stored 0049 351 12 normalizes to
                // 004935112. No earlier check matches these, but dropping the leading 0 gives
                // 35112, and 0049 plus that matches.
                String c3 = c1.length() > 0 ? c1.substring( 1, c1.length() ) : c1;
                if( ( "0049" + c3 ).equals( c2 ) )
                    return true;


            }
        }
        return false;
    }

    private String createComparable( String s ) {
        // Removes spaces, slashes, hyphens and parentheses, so "(0351) 12-34" and "0351/1234" both
        // become 03511234.
        s = s.replaceAll( " ", "" );
        s = s.replaceAll( "/", "" );
        s = s.replaceAll( "-", "" );
        s = s.replaceAll( "\\(", "" );
        s = s.replaceAll( "\\)", "" );
        return s;
    }
}
