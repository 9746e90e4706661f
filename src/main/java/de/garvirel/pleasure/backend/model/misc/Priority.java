/*
 * Five-level priority scale from -2 to 2 with German titles. The constants are kept in a list,
 * highest first, which getByCode searches and getList exposes; compareTo orders by the numeric
 * code, so LOWEST sorts before HIGHEST.
 */
package de.garvirel.pleasure.backend.model.misc;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class Priority implements Serializable, Comparable<Priority> {

	public final static Priority HIGHEST = new Priority(2, "Höchste");   // 2
	public final static Priority HIGH    = new Priority(1, "Hoch");      // 1
	public final static Priority NORMAL  = new Priority(0, "Normal");    // 0 default
	public final static Priority LOW     = new Priority(-1, "Niedrig");  //-1
	public final static Priority LOWEST  = new Priority(-2, "Niedrigste");   //-2

	/**
	 * Filled in the static block below, which runs after the constants above are created, so it
	 * holds no null entries.
	 */
	private final static Vector _list = new Vector();

	static {
	  _list.add(HIGHEST);
	  _list.add(HIGH);
	  _list.add(NORMAL);
	  _list.add(LOW);
	  _list.add(LOWEST);
	}

	private int _code = 0;
	private String _title = null;

	private Priority(final int code, final String title) {
		_code = code;
		_title = title;
	}

	/**
	 * Linear search of the list; a code outside -2..2 returns null rather than the default, so
	 * getByCode(3) gives null.
	 */
	public static Priority getByCode(final int code) {
		Iterator i = _list.iterator();
		while(i.hasNext()) {
		  Priority p = (Priority)i.next();
		  if(p.getCode() == code) {
	      return p;
		  }
		}
		return null;
	}

	public static Priority getDefaultPriority() {
		return NORMAL;
	}

	/**
	 * Hands out the shared list itself, highest first, so changes made through it also change what
	 * getByCode finds.
	 */
	public static List getList() {
		return _list;
	}

	// ------------------------------------------------------------------------

	public boolean equals(Object o) {

		if (this == o) return true;
		if (!(o instanceof Priority)) return false;

		final Priority priority = (Priority) o;

		if (_code != priority._code) return false;

		return true;
	}

	public int hashCode() {
		// Adds the code to a fixed class-name hash, so equal codes give equal hashes, as equals
		// requires.
		return Priority.class.getName().hashCode() + _code;
	}

	// ------------------------------------------------------------------------

	public String toString() {
	  return _title;
	}

	public int getCode() {
	  return _code;
	}

	public String getTitle() {
	  return _title;
	}

	// ------------------------------------------------------------------------

	public int compareTo(Priority o) {
	  // -1 0 +1
	  return new Integer(_code).compareTo(new Integer(o.getCode()));
	}

	// ------------------------------------------------------------------------
}
