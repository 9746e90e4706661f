package de.garvirel.pleasure.backend.persistence;

import de.garvirel.pleasure.application.AppQuitVetoException;
import de.garvirel.pleasure.application.AppQuittingListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.SimpleModel;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.customer.impl.ContactModelImpl;
import de.garvirel.pleasure.backend.model.customer.impl.CustomerModelImpl;
import de.garvirel.pleasure.backend.model.customer.impl.PersonModelImpl;
import de.garvirel.pleasure.backend.model.customer.impl.PositionModelImpl;
import de.garvirel.pleasure.backend.model.customer.impl.ProcedureModelImpl;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.backend.model.global.SequenceModel;
import de.garvirel.pleasure.backend.model.global.impl.AccEntryModelImpl;
import de.garvirel.pleasure.backend.model.misc.MiniPersonModel;
import de.garvirel.pleasure.backend.model.misc.impl.MiniPersonModelImpl;
import de.garvirel.pleasure.backend.query.AbstractQueryList;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.PersonQueryList;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.backend.set.PersonSet;
import de.garvirel.pleasure.gui.dialog.ExceptionDialog;
import de.garvirel.pleasure.gui.dialog.StaleObjectDialog;
import de.garvirel.pleasure.license.LicenseModel;
import de.garvirel.ui.swing.WJProgressMonitor;
import de.garvirel.util.WJResources;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.Executors;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.Filter;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.StaleObjectStateException;
import org.hibernate.Transaction;
import org.hibernate.criterion.Restrictions;
import org.hibernate.type.LongType;

/**
 * Utility class to work with the database
 */
public class PersistUtil {
	/**
	 * Eagerly created singleton. Its constructor registers a quit listener that reads the static
	 * field, so that listener only works once this field has been assigned.
	 */
	private static PersistUtil instance = new PersistUtil();
	private final PersistenceEventHandler eventHandler = new PersistenceEventHandler();
	private DatabaseConnector connector;
	private LicenseModel model;
	private Log log = LogFactory.getLog(getClass());
	/**
	 * Set by the store methods for the length of a write. A quit request made while this is true
	 * is vetoed, and the exit dialog polls this flag until it becomes false.
	 */
	private boolean working = false;
	/**
	 * Non-null while an exception dialog is queued or on screen. It is reset to null only by the
	 * dialog's closed callback.
	 */
	private ExceptionDialog currentExceptionDialog = null;

	/**
	 * Get the single instance of this class
	 * 
	 * @return the instance
	 */
	public static PersistUtil getInstance() {
		return instance;
	}

    /**
     * Constructor
     */
    public PersistUtil() {
        // register quit listener
        Application.addQuitListener(new AppQuittingListener() {
            @Override
			public void applicationQuitting() throws AppQuitVetoException {
                // The listener goes through the static instance, not through the object that
                // registered it. If a second PersistUtil is constructed, its listener still
                // reports the singleton's state.
                if (instance.working) {
                    instance.showExitWhenFinishedDialog();
                    // The veto cancels this quit attempt. The exit dialog started on the line
                    // above calls Application.quit again once no write is running.
                    throw new AppQuitVetoException();
                }
            }
        });
    }

    /**
     * Get the event handler dealing with changes within the persistence layer
     *
     * @return the event handler
     */
    public PersistenceEventHandler getEventHandler() {
		return eventHandler;
	}

    /**
     * Configure the object
     *
     * @param m the license model
     */
    public void configure(LicenseModel m) {
        this.model = m;
        // This must be called before any database method. Until then the connector is null and
        // every openSession call throws a NullPointerException.
        this.connector = new PostgresConnector(this.model);
    }

    /**
     * Get a connector to the database
     *
     * @return the connector
     */
	public DatabaseConnector getConnector() {
		return connector;
	}

