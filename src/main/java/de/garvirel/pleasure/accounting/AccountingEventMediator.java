/*
 * Routes change notifications by account number to listeners registered for that account and to
 * global listeners that receive every account's events. fireModelChanged only queues a task on a
 * single-thread executor, so callers return at once, and notifications are delivered on that
 * thread in the order they were fired. The registration methods and the copying of listener sets
 * lock on the mediator, while the callbacks themselves run outside the lock.
 */
package de.garvirel.pleasure.accounting;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AccountingEventMediator {
	
	private Log log = LogFactory.getLog(this.getClass());
	
	private Collection<ModelChangeListener> globalListeners;
	private HashMap<Integer, Collection<ModelChangeListener>> accountListenerMap;
	
	private static AccountingEventMediator instance = null;
	
	private ExecutorService executor;
	
	/**
	 * Creates the shared instance lazily without synchronization. The public constructor also
	 * allows separate instances, each with its own listeners and executor.
	 */
	public static AccountingEventMediator sharedInstance() {
		if (instance == null) {
			instance = new AccountingEventMediator();
		}
		return instance;
	}
	
	public AccountingEventMediator() {
		globalListeners = new HashSet<ModelChangeListener>();
		accountListenerMap = new HashMap<Integer, Collection<ModelChangeListener>>();
		executor = Executors.newSingleThreadExecutor();
	}
	
	public synchronized void addModelChangeListener(ModelChangeListener listener) {
		globalListeners.add(listener);
	}
	
	public synchronized void removeModelChangeListener(ModelChangeListener listener) {
		globalListeners.remove(listener);
	}
	
	/**
	 * Creates the set for an account on first registration; registering the same listener twice
	 * keeps a single entry.
	 */
	public synchronized void addModelChangeListener(Integer accountNo, ModelChangeListener listener) {
		Collection<ModelChangeListener> accountListeners = accountListenerMap.get(accountNo);
		if (accountListeners == null) {
			accountListeners = new HashSet<ModelChangeListener>();
			accountListenerMap.put(accountNo, accountListeners);
		}
		accountListeners.add(listener);
	}
	
	/**
	 * An emptied set stays in the map after its last listener is removed.
	 */
	public synchronized void removeModelChangeListener(Integer accountNo, ModelChangeListener listener) {
		Collection<ModelChangeListener> accountListeners = accountListenerMap.get(accountNo);
		if (accountListeners != null)
			accountListeners.remove(listener);
	}
	
	public void fireModelChanged(Collection<Integer> accountNos) {
		for (Integer accountNo: accountNos)
			fireModelChanged(accountNo);
	}
	
	public void fireModelChanged(Integer accountNo) {
		executor.execute(new FireModelChangedRunnable(accountNo));
	}
	
	private class FireModelChangedRunnable implements Runnable {

		private Integer accountNo;
		
		private FireModelChangedRunnable(Integer accountNo) {
			this.accountNo = accountNo;
		}
		
		public void run() {
			// The event source is the account number itself, not a model object.
			ModelChangeEvent event = new ModelChangeEvent(accountNo);
			// Listeners are called on the executor thread on copies taken while holding the
			// mediator lock.
			Collection<ModelChangeListener> accountListeners;
			Collection<ModelChangeListener> global;
			synchronized (AccountingEventMediator.this) {
				// The "explicit" figure counts accounts that have a listener set, not individual
				// listeners.
				log.info("fireModelChanged for account " + accountNo + " to explicit " + accountListenerMap.size() + " / global " + globalListeners.size());
				accountListeners = accountListenerMap.get(accountNo);
				if (accountListeners != null)
					accountListeners = new HashSet<ModelChangeListener>(accountListeners);
				global = new HashSet<ModelChangeListener>(globalListeners);
			}
			// Account listeners run before global ones, and a listener registered both ways is
			// called twice.
			if (accountListeners != null) {
				for (ModelChangeListener listener: accountListeners)
					listener.modelChanged(event);
			}
			for (ModelChangeListener listener: global)
				listener.modelChanged(event);
		}
	}
}
