/*
 * Turns a throwable into a bug-report mail request, all inside the constructor: the application
 * version and the stack trace are written into one buffer, the text is URL-encoded, and a mailto
 * URI with subject and body is passed to AppUtilities.execNativeSystemCall.
 */
package de.garvirel.pleasure.backend.util;

import de.garvirel.pleasure.application.Application;
import de.garvirel.util.AppUtilities;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BugReporter {

    /**
     * Stored already percent-encoded, because only the body goes through URLEncoder below.
     */
    private String _subject = "GarviRelPleasure%20BugReport";

    private String _address = "bugreport@bugs.example";

    private StringWriter _bodyWriter = new StringWriter();

    public BugReporter(Throwable t) {
        _bodyWriter.getBuffer().append( "version: ");
        _bodyWriter.getBuffer().append( Application.getVersionInfo() );
        _bodyWriter.getBuffer().append( "\n\n");
        PrintWriter pw = new PrintWriter( _bodyWriter );
        t.printStackTrace(pw);
        // If UTF-8 encoding fails, the exception is printed and the raw, unencoded text is used as
        // the body.
        String body = _bodyWriter.getBuffer().toString();
        try {
            body = URLEncoder.encode( body, "UTF-8" );
        }
        catch ( UnsupportedEncodingException exc ) {
            System.out.println(exc);
        }
        StringBuffer call = new StringBuffer();
        call.append("mailto:");
        call.append(_address);
        call.append("?subject=");
        call.append(_subject);
        call.append("&body=");
        call.append(body);
        AppUtilities.execNativeSystemCall( call.toString() );
    }
}
