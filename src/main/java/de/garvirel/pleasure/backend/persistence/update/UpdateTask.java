/*
 * Contract for one database update: its version number, an action run on a JDBC Connection, and a
 * halt-on-error flag.
 */
package de.garvirel.pleasure.backend.persistence.update;

import de.garvirel.pleasure.backend.persistence.update.impl.DatabaseUpdateException;

import java.sql.Connection;

public interface UpdateTask {
	int getVersion();

	boolean perform(final Connection defaultInstance) throws DatabaseUpdateException;

	boolean haltOnError();
}
