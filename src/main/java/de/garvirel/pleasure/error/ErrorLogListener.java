/*
 * Callback that ErrorLog.error calls once per newly logged item.
 */
package de.garvirel.pleasure.error;

public interface ErrorLogListener {
	public void errorEvent(ErrorLogItem item);
}
