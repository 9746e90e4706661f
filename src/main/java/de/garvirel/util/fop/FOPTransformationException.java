/*
 * Unchecked wrapper that FOPTransformer uses to report XSLT, FOP and I/O failures.
 */
package de.garvirel.util.fop;

public class FOPTransformationException extends RuntimeException {

    public FOPTransformationException(Throwable cause) {
        super(cause);
    }

}
