package de.garvirel.pleasure.error;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps every logged item in insertion order; error() appends to the list and hands the item to
 * the registered listeners.
 */
public class ErrorLog {
	private List<ErrorLogItem> items;
	private Collection<ErrorLogListener> listeners;

	public ErrorLog() {
		items = new LinkedList();
		listeners = new HashSet();
	}

	public boolean addListener(ErrorLogListener listener) {
		return listeners.add(listener);
	}

	public boolean remove(ErrorLogListener listener) {
		return listeners.remove(listener);
	}

	public List<ErrorLogItem> getItems() {
		return items;
	}

	public void error(String message) {
		ErrorLogItem item = new ErrorLogItem(message);
		items.add(item);
		for (ErrorLogListener listener : listeners) {
			listener.errorEvent(item);
		}
	}
}
