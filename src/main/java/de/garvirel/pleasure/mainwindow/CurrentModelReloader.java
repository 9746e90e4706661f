package de.garvirel.pleasure.mainwindow;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;

/**
 * Laedt den im Hauptfenster angezeigten Kunden neu aus der Datenbank, z.B. nach Aenderung des
 * Archivfilters. Ein auf eine Person gefilterter Kunde bleibt auf diese Person gefiltert; ohne
 * geladenen Kunden geschieht nichts.
 */
public class CurrentModelReloader {

	public CurrentModelReloader() {
		// The reload starts in the constructor itself.
		CustomerModel current = Application.getMainFrame().getCurrentModel();
		if (current != null) {
			// Both the filter flag and a filter person are needed. Otherwise the whole customer is
			// loaded unfiltered.
			if (current.isFiltered() && current.getFilterPerson() != null) {
				new PersonLoader(current.getID(), current.getFilterPerson().getID());
			} else {
				new CustomerLoader(current.getID());
			}
		}
	}
}
