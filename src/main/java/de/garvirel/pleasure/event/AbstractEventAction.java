/*
 * Base class for event actions. It stores the display name given to the constructor and a
 * commons-logging Log whose category is the concrete subclass, because getClass() returns the
 * runtime type. It also stores the status listener set before perform, and exposes the Log and the
 * listener to subclasses.
 */
package de.garvirel.pleasure.event;

import de.garvirel.event.StatusListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractEventAction implements EventAction {
	private Log log;
	private StatusListener statusListener;
	private String name;

	public AbstractEventAction(String name) {
		log = LogFactory.getLog(getClass());
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setStatusListener(StatusListener statusListener) {
		this.statusListener = statusListener;
	}

	protected StatusListener getStatusListener() {
		return statusListener;
	}

	protected Log getLog() {
		return log;
	}
}
