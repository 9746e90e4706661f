/*
 * Operation run on a set of registration report rows. EventController sets the status listener
 * before it calls perform.
 */
package de.garvirel.pleasure.event;

import de.garvirel.event.StatusListener;
import de.garvirel.pleasure.backend.model.event.EventRegistrationReportModel;

import java.util.Collection;

public interface EventAction {
	public void setStatusListener(StatusListener statusListener);

	public void perform(Collection<EventRegistrationReportModel> models);

	public String getName();
}
