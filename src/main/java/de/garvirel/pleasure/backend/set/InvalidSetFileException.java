package de.garvirel.pleasure.backend.set;

/**
 * Eine Exception, die geworfen wird, wenn eine ungültige Set-Datei
 * eingelesen wird.
 */
public class InvalidSetFileException extends Exception {

    /**
     * Always uses the same fixed message; the constructor takes no cause or detail.
     */
    public InvalidSetFileException() {
        super("Dies scheint keine gültige Set-Datei zusein");
    }
    
}