    /**
     * Provide feedback for a stale object
     *
     * @param exc the Exception thrown by Hibernate
     * @param staleModel the stale Model
     */
    public void provideStaleObjectFeedback(final Exception exc, final SimpleModel staleModel) {
        // The server copy is loaded inside the runnable, so the blocking database read happens on
        // the Swing event thread just before the dialog opens.
        Runnable t = new Runnable() {
			@Override
			public void run() {
				DefaultModel serverModel = null;
		        Session session = connector.openSession();
		        try {
		            // A load failure is logged, and the dialog may then receive a null server
		            // model. Session.get returns an initialized instance or null, never a proxy.
		            serverModel = (DefaultModel) session.get(staleModel.getClass(), staleModel.getID());
		        } catch (Exception loadExc) {
		            log.fatal("error loading server copy", loadExc);
		        } finally {
		            session.close();
		        }
		
		        StaleObjectDialog dlg = new StaleObjectDialog();
		        dlg.setServerModel(serverModel);
		        dlg.setStaleModel(staleModel);
		        dlg.show();
				
			}
		};
        // The exc parameter is never passed on to the dialog. Only the stale model and the server
        // copy are shown.
        SwingUtilities.invokeLater(t);
    }

    /**
     * Provide feedback to GUI
     *
     * @param exc the Exception to handle
     */
    public void provideGUIFeedback(Exception exc) {
        provideGUIFeedback(exc, false);
    }

    /**
     * Provide feedback to GUI with ability to trigger application shutdown
     *
     * @param exc the Exception to handle
     * @param exitOnClose an indicator if the application shall exit when the error dialog gets closed
     */
    public void provideGUIFeedback(final Exception exc, final boolean exitOnClose) {
    	// only allow one dialog
        if (this.currentExceptionDialog != null) {
            // Further errors are dropped while a dialog exists. The field is assigned later,
            // inside the queued runnable, so several calls made before the first runnable runs can
            // each queue their own dialog.
            return;
        }

        Runnable t = new Runnable() {
            @Override
			public void run() {
                currentExceptionDialog = new ExceptionDialog(exc);
                currentExceptionDialog.setExitOnClose(exitOnClose);
                currentExceptionDialog.setIcon(WJResources.getLoader().getIcon("images/dialog/disconnect_48.png"));
                currentExceptionDialog.setTitle(Application.getResources().getString("database.error"));
                // Only a directly thrown StaleObjectStateException gets the stale header. A
                // wrapped one counts as a communication error here, unlike the cause check in
                // store.
                if (exc instanceof StaleObjectStateException) {
                    currentExceptionDialog.setHeader(Application.getResources().getString("database.error.staleobject"));
                } else {
                    currentExceptionDialog.setHeader(Application.getResources().getString("database.error.communication"));
                }
                currentExceptionDialog.setListener(new ExceptionDialog.Listener() {
                    @Override
                    public void closed() {
                    	// allow showing of the dialog in the future
                        currentExceptionDialog = null;
                    }
                });
                currentExceptionDialog.show();
            }
        };
        SwingUtilities.invokeLater(t);
    }

    /**
     * Get the license model
     * 
     * @return the license model
     */
    public LicenseModel getLicenseModel() {
        return model;
    }

    /**
     * Get corporation name
     *
     * @return the corporation
     */
    public String getCorporation() {
        // These getters throw a NullPointerException when configure has not been called.
        return model.getCorporation();
    }

    /**
     * Get hostname
     *
     * @return the hostname
     */
    public String getHostName() {
        return model.getHost();
    }

    /**
     * Get database name
     *
     * @return the database name
     */
    public String getDatabase() {
        return model.getDatabase();
    }

    /**
     * Execute a Hibernate Named Query
     *
     * @param s the Name of the query to execute
     * @return all items found, never {@code null}
     */
    public List selectNamedQuery(String s) {
        // The result is always a new Vector. On failure it is empty, so callers cannot tell an
        // empty result apart from an error except through the log.
        Vector out = new Vector();
        Session session = connector.openSession();
        try {
            List l = session.getNamedQuery(s).list();
            if (l != null) {
                out.addAll(l);
            }
        } catch (Exception exc) {
            this.log.fatal("error querying", exc);
            provideGUIFeedback(exc);
        } finally {
            session.close();
        }
        return out;
    }

