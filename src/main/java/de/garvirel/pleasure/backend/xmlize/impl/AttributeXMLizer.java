/*
 * Exports each customer attribute with its optional person ID, description and catalog assignment,
 * and recreates attributes from that XML. The assignment is written as a chain of nested
 * "catalogitem" elements from the top of the catalog tree down to the assigned item; on import
 * getCatalogItem walks that chain, creating missing items, and the attribute is saved only when an
 * item results.
 */
package de.garvirel.pleasure.backend.xmlize.impl;

import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.pleasure.catalog.CatalogTreePath;

import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

public class AttributeXMLizer extends AbstractXMLizer {

    public void toXML( Element customerElement, CustomerModel customer ) {

        for (AttributeModel model : customer.getAttributes()) {
            Element e = customerElement.addElement( "attribute" );
            if ( model.getPerson() != null ) {
                e.addAttribute( "person", String.valueOf( model.getPerson().getID() ));
            }
            if ( StringUtils.isNotBlank( model.getDescription() )) {
                Element description = e.addElement( "description" );
                description.setText( model.getDescription() );
            }
            // Katalogzuordnung
            CatalogItemModel cti = model.getCatalogItem();
            // Only CatalogItemModel entries of the path become elements, each nested in the
            // previous one; for a path A > B the result is <catalogitem name="A"><catalogitem
            // name="B"/></catalogitem>.
            CatalogTreePath path = CatalogTreePath.createPathFor(cti);
            Element parent = e;
            for (int i=0; i<path.getPath().length; i++) {
                if ( path.getPath()[i] instanceof CatalogItemModel ) {
                    CatalogItemModel pathElement = (CatalogItemModel) path.getPath()[i];
                    parent = parent.addElement( "catalogitem" );
                    parent.addAttribute( "name", pathElement.getName() );
                }
            }
        }
    }

    public void fromXML( Element customerElement, CustomerModel customer ) {

        Iterator i = customerElement.elementIterator("attribute");
        while (i.hasNext()) {
            Element e = (Element) i.next();
            AttributeModel model = customer.createAttribute();
            if ( e.element("description") != null ) {
                model.setDescription( e.element("description").getTextTrim() );
            }
            if ( e.attribute("person") != null ) {
                // The person text goes through the customer's import-reference lookup and the
                // result is set as is.
                PersonModel person = customer.getPersonByImportReference(
                        e.attribute("person").getText());
                model.setPerson( person );
            }
            // Katalogzuordnung (fehlende Katalogeinträge werden
            // dabei angelegt)
            CatalogItemModel cti = getCatalogItem( e, null );
            // Without a resolvable catalog chain the attribute is not saved here.
            if ( cti != null ) {
                model.setCatalogItem( cti );
                model.save();
            }
        }
    }

    /**
     * Resolves one level of the chain and recurses into the nested element, returning the deepest
     * item; a missing element or name attribute at any level makes the whole result null, even
     * when upper levels were already created.
     */
    private CatalogItemModel getCatalogItem( Element parentXML, CatalogItemModel parent ) {

        Element e = parentXML.element( "catalogitem" );
        if ( e == null ) {
            return null;
        }
        if ( e.attribute( "name" ) == null ) {
            return null;
        }
        String name = e.attribute( "name" ).getText();
        // The lookup passes only the name, not the parent, so an existing item of that name is
        // reused and its parent is not changed.
        CatalogItemModel item = CatalogTreeModel.sharedInstance().getItemByName( name );
        if ( item == null ) {
            item = CatalogTreeModel.sharedInstance().create();
            item.setName( name );
            if ( parent != null ){
                System.out.println( "creating: " + name + " for parent: " + parent.getName() );
                item.setParent( parent );
            }
            else {
                System.out.println( "creating root item: " + name );
            }
            item.save();
            // The shared tree is refreshed after each creation, before the nested level is
            // resolved.
            CatalogTreeModel.sharedInstance().refresh();
        }
        // sub items
        if ( e.element( "catalogitem" ) != null ) {
            // element existiert
            return getCatalogItem( e, item );
        }
        return item;
    }
}
