/*
 * A Vector preloaded with eight fixed communication type labels in order; each instance is
 * separately modifiable.
 */
package de.garvirel.pleasure.backend.model.misc;

import java.util.Vector;

public class CommunicationTypeList extends Vector<String> {
	
	public CommunicationTypeList() {
		super();
		this.add( "Telefon");
		this.add( "Fax");
		this.add( "Mobil");
		this.add( "e-mail");
		this.add( "Internet");
		this.add( "ISDN");
		this.add( "AIM");
		this.add( "ICQ");
	}

}
