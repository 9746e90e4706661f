/*
 * Lazily created single instance that routes a fax message to a transmitter chosen from the fax
 * gateway stored in the preferences. Only one gateway constant is recognised. That gateway counts
 * as enabled only when SMTP is also set up, because its transmitter sends by email.
 */
package de.garvirel.pleasure.backend.fax;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.fax.impl.InterFaxTransmitter;
import de.garvirel.pleasure.backend.model.misc.FaxGateway;

public class FaxHelper {
	
	public static FaxHelper getInstance() {
		if (instance == null)
			instance = new FaxHelper();
		
		return instance;
	}
	
	private FaxHelper() {
		
	}
	
	/**
	 * The gateway is read again on every call, so a changed preference applies to the next
	 * delivery. A null gateway or any other constant ends in a FaxException with a German message,
	 * and nothing is sent.
	 */
	public void deliver(FaxMessage msg) throws FaxException {
		FaxGateway gateway = ModelHelper.getPreferences().getFaxGateway();
		if (gateway != null) {
			if (gateway.equals(FaxGateway.INTERFAX)) {
				FaxTransmitter transmitter = new InterFaxTransmitter();
				transmitter.deliver(msg);
			} else
				throw new FaxException(
						"Der Fax-Service \"" + gateway + "\" konnte nicht gefunden werden.");
		} else
			throw new FaxException(
				"Es konnte kein Fax-Service gefunden werden.");
	}
	
	/**
	 * Gives true only for the recognised gateway with SMTP set up; a null or other gateway gives
	 * false.
	 */
	public boolean isEnabled() {
		boolean enabled = false;
		FaxGateway gateway = ModelHelper.getPreferences().getFaxGateway();
		if (gateway != null) {
			if (gateway.equals(FaxGateway.INTERFAX)) {
				// E-mail server setup required
				if (ModelHelper.getPreferences().smtpIsSetup())
					enabled = true;
			}
		}
		return enabled;
	}
	
	public static FaxHelper instance;
}
