/*
 * Provides the user records and keeps the logged-in user's record and online state current. load()
 * reads all users through PersistUtil and, when a user is set in Application, replaces it with the
 * freshly loaded object that equals it. A timer started in the constructor runs UserReloadTask
 * every two minutes: it reloads the current user, shows the duplicate-user dialog when another
 * session is registered for the same login, pings the user and refreshes the list.
 */
package de.garvirel.pleasure.backend.service;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.model.global.impl.UserModelImpl;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.gui.dialog.DialogFactory;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * Generic service
 */
public
class UserService extends AbstractService<UserModel> {
    
    public UserService() {
        Timer t = new Timer();
        t.schedule(new UserReloadTask(), 2 * 60 * 1000, 2 * 60 * 1000);
    }
    
    public List<UserModel> getOnlineUsers() {
        List<UserModel> l = new Vector<UserModel>();
        
        for (UserModel m : data) {
            if (m.getOnline()) {
                l.add(m);
            }
        }
            
        return l;
    }

    /**
     * Gibt den User mit diesem Loginnamen zurueck.
     * @param loginName
     * @return
     */
    public UserModel getByLogin(String loginName) {
        for (UserModel m : getAll()) {
            // getLoginName() must be non-null on every user; a null loginName argument matches
            // nothing and returns null.
            if (m.getLoginName().equals(loginName)) {
                return m;
            }
        }
        
        return null;
    }

    /**
     * @see de.garvirel.pleasure.backend.service.AbstractService#create()
     */
    public UserModel create() {
        return new UserModelImpl();
    }

    @Override
    protected synchronized List<UserModel> load() {
        List<UserModel> l = PersistUtil.getInstance().getAll(UserModel.class, false);
        
        if (Application.getUser() != null) {
	        for (UserModel user : l) {
	            if (user.equals(Application.getUser())) {
	                // Swapping in the reloaded instance keeps Application's user the same object
	                // as the one in the list returned here.
	                Application.setUser(user);
	                break;
	            }
	        }
        }
        
        return l;
    }

    /**
     * Setzt den Zeitstempel.
     */
    private class UserReloadTask extends TimerTask {
        public
        void run() {
            if (Application.getUser() != null) {
	            
	            log.info("Application.getUser().ping()");
	            
	            UserModel user = Application.getUser();
	            // Reloading first makes the online flag and session ID checked below reflect what
	            // is stored.
	            PersistUtil.getInstance().reload(user, false);

	            // Under a demo license the session check is skipped.
	            if (!Application.getLicense().isDemoLicense()) {
	                if (user.getOnline() && user.getSessionID() != null) {
		                // A session ID that differs from this application's SESSION_ID while the
		                // user is online means the same login is active in another session.
		                if (!Application.SESSION_ID.toString().equals(user.getSessionID())) {
		                	DialogFactory.showDublicateUserDialog(user);
		                }
		            }
	            }
	            
	            user.ping(true);
            
        	}

            // Runs whether or not a user is set, so the user list is refreshed every two minutes
            // either way.
            refresh();
        }
    }
    
}
