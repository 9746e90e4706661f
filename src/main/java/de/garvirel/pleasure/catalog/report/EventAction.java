package de.garvirel.pleasure.catalog.report;

import de.garvirel.pleasure.backend.model.event.EventRegistrationModel;

import java.util.Collection;

/**
 * The interface for register an action on processing a collection of event-registrations.
 * 
 */
public interface EventAction {

	/**
	 * Returns void, so implementations cannot hand back a name value through this method.
	 */
	public void getName();

	/**
	 * Called with the whole collection of registrations at once.
	 */
	public void actionPerformed(Collection<EventRegistrationModel> registrations);

}
