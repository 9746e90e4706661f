package de.garvirel.util.mac;

import java.io.File;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AppleScriptRunner {

	private static Log		log	= LogFactory.getLog(AppleScriptRunner.class);

	/**
	 * This method runs an applescript via osascript. As running an applescript
	 * is only possible under Mac OS X the method should not be called if the
	 * current application is running on different platforms.
	 * 
	 * Example of an equivalent command line:
	 * osascript -e 'set thePath to POSIX path of "path"2' -e 'tell application "Finder" to reveal POSIX file thePath activate'
	 * 
	 * @param script
	 */
	public static void execute(String script) {
		
		log.info("executing: " + script);
		
		Runtime run = Runtime.getRuntime();
		// The script is passed as a single argument after -e with no shell in between, so
		// osascript receives it exactly as given and needs no extra quoting.
		String[] cmd = new String[] { "osascript", "-e", script };
		try {
			// The process is started but never awaited or read, so this returns before the script
			// finishes, and its output and exit code are never seen.
			run.exec(cmd);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the applescript contained in the given file via osascript.
	 * 
	 * @param scriptFile
	 */
	public static void execute(File scriptFile) {
		
		log.info("executing: " + scriptFile.getAbsolutePath());
		
		Runtime run = Runtime.getRuntime();
		String[] cmd = new String[] { "osascript", scriptFile.getAbsolutePath() };
		try {
			run.exec(cmd);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
