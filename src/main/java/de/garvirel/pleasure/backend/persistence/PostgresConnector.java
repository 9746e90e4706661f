/*
 * Connects the application to PostgreSQL through Hibernate and runs native SQL on named sequences.
 * The constructor fixes a PostgresConfiguration from the license model. start() turns its
 * properties into a ServiceRegistry and then a SessionFactory. Every later method works through
 * sessions from that factory, so start() must run first. Sequence names come only from
 * getSequenceName, so create, check, restart, drop and nextval all address the same database
 * object for a given model ID.
 */
package de.garvirel.pleasure.backend.persistence;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.global.SequenceModel;
import de.garvirel.pleasure.gui.dialog.ExceptionDialog;
import de.garvirel.pleasure.license.LicenseModel;
import de.garvirel.util.WJResources;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.service.ServiceRegistry;
import org.hibernate.service.ServiceRegistryBuilder;
import org.hibernate.stat.Statistics;
import org.hibernate.tool.hbm2ddl.SchemaExport;
import org.hibernate.type.LongType;
import org.hibernate.type.StringType;

public class PostgresConnector implements DatabaseConnector
{
	/********************************************************************************************
	 * Attribute
	 ********************************************************************************************/
	
	/** Logger */
	protected Log log = LogFactory.getLog(getClass());

	/** the Session Factory */
	protected SessionFactory factory;
	
	/**
	 * Built in start() and kept alongside the factory it was used to create.
	 */
	protected ServiceRegistry serviceRegistry;

	/** Konfiguration */
	protected LicenseModel model;
	
	/** Konfiguration */
	protected AbstractConfiguration configuration;
	
	
	/********************************************************************************************
	 * Konstruktor
	 ********************************************************************************************/

	public PostgresConnector(LicenseModel licenseModel)
	{
		model = licenseModel;
		// The configuration is built once here, so host, user, password and SSL are read from the
		// license model only at construction time.
		configuration = new PostgresConfiguration(model);
	}
	
	/********************************************************************************************
	 * Getter/Setter
	 ********************************************************************************************/

	@Override	
	public AbstractConfiguration getConfiguration()
	{
		return configuration;
	}	
	
	@Override	
	public void start()
	{
		log.info("starting PostgresConnector");
				
		Date start = new Date();
		try
		{
			// The registry must be built from the same properties as the configuration before
			// buildSessionFactory, which takes it as input.
			serviceRegistry = new ServiceRegistryBuilder().applySettings(configuration.getProperties()).buildServiceRegistry();
			factory = configuration.buildSessionFactory(serviceRegistry);
			log.info("done starting PostgresConnector");
		}
		catch (Exception exc)
		{
			// Fehlerausgabe
			log.fatal(exc.getMessage());
			// On failure the factory stays null; an error dialog is shown with exit-on-close set,
			// and execution continues to the timing log below.
			ExceptionDialog dlg = new ExceptionDialog(exc);
			dlg.setIcon(WJResources.getLoader().getIcon("images/dialog/database_48.png"));
			dlg.setTitle("Datenbankfehler");
			dlg.setHeader("Fehler beim Konfigurieren der Datenbankverbindung:");
			dlg.setExitOnClose(true);
			dlg.show();
			
		}
		// The elapsed time is measured whether the build succeeded or failed.
		Date end = new Date();
		long ms = end.getTime() - start.getTime();
		log.warn("configuring hibernate " + ms + " ms");
		
		if (Application.DEVELOPER_MODE)
		{
			System.out.println("creating SchemaExport");
			// Takes the configuration from the connector held by the PersistUtil singleton, which
			// need not be this instance.
			SchemaExport export = new SchemaExport(PersistUtil.getInstance().getConnector().getConfiguration());
			export.setOutputFile("../create-postgres.sql");
			export.setFormat(true);
			export.setDelimiter(";");
			// The Hibernate SchemaExport arguments are script=false, export=false, justDrop=false
			// and justCreate=true. Only the create statements are written to the output file,
			// which is resolved against the working directory; nothing is run against the
			// database.
			export.execute(false, false, false, true);
		}
	}
	
	@Override	
	public Statistics getStatistics()
	{
		// Requires a successful start(); before that the factory is null and this call throws.
		return factory.getStatistics();
	}

	@Override	
	public Session openSession()
	{
		try
		{
			// An unstarted or failed factory also lands in the catch below as a
			// NullPointerException, so callers must handle a null session.
			return factory.openSession();
		}
		catch (Exception exc)
		{
			log.fatal("unable to open connection", exc);
			return null;
		}
	}
	
