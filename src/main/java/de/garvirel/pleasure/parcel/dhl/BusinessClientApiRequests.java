/*
 * Empty class in the DHL package; it declares no fields or methods.
 */
package de.garvirel.pleasure.parcel.dhl;

public class BusinessClientApiRequests {

}
