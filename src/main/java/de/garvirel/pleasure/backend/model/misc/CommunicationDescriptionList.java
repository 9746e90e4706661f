/*
 * A Vector preloaded with thirteen fixed German description labels in a set order; each instance
 * gets its own modifiable list of entries.
 */
package de.garvirel.pleasure.backend.model.misc;

import java.util.Vector;

public class CommunicationDescriptionList extends Vector<String> {
	
	public CommunicationDescriptionList() {
		super();
		this.add( "privat");
		this.add( "Büro");
		this.add( "Geschäft");
		this.add( "Zentrale");
		this.add( "Durchwahl");
		this.add( "abends");
		this.add( "tagsüber");
		this.add( "Auto");
		this.add( "Buchhaltung");
		this.add( "Praxis");
		this.add( "Anrufbeantworter");
		this.add( "Merkur (Mac)");
		this.add( "Saturn (PC)");
	}

}