	/**
	 * Prüft ob eine Sequence vorhanden ist
	 * 
	 * @param model die Seqeunce
	 * @return true bei Existenz
	 * 
	 * @throws Exception - bei Fehler
	 */
	@Override	
	public boolean sequenceExists(SequenceModel model) throws Exception
	{
		// If no session can be opened, the sequence is reported as absent rather than raising an
		// error.
		Session session = openSession();
		if (session != null)
		{
			try
			{
				StringBuffer queryBuffer = new StringBuffer();
				// In the PostgreSQL catalog pg_class, relkind 'S' marks sequences. For a model
				// with ID 7 the query looks for relname 'sequence_7_sequence'.
				queryBuffer.append("select relname from pg_class");
				queryBuffer.append(" where relkind = 'S'");
				queryBuffer.append(" and relname = '");
				queryBuffer.append(getSequenceName(model));
				queryBuffer.append("'");
			
				log.debug(queryBuffer.toString());
				SQLQuery query = session.createSQLQuery(queryBuffer.toString());
				query.addScalar("relname", StringType.INSTANCE);
            	List result = query.list();

            	return result.size() > 0;
			}
			catch (HibernateException exc)
			{
				log.error("error creating sequence", exc);
				throw exc;
			}
			finally
			{
				if (session != null)
				{
					// Flush and close run in finally, so the session is released on success and on
					// a rethrown exception.
					session.flush();
					session.close();
				}
			}
		}
		else
			return false;
	}
	
	/**
	 * Erzeugt eine Sequence
	 * 
	 * @param model die Seqeunce
	 * @throws Exception - bei Fehler
	 */
	@Override	
	public void createSequence(SequenceModel model) throws Exception
	{
		Session session = openSession();
		if (session != null)
		{
			try
			{
				// The DDL runs inside an explicit transaction that is committed only after
				// executeUpdate returns.
				session.getTransaction().begin();
				String queryString = "create sequence " + getSequenceName(model);
			
				log.debug(queryString);
				SQLQuery query = session.createSQLQuery(queryString);
				query.executeUpdate();
            	session.getTransaction().commit();
			}
			catch (HibernateException exc)
			{
				log.error("error creating sequence", exc);
				throw exc;
			}
			finally
			{
				if (session != null)
				{
					session.flush();
					session.close();
				}
			}
		}
	}

	
	/**
	 * Setzt die Sequence auf 1 zurück
	 * 
	 * @param model die Seqeunce
	 * @throws Exception - bei Fehler
	 */
	@Override	
	public void restartSequence(SequenceModel model) throws Exception
	{
		Session session = openSession();
		if (session != null)
		{
			try
			{
				session.getTransaction().begin();
				// After this, the next nextval on the sequence returns 1.
				String queryString = "alter sequence " + getSequenceName(model) + " restart with 1";
			
				log.debug(queryString);
				SQLQuery query = session.createSQLQuery(queryString);
				query.executeUpdate();
            	session.getTransaction().commit();
			}
			catch (HibernateException exc)
			{
				log.error("error restarting sequence", exc);
				throw exc;
			}
			finally
			{
				if (session != null)
				{
					session.flush();
					session.close();
				}
			}
		}
	}
	
	
	/**
	 * Löscht eine Sequence
	 * 
	 * @param model die Seqeunce
	 * @throws Exception - bei Fehler
	 */
	@Override	
	public void deleteSequence(SequenceModel model) throws Exception
	{
		Session session = openSession();
		if (session != null)
		{
			try
			{
				session.getTransaction().begin();
				// If the sequence does not exist, PostgreSQL rejects the statement, and the
				// exception is logged and rethrown.
				String queryString = "drop sequence " + getSequenceName(model);
			
				log.debug(queryString);
				SQLQuery query = session.createSQLQuery(queryString);
				query.executeUpdate();
            	session.getTransaction().commit();
			}
			catch (HibernateException exc)
			{
				log.error("error creating sequence", exc);
				throw exc;
			}
			finally
			{
				if (session != null)
				{
					session.flush();
					session.close();
				}
			}
		}
	}
	
	/**
	 * Erhöht den Zähler der Seqeunce
	 * 
	 * @return der nächste Wert der Seqeunce
	 * @throws Exception
	 */
	@Override
	public Long getNextFromSequence(SequenceModel model) throws Exception
	{
		Long next = null;
		
		Session session = openSession();
		// nextval advances the sequence and returns the new value. The alias "next" must match the
		// scalar name registered on the following line.
		SQLQuery query = session.createSQLQuery("select nextval('" + getSequenceName(model) + "') as next");
        query.addScalar("next", new LongType());
        // The result has one row; next stays null only if no row comes back.
        Iterator iterator = query.list().iterator();
        if (iterator.hasNext())
        	next = (Long)iterator.next();
        
        session.close();
        return next;
	}
	
	/**
	 * Example: a model whose ID is 42 yields "sequence_42_sequence".
	 */
	private String getSequenceName(SequenceModel model)
	{
		StringBuffer sb = new StringBuffer();
		sb.append("sequence_");
		sb.append(model.getID());
		sb.append("_sequence");
		return sb.toString();
	}
}
