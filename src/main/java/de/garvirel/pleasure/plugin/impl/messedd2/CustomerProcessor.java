/*
 * Finds or creates the customer for one import record, then hands the record to the person,
 * communication, address and catalog processors in that order. A customer is searched by its xa-nr
 * among active customers. With no number, no hit or several hits, a new active customer is created
 * and saved with that number as its import reference. The chosen customer is put on the visitor,
 * which the sub processors read. isNew, getCustomerModel and findDublettes read the visitor stored
 * by process, so they work only after it has run.
 */
package de.garvirel.pleasure.plugin.impl.messedd2;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.Operator;
import de.garvirel.pleasure.backend.query.customer.CustomerActiveQuery;
import de.garvirel.pleasure.backend.query.customer.CustomerIDQuery;
import de.garvirel.pleasure.backend.query.customer.CustomerNameQuery;
import de.garvirel.pleasure.backend.query.customer.ImportRefQuery;
import de.garvirel.pleasure.backend.query.customer.ZipQuery;
import de.garvirel.pleasure.backend.set.CustomerSet;

import java.util.Iterator;
import java.util.Vector;

public class CustomerProcessor implements Processor {

    private ImportVisitor _visitor;
    /**
     * Holds the result of the latest process call, and is true before any call.
     */
    private boolean _isNew = true;
    private Vector _subProcessors = new Vector();


    public CustomerProcessor() {
        _subProcessors.add( new PersonProcessor() );
        _subProcessors.add( new CommunicationProcessor() );
        _subProcessors.add( new AddressProcessor() );
        _subProcessors.add( new CatalogProcessor() );
    }

    @Override
    public void process( ImportVisitor visitor ) {
        _visitor = visitor;

        // check for xa-nr
        String xa = _visitor.getValue( "xa-nr" );

        // look if already in DB
        Long customer_id = null;
        // Without an xa-nr no lookup is made, so every such record yields a new customer.
        if( xa != null ) {
            customer_id = findCustomerByXA( xa );
            _visitor.getLog().info( "Searching XA: " + xa );
        }

        // set model depending on state
        CustomerModel customer;
        if( customer_id == null ) {
            _visitor.getLog().info( "Creating new customer" );
            // create new customer
            customer = ModelHelper.createCustomer();
            customer.setActive( true );
            customer.setImportReference( xa );
            customer.setName( getCustomerName() );
            // Saved before the sub processors run, and they attach their records to this customer.
            customer.save();
            _isNew = true;
        }
        else {
            _visitor.getLog().info( "Working with existing customer: " + customer_id );
            // get the model
            customer = ModelHelper.getCustomer( customer_id );
            _isNew = false;
        }

        _visitor.setModel( customer );
        publish( visitor );
    }


    private void publish( ImportVisitor visitor ) {
        // publish this unit of work to all sub processors
        Iterator i = _subProcessors.iterator();
        while( i.hasNext() ) {
            Processor processor = ( Processor )i.next();
            processor.process( visitor );
        }
    }

    public boolean isNew() {
        return _isNew;
    }

    public CustomerModel getCustomerModel() {
        return _visitor.getModel();
    }

    /**
     * Looks for other customers with the same built name and, when plz is given, the same zip,
     * leaving out the current customer by its ID. Returns null rather than an empty set when none
     * match.
     */
    public CustomerSet findDublettes() {
        // find customers
        String postalCode = _visitor.getValue( "plz" );
        CustomerQueryList query = new CustomerQueryList();

        // with the same filter, maybe you want to change that
        CustomerNameQuery qCusname = new CustomerNameQuery();
        qCusname.setText( getCustomerName() );
        query.add( qCusname );

        // except this one
        CustomerIDQuery qCusID = new CustomerIDQuery();
        qCusID.setText( String.valueOf( _visitor.getModel().getID() ) );
        qCusID.setUseWildcards( false );
        qCusID.setOperator( Operator.NOT );
        query.add( qCusID );

        // also possible with PLZ
        if( postalCode != null && !"".equals( postalCode ) ) {
            ZipQuery qZip = new ZipQuery();
            qZip.setText( postalCode );
            query.add( qZip );
        }

        // execute query
        CustomerSet result = query.perform();

        // return if dublettes found
        if( result.size() > 0 )
            return result;

        // no hit
        return null;
    }

    private String getCustomerName() {
        StringBuffer cusName = new StringBuffer();
        String name1 = _visitor.getValue( "name1" );
        String name2 = _visitor.getValue( "name2" );
        String name3 = _visitor.getValue( "name3" );
        // E.g. name1 "A", name2 "B" and no name3 give "A\nB". The second and third parts are added
        // only when present.
        cusName.append( name1 );
        if( name2 != null )
            cusName.append( "\n" + name2 );
        if( name3 != null )
            cusName.append( "\n" + name3 );
        return cusName.toString();
    }

    private Long findCustomerByXA( String xaNumber ) {
        // create query
        CustomerQueryList q = new CustomerQueryList();
        // Restricts the search to active customers with this import reference. Exactly one hit
        // returns its ID. Several hits are logged as fatal and return null, so process then
        // creates another customer.
        CustomerActiveQuery sq1 = new CustomerActiveQuery();
        ImportRefQuery sq2 = new ImportRefQuery();
        // set parameters
        sq1.setActive( "true" );
        sq2.setText( xaNumber );
        // concat
        q.add( sq1 );
        q.add( sq2 );
        // execute
        CustomerSet sb = q.perform();
        // post processing
        if( sb.size() > 0 ) {
            // xa or other number only once
            if( sb.size() == 1 )
                return sb.iterator().next();
            else
            // report duplicate number
                _visitor.getLog().fatal( "XA-Nummer :" + xaNumber + " ist mehr als einmal vergeben!" );
        }
// customer does not exist
        return null;
    }
}
