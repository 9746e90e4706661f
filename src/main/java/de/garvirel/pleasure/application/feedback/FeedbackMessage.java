/*
 * Holds one message for the user: a headline, an optional description and a severity code that
 * should be one of the three constants, with toString joining headline and description for logs.
 */
package de.garvirel.pleasure.application.feedback;

import org.apache.commons.lang.StringUtils;

public class FeedbackMessage {
    /**
     * Severity codes stored in type; the feedback provider tests only for ERROR and WARNING, so
     * any other value, INFO included, is shown as information.
     */
    public static final int INFO = 0;
    public static final int WARNING = 1;
    public static final int ERROR = 2;
    
    private String message;
    private String description;
    private int type;
     
    public String getMessage() {
        return message;
    }

    
    public void setMessage( String message ) {
        this.message = message;
    }

    
    public String getDescription() {
        return description;
    }

    
    public void setDescription( String description ) {
        this.description = description;
    }


    public int getType() {
        return type;
    }
    
    
    public void setType( int type ) {
        this.type = type;
    }
    
    
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer();
        
        sb.append( message );
        
        // A blank description (null, empty or only whitespace) is left out, so message "Saved"
        // with description " " gives "Saved", while description "disk full" gives "Saved: disk
        // full".
        if( StringUtils.isNotBlank( description ) ) {
            sb.append( ": " );
            sb.append( description );
        }
        return sb.toString();
    }
}
