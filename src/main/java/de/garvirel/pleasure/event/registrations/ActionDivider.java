/*
 * Performs nothing and has no name; ActionPanel checks for this type and adds a divider to its
 * actions menu instead of an entry.
 */
package de.garvirel.pleasure.event.registrations;

import de.garvirel.event.StatusListener;
import de.garvirel.pleasure.backend.model.event.EventRegistrationReportModel;
import de.garvirel.pleasure.event.EventAction;

import java.util.Collection;

public final class ActionDivider implements EventAction {

  public String getName() {
    return null;
  }

  public void perform(Collection<EventRegistrationReportModel> registrations) {
  }

  public void setStatusListener(StatusListener listener) {
  }

}