    /**
     * Execute a Hibernate Query Language Instruction with a limit of results
     *
     * @param s the Statement
     * @param limit the Limit of results
     * @return all items found, never {@code null}
     */
    public List query(String s, int limit) {
        Vector out = new Vector();
        Session session = connector.openSession();
        try {
            Query query = session.createQuery(s);
            // A limit of zero or less is passed to Hibernate as it is. No GUI feedback is given on
            // failure, only a log entry.
            query.setMaxResults(limit);
            List l = query.list();
            if (l != null) {
                out.addAll(l);
            }
        } catch (Exception exc) {
            this.log.fatal("error querying", exc);
        } finally {
            session.close();
        }
        return out;
    }

    /**
     * Execute a Hibernate Query Language Instruction
     *
     * @param s the Statement
     * @param useGUIFeedback if a dialog shall be shown when an Exception is thrown
     * @return all items found, never {@code null}
     */
    public List query(String s, boolean useGUIFeedback) {
        Vector out = new Vector();
        Session session = connector.openSession();
        try {
            List l = session.createQuery(s).list();
            if (l != null) {
                out.addAll(l);
            }
        } catch (Exception exc) {
            this.log.fatal("error querying", exc);
            if (useGUIFeedback)
                provideGUIFeedback(exc);
        } finally {
            session.close();
        }

        return out;
    }

    /**
     * Execute a Hibernate Query Language Instruction
     *
     * @param s the Statement
     * @return all items found, never {@code null}
     */
    public List query(String s) {
        return query(s, true);
    }

    /**
     * Perform an update on persisted objects
     *
     * @param s the Statement
     * @return the number of affected instances
     */
    public int executeUpdate(String s) {
        return executeUpdate(s, true);
    }

    /**
     * Perform an update on persisted objects
     *
     * @param s the Statement
     * @param provideGUIFeedback whether to provide a dialog when an Exception is thrown
     * @return the number of affected instances
     */
    public int executeUpdate(String s, boolean provideGUIFeedback) {
        // Every update statement is logged at warn level, including any literal values it
        // contains.
        this.log.warn("executeUpdate: " + s);
        int count = 0;
        Session session = connector.openSession();
        try {
            // If the statement fails, the transaction is neither committed nor rolled back here.
            // It is simply abandoned when the session closes, and the method returns 0.
            Transaction tx = session.beginTransaction();
            count = session.createQuery(s).executeUpdate();
            tx.commit();
        } catch (Exception exc) {
            this.log.fatal("error", exc);
            if (provideGUIFeedback)
                provideGUIFeedback(exc);
        } finally {
            session.close();
        }
        return count;
    }

    /**
     * Perform an update on database tables
     *
     * @param s the Statement
     * @param provideGUIFeedback whether to provide a dialog when an Exception is thrown
     * @return the number of affected instances
     */
    public int executeSQL(String s, boolean provideGUIFeedback) {
        this.log.warn("executeSQL: " + s);
        int count = 0;
        Session session = connector.openSession();
        try {
            Transaction tx = session.beginTransaction();
            // This runs a native SQL statement, bypassing HQL entity mapping. The caller's string
            // is executed verbatim, so it must be valid SQL for the connected database.
            count = session.createSQLQuery(s).executeUpdate();
            tx.commit();
        } catch (Exception exc) {
            this.log.fatal("error", exc);
            if (provideGUIFeedback)
                provideGUIFeedback(exc);
        } finally {
            session.close();
        }
        return count;
    }

