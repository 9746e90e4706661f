/*
 * Runs one numbered schema update as a list of SQL statements on a JDBC connection the caller
 * supplies. Subclasses give the version and the statements, and perform executes them in list
 * order, each through its own Statement. A failing statement is logged. If haltOnError is true,
 * which is the default, the run then ends with a DatabaseUpdateException.
 */
package de.garvirel.pleasure.backend.persistence.update.impl;

import de.garvirel.pleasure.backend.persistence.update.UpdateTask;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractUpdateTask implements UpdateTask {

	protected Log log = LogFactory.getLog(getClass());

	public boolean perform(Connection connection) throws DatabaseUpdateException {
		log.warn("Datenbankupdate v" + getVersion() + " ....");
		for(String query : getQueries()) {
			try {
				perform(query, connection);				
			}
			catch(SQLException exc) {
				exc.printStackTrace();
				
				//Ditch the exception if marked so
				log.fatal("update sql failed", exc);
				// When halting, the statements after the failing one in the list are never
				// executed.
				if(haltOnError()) {
					throw new DatabaseUpdateException("SQL Exception on update", exc);
				}
			}
		}
		return true;
	}

	/**
	 * Subclasses return false so that a failure is only logged and the next statement still runs.
	 */
	public boolean haltOnError() {
		return true;
	}
	
	abstract protected List<String> getQueries();
	
	protected void perform(String query, Connection connection) throws SQLException {
		log.warn(query);
		Statement stmt = connection.createStatement();
		stmt.executeUpdate(query);
		stmt.close();
	}
}
