package de.garvirel.pleasure.backend;

import de.garvirel.pleasure.gui.dialog.DialogFactory;

import java.io.File;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Encapsulates the creation of a temporary file.
 */
public class TemporaryFile {

	/* API */

	public static File create(String suffix) {
		File file = null;

		try {
			file = File.createTempFile("PL_", "." + suffix);
			// The file is removed when the JVM exits normally.
			file.deleteOnExit();
		} catch (IOException exc) {
			// fatal error, caused by file system
			Log log = LogFactory.getLog(TemporaryFile.class);
			log.fatal("Unable to create temporary file", exc);
			DialogFactory.showExceptionDialog(exc);
		}
		// Null when creation failed, after the error was logged and shown; callers must check.
		return file;
	}

}