    /**
     * Search the persisted objects
     *
     * @param bean The ModelSet to operate on
     * @param query the SQL Query to execute
     */
    public void search(ModelSet bean, AbstractQueryList query) {
        Date start = new Date();
        Session session = connector.openSession();
        try {
            String sql = query.toSQL();
            this.log.info("performing search: " + sql);
            // An empty statement is skipped and leaves the bean unchanged. A statement made only
            // of whitespace still goes to the database, unlike in customerSearch.
            if (StringUtils.isEmpty(sql)) {
            	this.log.warn("skipping empty sql");
            } else {
	            SQLQuery q = session.createSQLQuery(sql);
	            // The query must return a column named "id". Only that scalar is read, as a Long,
	            // and the IDs are appended to the bean.
	            q.addScalar("id", new LongType());
	
	            Vector<Long> idList = new Vector<Long>(q.list());
	            bean.add(idList);
            }
        } catch (Exception exc) {
            this.log.fatal("error searching", exc);
            provideGUIFeedback(exc);
        } finally {
            session.close();
        }
        Date end = new Date();
        this.log.debug("searching " + bean.size() + " took " + (end.getTime() - start.getTime()) + " ms");
    }

    /**
     * Search persisted customer objects
     *
     * @param bean the Customerset to use for storing the results
     * @param query the SQL to execute
     */
    public void customerSearch(CustomerSet bean, CustomerQueryList query) {
        Date start = new Date();
        Session session = connector.openSession();
        try {
            String sql = query.toSQL();
            // The return leaves through the finally block, so the session is still closed. The
            // timing debug line is skipped in this case.
            if (StringUtils.isBlank(sql))
                return;
            this.log.info("performing customer search: " + sql);
            
            SQLQuery q = session.createSQLQuery(sql);
            q.addScalar("id", new LongType());
            
            Vector<Long> idList = new Vector<Long>(q.list());

            bean.add(idList);
        } catch (Exception exc) {
            this.log.fatal("error searching", exc);
            provideGUIFeedback(exc);
        } finally {
            session.close();
        }

        Date end = new Date();
        this.log.debug("searching " + bean.size() + " took " + (end.getTime() - start.getTime()) + " ms");
    }

    /**
     * Search persisted person objects
     *
     * @param bean the Personset to use for storing the results
     * @param query the SQL to execute
     */
    public void personSearch(PersonSet bean, PersonQueryList query) {
        Date start = new Date();
        Session session = connector.openSession();
        try {
            String sql = query.toSQL();
            // There is no empty-statement guard here. An empty query reaches Hibernate and ends in
            // the error dialog.
            this.log.info("performing person search: " + sql);
            
            SQLQuery q = session.createSQLQuery(sql);
            q.addScalar("id", new LongType());
            
            Vector<Long> idList = new Vector<Long>(q.list());

            bean.add(idList);
        } catch (Exception exc) {
            this.log.fatal("error searching", exc);
            provideGUIFeedback(exc);
        } finally {
            session.close();
        }

        Date end = new Date();
        this.log.debug("searching " + bean.size() + " took " + (end.getTime() - start.getTime()) + " ms");
    }

    /**
     * Load all instances of a persisted class
     *
     * @param o the Class to load
     * @return all found instances of the given class
     */
    public List getAll(Class o) {
        return getAll(o, true);
    }

    /**
     * Load all instances of a persisted class
     *
     * @param o the Class to load
     * @param useGUIFeedback if a dialog shall be shown when an Exception occurs
     * @return all found instances of the given class
     */
    public List getAll(Class o, boolean useGUIFeedback) {
        Vector out = new Vector();
        Session session = connector.openSession();
        try {
            // This is HQL over the mapped entity name taken from Class.getName. It loads every row
            // without any limit.
            List l = session.createQuery("from " + o.getName()).list();
            if (l != null) {
                out.addAll(l);
            }
        } catch (Exception exc) {
            // When useGUIFeedback is false, the error is not even logged. The method then returns
            // an empty list without any trace.
            if (useGUIFeedback) {
                this.log.fatal("error retrieving", exc);
                provideGUIFeedback(exc);
            }
            return out;
        } finally {
            session.close();
        }

        return out;
    }

