/*
 * Keeps the to-do entries of a chosen set of users and reloads them periodically. The set of
 * included users starts with the logged-in user's login name and is passed to
 * PersistQuery.selectToDos whenever load() runs, so a change made with setUsersToInclude takes
 * effect at the next reload. A timer started in the constructor calls refresh() every 40 seconds
 * after a 20-second delay. The filtering methods work in memory over getAll().
 */
package de.garvirel.pleasure.backend.service;

import de.garvirel.collection.Filter;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.UserToDoModel;
import de.garvirel.pleasure.backend.model.customer.impl.UserToDoModelImpl;
import de.garvirel.pleasure.backend.model.misc.ToDoState;
import de.garvirel.pleasure.backend.persistence.PersistQuery;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Generic service
 */
public
class ToDoService extends AbstractService<UserToDoModel> {

    protected Comparator<UserToDoModel> comparator = new TodoByDateComparator();
    protected final Set<String>         usersToInclude = new HashSet<String>();
    
    public ToDoService() {
    	// Initial delay 20000 ms, period 40000 ms; the Timer runs RefreshTask on its own thread,
    	// not on the caller's.
    	Timer t1 = new Timer();
    	t1.schedule(new RefreshTask(), 20000, 40000);
    	
    	// Application.getUser() must not be null here, or construction fails with a
    	// NullPointerException.
    	usersToInclude.add(Application.getUser().getLoginName());
    }
    
	/**
     * Gibt eine Liste der Datensaetze zurueck, die von dem entsprechenden
     * Filter als gueltig angezeigt werden.
     * @param filter
     * @return
     */
    public List<UserToDoModel> getAll(Filter<UserToDoModel> filter) {
        // Keeps the order of getAll(); the filter must be non-null.
        List<UserToDoModel> filtered = new LinkedList<UserToDoModel>();

        Iterator<UserToDoModel> iter = getAll().iterator();
        while (iter.hasNext()) {
            UserToDoModel model = iter.next();
            if (filter.isValid(model)) {
                filtered.add(model);
            }
        }

        return filtered;
	}
    
	/**
	 * @see de.garvirel.pleasure.backend.service.AbstractService#create()
	 */
	public UserToDoModel create() {
		return new UserToDoModelImpl();
	}
	
	public List<UserToDoModel> getDashboardToDos() {
		// TODO: wie filtere ich den User korrekt und noch die zeitliche Domaene?!
		// DAS koennte man dem User selbst ueberlassen SOLLTE es aber NICHT...
		
		List<UserToDoModel> filtered = new LinkedList<UserToDoModel>();

        Iterator<UserToDoModel> iter = getAll().iterator();
        while (iter.hasNext()) {
            UserToDoModel model = iter.next();
            
            if (model.getFromDate() != null) {
            	
            }
            
        	// getToUser() must be non-null on every entry, because equals is called on it; only
        	// entries addressed to the logged-in user that are neither DONE nor ABORTED are kept.
        	if (model.getToUser().equals(Application.getUser().getLoginName())) {
        		if (!ToDoState.DONE.equals(model.getState()) && !ToDoState.ABORTED.equals(model.getState())) {
        			filtered.add(model);
        		}
        	}
            
        }

        return filtered;
	}
	
	public Set<String> getUsersToInclude() {
		return usersToInclude;
	}

	/**
	 * 
	 * @param usersSet
	 */
	public void setUsersToInclude(Set<String> usersSet) {
		// The same set object is cleared and refilled, so a reference obtained from
		// getUsersToInclude sees the change.
		usersToInclude.clear();
		usersToInclude.addAll(usersSet);
		
		// An empty input falls back to the logged-in user, so this method never leaves the set
		// empty for the next load().
		if (usersToInclude.size() == 0) {
			usersToInclude.add(Application.getUser().getLoginName());
		}
	}

	/**
	 * 
	 * @param userLoginName
	 * @return
	 */
	public boolean isUserIncluded(String userLoginName) {
		return usersToInclude.contains(userLoginName);
	}

    @Override
    protected List<UserToDoModel> load() {
        return PersistUtil.getInstance().query(PersistQuery.selectToDos(usersToInclude), false); 
    }

    /**
     * Laedt die ToDos alle 40 Sekunden neu.
     */
    private class RefreshTask extends TimerTask {
        @Override
        public void run() {
            refresh();
        }
    }

}
