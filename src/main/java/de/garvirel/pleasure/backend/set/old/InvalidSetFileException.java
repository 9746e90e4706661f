package de.garvirel.pleasure.backend.set.old;

/**
 * eine Exception, die auf ungueltige Set-Dateien hinweist
 */
class InvalidSetFileException extends Exception {
	public InvalidSetFileException() {
		// Message shown for any set file that cannot be read, whatever the cause.
		super("Dies scheint keine gültige Set-Datei zusein");
	}

}