    /**
     * Persist changes/ a new object
     *
     * @param o the Object to store
     * @return a boolean which indicates a success
     */
    public boolean store(SimpleModel o) {
        return store(o, true);
    }

    /**
     * Persist changes/ a new object
     *
     * @param o the Object to store
     * @param provideGUIFeedback if a dialog shall be shown when an Exception occurs
     * @return a boolean which indicates a success
     */
    public boolean store(SimpleModel o, boolean provideGUIFeedback) {
        // The flag is cleared only after the finally block, but the catch handles every Exception.
        // An Error, however, would leave working set to true and block quitting forever.
        this.working = true;
        this.log.debug("storing " + o.getClass().getName());
        boolean success = true;
        Session session = connector.openSession();
        try {
            Transaction tx = session.beginTransaction();

            session.saveOrUpdate(o);

            tx.commit();
        } catch (Exception exc) {
            this.log.fatal("error storing", exc);
            if (provideGUIFeedback) {
                // Hibernate may wrap the stale-state exception, so its cause is checked one level
                // deep. Only in this branch does the user get the compare dialog instead of the
                // error dialog.
                if (exc instanceof StaleObjectStateException ||
                        exc.getCause() instanceof StaleObjectStateException) {
                    provideStaleObjectFeedback(exc, o);                    
                    success = false;
                } else {
                    provideGUIFeedback(exc);
                    success = false;
                }
            } else {
                success = false;
            }
        } finally {
            session.close();
        }
        this.working = false;
        // Listeners are notified even when the store failed, so they must tolerate events that
        // follow an unsuccessful write.
        getEventHandler().fireEvent(o.getClass());

        return success;
    }

    /**
     * Persist a bunch of object within one transaction
     *
     * @param c the List of objects to persist
     * @return a boolean which indicates a success
     */
    public boolean store(Collection<? extends SimpleModel> c) {
        this.working = true;
        this.log.info("storing " + c.size() + " objects transactional");
        
        Transaction trans = null;
        boolean success = true;
        Session session = connector.openSession();
        HashSet<Class> classes = new HashSet<Class>();
        // All objects are stored in one transaction. On any failure the whole batch is rolled
        // back, and success is false.
        try {
            trans = session.beginTransaction();

            for (SimpleModel model : c) {
                session.saveOrUpdate(model);
                classes.add(model.getClass());
                this.log.debug("adding " + model.getClass() + ", id " + model.getID() + " to transaction");
            }
            trans.commit();
            // This flush runs after the commit has already flushed the session. A failure here
            // lands in the catch block and reports failure even though the data has been
            // committed.
            session.flush();
            this.log.info("transaction commited");
        } catch (Exception exc) {
            this.log.fatal("transaction aborted", exc);
            
            if (trans != null) {
                try {
                    trans.rollback();
                } catch (Exception exc2) {
                    this.log.fatal("unable to rollback transaction", exc2);
                }
            }
            // Unlike the single-object store, this always shows a dialog and never the
            // stale-object dialog.
            provideGUIFeedback(exc);
            success = false;
        } finally {
            session.close();
        }
        this.working = false;
        // Only the classes added before a failure are collected. Each class is notified once,
        // however many of its instances were stored.
        getEventHandler().fireEvent(classes);
        this.log.info("transaction ended");

        return success;
    }

    /**
     * Delete an object
     *
     * @param o the Object to delete
     * @return a boolean which indicates a success
     */
    public boolean delete(SimpleModel o) {
        // Unlike store, this does not set the working flag, so a quit request during a delete is
        // not vetoed.
        this.log.info("deleting " + o.getClass().getName() + ", ID: " + o.getID());
        boolean success = true;
        Session session = connector.openSession();
        try {
            Transaction tx = session.beginTransaction();

            session.delete(o);

            tx.commit();
        } catch (Exception exc) {
            this.log.fatal("error deleting", exc);
            provideGUIFeedback(exc);
            success = false;
        } finally {
            session.close();
        }

        getEventHandler().fireEvent(o.getClass());

        return success;
    }

