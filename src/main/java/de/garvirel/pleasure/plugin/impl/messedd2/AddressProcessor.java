/*
 * Turns the postal fields of one import record into address records on the visitor's customer, but
 * only when a zip code for the street or for the PO box is present. process(visitor) stores the
 * visitor in a field that every helper reads, so it must run before them. Up to two addresses are
 * built, a PO box one and a street one. Each takes its country from the record's land code or from
 * the preferences default. Each is saved only if no other address of the customer has the same
 * country, street, zip and city.
 */
package de.garvirel.pleasure.plugin.impl.messedd2;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.misc.Country;

import java.util.Iterator;

public class AddressProcessor implements Processor {

    private ImportVisitor _currentVisitor;
    /**
     * One lookup table per processor, reused for every record it handles.
     */
    private CountryMap _countryMap = new CountryMap();


    @Override
    public void process( ImportVisitor visitor ) {
        _currentVisitor = visitor;
        if( hasAddresses() )
            process();
    }

    private boolean hasAddresses() {
        // message contains Addresses
        // at least an plz
        if( _currentVisitor.hasValue( "plz" ) )
            return true;
        if( _currentVisitor.hasValue( "plz-postfach" ) )
            return true;

        // no address given
        return false;
    }

    private void process() {

        boolean hasPostfach = false;

        // keep Postfach and general address apart
        if( _currentVisitor.hasValue( "postfach" ) ) {
            // The PO box text goes into the street field. Its zip and city fall back to plz and
            // ort when no PO-box-specific value is given.
            AddressModel address = _currentVisitor.getModel()
                    .createAddress( );
            address.setStreet( _currentVisitor.getValue( "postfach" ) );
            // special PLZ for postfach?
            if( _currentVisitor.hasValue( "plz-postfach" ) )
                address.setZip( _currentVisitor.getValue( "plz-postfach" ) );
            else
                address.setZip( _currentVisitor.getValue( "plz" ) );

            // ort postfach?
            if( _currentVisitor.hasValue( "ort-postfach" ) )
                address.setCity( _currentVisitor.getValue( "ort-postfach" ) );
            else
                address.setCity( _currentVisitor.getValue( "ort" ) );

            Country c = getCountry();
            if( c != null )
                address.setCountry( c );

            // A PO box address takes the mailing, correspondence and invoice roles, which is why
            // hasPostfach later keeps the street address from taking them too.
            address.setIsMailing( true );
            address.setIsCorrespondence( true );
            address.setIsInvoice( true );

            if( !customerHasAddress( address ) )
                address.save();

            hasPostfach = true;
        }

        if( _currentVisitor.hasValue( "strasse1" ) ) {
            AddressModel address = _currentVisitor.getModel()
                    .createAddress( );

            // concat street and strasse2
            String street = _currentVisitor.getValue( "strasse1" );
            // For strasse1 "Ring 5" and strasse2 "Haus B" the stored street is both parts joined
            // by a newline.
            if( _currentVisitor.hasValue( "strasse2" ) )
                street += "\n" + _currentVisitor.getValue( "strasse2" );
            address.setStreet( street );

            if( _currentVisitor.hasValue( "plz" ) )
                address.setZip( _currentVisitor.getValue( "plz" ) );

            if( _currentVisitor.hasValue( "ort" ) )
                address.setCity( _currentVisitor.getValue( "ort" ) );

            Country c = getCountry();
            if( c != null )
                address.setCountry( c );

            // is main
            address.setIsMain( true );
            address.setIsDelivery( true );

            // without postfach this address is used for everything
            if( !hasPostfach ) {
                address.setIsInvoice( true );
                address.setIsMailing( true );
                address.setIsCorrespondence( true );
            }

            if( !customerHasAddress( address ) )
                address.save();
        }
    }

    private Country getCountry() {
        // With a land code the CountryMap decides, and it also falls back to the preferences
        // country for codes it does not list: code 0 gives DE, while an unlisted code gives the
        // default.
        if( _currentVisitor.hasValue( "land" ) ) {
            String value = _currentVisitor.getValue( "land" );
            return _countryMap.getCountry( value );
        }
        return ModelHelper.getPreferences().getCountry();
    }

    private boolean customerHasAddress( AddressModel addr ) {
        // Compares with all of the customer's addresses on four fields. Matching ignores the role
        // flags, so an existing address with other roles still blocks saving.
        Iterator i = _currentVisitor.getModel().getAddresses().iterator();
        while( i.hasNext() ) {
            AddressModel addressModel = ( AddressModel )i.next();
            // skip the address itself, compare only with the others
            if( addressModel != addr &&
                    nullSaveEquals( addressModel.getCountry(), addr.getCountry() ) &&
                    nullSaveEquals( addressModel.getStreet(), addr.getStreet() ) &&
                    nullSaveEquals( addressModel.getZip(), addr.getZip() ) &&
                    nullSaveEquals( addressModel.getCity(), addr.getCity() ) ) {
                _currentVisitor.getLog().info( "address already existing" );
                return true;
            }
        }
        return false;
    }

    /**
     * Lets a missing zip or country on both sides count as a match instead of failing on null.
     */
    private boolean nullSaveEquals( Object first, Object second ) {
        if( first == null && second == null )
            return true;
        if( first == null || second == null )
            return false;
        return first.equals( second );
    }
}
