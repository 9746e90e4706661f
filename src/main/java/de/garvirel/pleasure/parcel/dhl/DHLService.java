/*
 * Empty DHL service class; it declares no fields, constructors or methods.
 */
package de.garvirel.pleasure.parcel.dhl;

public class DHLService {

}