    /**
     * Determines if a sequence exists in the database and returns true if yes, false if no.
     *
     * @param model the sequence to check
     * @return true if the sequence exists
     */
    public boolean sequenceExists(SequenceModel model) {
        boolean found = false;

        try {
            // If the check fails, the method reports false, so the caller may then try to create a
            // sequence that already exists.
            found = this.connector.sequenceExists(model);
        } catch (Exception exc) {
            this.log.fatal(exc.getMessage());
            provideGUIFeedback(exc);
        }

        return found;
    }

    /**
     * Creates the sequence.
     *
     * @param model the sequence to create
     */
    public void createSequence(SequenceModel model) {
        this.log.info("creating sequence: " + model.getName());

        try {
            connector.createSequence(model);
        } catch (Exception exc) {
            this.log.fatal("error creating sequence", exc);
            provideGUIFeedback(exc);
        }
    }

    /**
     * Deletes the sequence.
     *
     * @param model the sequence to delete
     */
    public void deleteSequence(SequenceModel model) {
        this.log.info("deleting sequence: " + model.getName());

        try {
            connector.deleteSequence(model);
        } catch (Exception exc) {
            this.log.fatal("error deleting sequence", exc);
            provideGUIFeedback(exc);
        }
    }

    /**
     * Get the next id from a database sequence.
     *
     * @param model the sequence to use
     * @return the next id or null if it fails
     */
    public Long getNextFromSequence(SequenceModel model){
        Long next = null;

        try {
            next = connector.getNextFromSequence(model);
        } catch (Exception exc) {
            this.log.fatal("error retrieving from sequence", exc);
            provideGUIFeedback(exc);
        }

        return next;
    }

    /**
     * Load an instance of a class from the database
     *
     * @param cls the class to load
     * @param key the ID of the entry to load
     * @return the loaded object or null if there is no entry
     */
    public Object load(Class cls, Long key) {
        Session session = connector.openSession();
        try {
            // Session.get returns null for an unknown key. The returned object is detached once
            // the session closes, so lazy associations that were not loaded cannot be read
            // afterwards.
            return session.get(cls, key);
        } catch (HibernateException exc) {
            this.log.fatal("error loading", exc);
            provideGUIFeedback(exc);
        } finally {
            session.close();
        }

        return null;
    }

    /**
     * Load a customer from the database
     *
     * @param key the ID of the Customer
     * @param applyArchiveFilter whether to apply the archive filter
     * @return the loaded Customer or null if there is no such entry
     */
    public CustomerModel loadCustomer(Long key, boolean applyArchiveFilter) {
        return loadCustomer(key, applyArchiveFilter, null);
    }

    /**
     * Loads a single Customer with the quick load filter enabled
     *
     * @param key the ID of the Customer
     * @return the loaded Customer or null if there is no such entry
     */
    public CustomerModel quickLoadCustomer(Long key) {
        Session session = connector.openSession();
        try {
            // The filter applies only to this session, so it affects collections loaded now and
            // nothing that is loaded later.
            session.enableFilter("quickLoadFilter");
            return (CustomerModel) session.get(CustomerModelImpl.class, key);
        } catch (HibernateException exc) {
            this.log.fatal("error loading", exc);
            provideGUIFeedback(exc);
        } finally {
            session.close();
        }

        return null;
    }

