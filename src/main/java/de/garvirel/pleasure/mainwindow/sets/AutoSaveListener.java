package de.garvirel.pleasure.mainwindow.sets;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.set.ModelSet;

import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is responsible for storing a set after it was changed;
 * it handles <code>ModelChangeEvents</code> that are thrown by the
 * set.
 * 
 */
class AutoSaveListener implements ModelChangeListener {

	/** The used log. */
	private Log log = LogFactory.getLog(getClass());

	/** Used for scheduling the store process. */
	private Timer timer = new Timer();
	
	/** Queue of sets that need storing. */
	private Queue<ModelSet> queue = new LinkedList<ModelSet>();
	
	/**
	 * Creates a new listener and starts the saving thread.
	 */
	public AutoSaveListener() {
		// The first run is one second after construction, then one every second. Each run stores
		// at most one set, so a backlog of n sets takes about n seconds to clear.
		timer.schedule(new SaveTask(), 1000, 1000);
	}
	
	@Override
	public synchronized void modelChanged(ModelChangeEvent modelChangeEvent) {
		Object source = modelChangeEvent.getSource();
		// The event source must be a ModelSet; any other source throws ClassCastException here.
		ModelSet set = (ModelSet)source;
		log.debug("model changed event for set " + set.getID());
		// Add the set to be stored if not already there.
		if(!queue.contains(set)) {
			// A set changed many times before its turn is queued once and stored once.
			queue.add(set);
		} else {
			log.debug("set is already in queue " + set.getID());
		}
	}
	
	/**
	 * Background saving task that is invoked every second and stores
	 * one queued set.
	 * 
	 */
	private class SaveTask extends TimerTask {
		
		@Override
		public void run() {
			// The set is taken off the queue before the temporary check, so a temporary set is
			// dropped without being stored.
			ModelSet set;
			synchronized(AutoSaveListener.this) {
				set = queue.poll();
			}
			if(set != null && !set.isTemporary()) {
				long startTime = new Date().getTime();
				log.debug("storing set " + set.getID());
				try {
					PersistUtil.getInstance().store(set);
				} catch(RuntimeException e) {
					log.error("storing set failed " + set.getID(), e);
					return;
				}
				long endTime = new Date().getTime();
				long diff = endTime - startTime;
				log.debug("done storing set " + set.getID() +
						" took " + diff + "ms");
			}
		}
		
	}
	
}
