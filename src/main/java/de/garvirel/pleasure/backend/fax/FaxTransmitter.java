/*
 * Strategy for sending one fax message, reporting any failure as FaxException.
 */
package de.garvirel.pleasure.backend.fax;

public interface FaxTransmitter {
	public void deliver(FaxMessage msg) throws FaxException;
}