    /**
     * Load a Customer from the database
     *
     * @param key the ID of the Customer
     * @param applyArchiveFilter whether to apply the archive filter, dated to the start of the previous year
     * @param personID optional person id to use as filter
     * @return the loaded Customer or null if there is no such entry
     */
    public CustomerModel loadCustomer(Long key, boolean applyArchiveFilter, Long personID) {
        Session session = connector.openSession();
        try {
            if (applyArchiveFilter) {
                Calendar cal = new GregorianCalendar();
                // The archive cutoff is midnight on January 1 of the previous year, local time.
                // For example, a call in any month of 2024 gives 2023-01-01 00:00:00. Milliseconds
                // keep the current clock value, because Calendar.set with six fields does not
                // touch them.
                cal.add(Calendar.YEAR, -1);
                cal.set(cal.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0);
                Date date = cal.getTime();

                Filter filter = session.enableFilter("archiveFilter");
                filter.setParameter("date", date);
                this.log.debug("archive-filter set to " + date);
            }

            if (personID != null) {
                // Both filters can be active at the same time. They only restrict the collections
                // loaded in this session.
                Filter filter = session.enableFilter("personFilter");
                filter.setParameter("person", personID);
                this.log.debug("person-id-filter set to " + personID);
            }

            return (CustomerModel) session.get(CustomerModelImpl.class, key);
        } catch (HibernateException exc) {
            this.log.fatal("error loading", exc);
            provideGUIFeedback(exc);
        } finally {
            session.close();
        }

        return null;
    }

    /**
     * Loads a single person from the database
     *
     * @param personID the ID of the entry to load
     * @return the loaded person or null if there is no entry
     */
    public PersonModel loadPerson(Long personID) {
        Session session = connector.openSession();
        try {
            return (PersonModel) session.get(PersonModelImpl.class, personID);
        } catch (HibernateException exc) {
            this.log.fatal("error loading", exc);
            provideGUIFeedback(exc);
        } finally {
            session.close();
        }
        return null;
    }

    /**
     * Loads a single person with the quick load filter enabled
     *
     * @param personID the ID of the entry to load
     * @return the loaded person or null if there is no entry
     */
    public PersonModel quickLoadPerson(Long personID) {
        Session session = connector.openSession();
        try {
            session.enableFilter("quickLoadFilter");
            return (PersonModel) session.get(PersonModelImpl.class, personID);
        } catch (HibernateException exc) {
            this.log.fatal("error loading", exc);
            provideGUIFeedback(exc);
        } finally {
            session.close();
        }
        return null;
    }

    /**
     * Load an entry from the database
     *
     * @param key the ID of the AccEntry in Database
     * @return the loaded AccEntry or null if there is no such entry
     */
    public AccEntryModel loadEntry(Long key) {
        Session session = connector.openSession();
        try {
            Object m = session.get(AccEntryModelImpl.class, key);
            if (m == null)
                return null;
            return (AccEntryModel) m;
        } catch (HibernateException exc) {
            this.log.fatal("error loading", exc);
            provideGUIFeedback(exc);
        } finally {
            session.close();
        }

        return null;
    }

    /**
     * Load a single Contact
     *
     * @param key the ID of the entry
     * @return the loaded entry or null if there is not entry
     */
    public ContactModel loadContact(Long key) {
        Session session = connector.openSession();
        try {
            Object m = session.get(ContactModelImpl.class, key);
            if (m == null)
                return null;
            return (ContactModel) m;
        } catch (HibernateException exc) {
            this.log.fatal("error loading", exc);
            provideGUIFeedback(exc);
        } finally {
            session.close();
        }

        return null;
    }

    /**
     * Load a single Procedure from the database
     *
     * @param key the ID of the entry
     * @return the loaded entry or null if there is not entry
     */
    public ProcedureModel loadProcedure(Long key) {
        Session session = connector.openSession();
        try {
            Object m = session.get(ProcedureModelImpl.class, key);
            if (m == null)
                return null;
            return (ProcedureModel) m;
        } catch (HibernateException exc) {
            this.log.fatal("error loading", exc);
            provideGUIFeedback(exc);
        } finally {
            session.close();
        }

        return null;
    }

    /**
     * Load a single Position from the database
     *
     * @param key the ID of the entry to load
     * @return the loaded entry or null if there is no entry
     */
    public PositionModel loadPosition(Long key) {
        Session session = connector.openSession();
        try {
            Object m = session.get(PositionModelImpl.class, key);
            if (m == null)
                return null;
            return (PositionModel) m;
        } catch (HibernateException exc) {
            this.log.fatal("error loading", exc);
            provideGUIFeedback(exc);
        } finally {
            session.close();
        }

        return null;
    }

