/*
 * Measures wall-clock time from construction until end(), then writes "info took N ms" to the
 * debug log and to standard output. Each call to end() measures again from the same start.
 */
package de.garvirel.pleasure.test;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DebugTimer {
    private Date _start = new Date();
    private Log _log = LogFactory.getLog(getClass());
    private String _info;

    public DebugTimer(String info) {
        _info = info;
    }

    public void end() {
        Date end = new Date();
        long millis = end.getTime() - _start.getTime();
        String message = _info + " took " + millis + " ms";
        _log.debug(message);
        System.out.println(message);
    }
}
