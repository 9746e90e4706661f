/*
 * Serves as the JAXB registry for this package's schema types, with one factory method per type.
 * Each method takes no arguments and returns a new instance from the type's no-argument
 * constructor, so separate calls never share an object.
 */
package de.torvibex.webservice.cisbase;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory methods for the schema derived classes of package de.torvibex.webservice.cisbase;
 * registered beside the businesscustomershipping factory in GKVAPIServicePortType.
 */
@XmlRegistry
public class ObjectFactory {

    public BankType createBankType() {
        return new BankType();
    }

    public CommunicationType createCommunicationType() {
        return new CommunicationType();
    }

    public NameType createNameType() {
        return new NameType();
    }

    public NativeAddressType createNativeAddressType() {
        return new NativeAddressType();
    }

    public PackStationType createPackStationType() {
        return new PackStationType();
    }

    public PostfilialeType createPostfilialeType() {
        return new PostfilialeType();
    }

    public ReceiverNativeAddressType createReceiverNativeAddressType() {
        return new ReceiverNativeAddressType();
    }

    public ShipmentNumberType createShipmentNumberType() {
        return new ShipmentNumberType();
    }

}