    /**
     * Load changed Customers from the database
     *
     * @param d the Date to search for
     * @return all Customers with the last changed attribute after the given date
     */
    public Collection<MiniCustomerModel> loadMiniCustomers(java.util.Date d) {
        Session session = connector.openSession();
        HashSet<MiniCustomerModel> found = new HashSet<MiniCustomerModel>();

        try {
            Criteria criteria = session.createCriteria(MiniCustomerModel.class);
            // The comparison is strictly greater than, so entries changed exactly at d are
            // excluded. Failures are only logged, and an empty set comes back.
            criteria.add(Restrictions.gt("changed", d));
            found.addAll(criteria.list());
        } catch (Exception exc) {
            this.log.fatal("error loading", exc);
        } finally {
            session.close();
        }

        return found;
    }

    /**
     * Load changed Persons from the database
     *
     * @param d the Date to search for
     * @return all Persons with the last changed attribute after the given date
     */
    public Collection<MiniPersonModel> loadMiniPersons(java.util.Date d) {
        Session session = connector.openSession();
        HashSet<MiniPersonModel> found = new HashSet<MiniPersonModel>();

        try {
            // The criteria is built on the implementation class here, whereas loadMiniCustomers
            // queries the MiniCustomerModel interface.
            Criteria criteria = session.createCriteria(MiniPersonModelImpl.class);
            criteria.add(Restrictions.gt("changed", d));
            found.addAll(criteria.list());
        } catch (Exception exc) {
            this.log.fatal("error loading", exc);
        } finally {
            session.close();
        }

        return found;
    }

    /**
     * Refreshes the data in an object not respecting the current state of the cache, receive fresh data directly from the database
     *
     * @param o the Object to refresh
     */
    public void reload(Object o) {
        reload(o, true);
    }

	/**
	 * Refreshes the data in an object not respecting the current state of the cache, receive fresh data directly from the database
	 * 
	 * @param o the Object to refresh
	 * @param provideGUIFeedback provide GUI feedback on failure
	 */
    public void reload(Object o, boolean provideGUIFeedback) {
        Session session = connector.openSession();
        try {
            // Session.refresh is called on an object that may be detached from this newly opened
            // session. Any resulting failure is handled by the catch block.
            session.refresh(o);
        } catch (Exception exc) {
            this.log.fatal("error reloading", exc);
            if (provideGUIFeedback)
                provideGUIFeedback(exc);
        } finally {
            session.close();
        }
    }

    /**
     * Show a Dialog with the information, that application exit is pending the current operation being finished
     */
    private void showExitWhenFinishedDialog() {
        // A new executor is created on every vetoed quit attempt and is never shut down. Repeated
        // quit attempts during a write start one monitor and one timer each.
        Executors.newSingleThreadExecutor().execute(new ExitWhenFinishedRunnable());
    }

    /**
     * Runnable dealing with the information, that application exit is pending the current operation being finished
     */
    private class ExitWhenFinishedRunnable implements Runnable {
        @Override
		public void run() {
            Icon icon = WJResources.getLoader().getIcon("images/dialog/database_48.png");
            final WJProgressMonitor monitor = new WJProgressMonitor("Datenbank", icon);
            monitor.setStatus("Warten auf Datenbankvorgänge ...");
            monitor.setStatusIndeterminate(true);
            monitor.show();

            Timer timer = new Timer("ExitWhenFinishedRunnable");

            TimerTask task = new TimerTask() {
                @Override
				public void run() {
                    // The flag is read from the timer thread. It is not volatile and no lock is
                    // used, so the update made by the writing thread may become visible only after
                    // a delay.
                    if (working == false) {
                        monitor.close();
                        Application.quit();
                    }
                }
            };
            // This polls every 500 ms, starting after 500 ms. The timer is never cancelled, since
            // Application.quit is expected to end the process.
            timer.schedule(task, 500, 500);
        }
    }
}
