/*
 * Workflow states for to-do items, from unread to done, each with a code, a numeric order and a
 * German title. getByCode maps stored codes to these shared constants, and getList exposes them in
 * order. The title is the only property that can change after construction.
 */
package de.garvirel.pleasure.backend.model.misc;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class ToDoState implements Serializable {

	// ----------------------------------------------------------------------------------

	public final static ToDoState UNREAD     	 = new ToDoState("unread", 0, "Ungelesen");
	public final static ToDoState READ       	 = new ToDoState("read", 1, "Gelesen");
	public final static ToDoState WAITING    	 = new ToDoState("waiting", 2, "Wartend");
	public final static ToDoState PROGRESS   	 = new ToDoState("progress", 3, "In Arbeit");
	/**
	 * The constant name and the code differ here: ABORTED is stored as cancelled.
	 */
	public final static ToDoState ABORTED 	 = new ToDoState("cancelled", 4, "Abgebrochen");
	/**
	 * Likewise, DONE is stored as finished, so lookups must use the code, not the constant name.
	 */
	public final static ToDoState DONE     	     = new ToDoState("finished", 5, "Erledigt");

	/**
	 * Shared list in order 0 to 5, filled after the constants exist; getList returns this instance
	 * itself.
	 */
	private static final Vector _list = new Vector();
	static {
		_list.add(UNREAD);
		_list.add(READ);
		_list.add(WAITING);
		_list.add(PROGRESS);
		_list.add(ABORTED);
		_list.add(DONE);
	}

	// ----------------------------------------------------------------------------------

	private String _code = null;
	private String _title = null;
	private int _order = 0;

	// ----------------------------------------------------------------------------------

	private ToDoState(final String code, final int order, final String title) {
		super();
		_code = code;
		_title = title;
		_order = order;
	}

	/**
	 * Matches the exact code against each state in turn; null or an unknown code returns null. For
	 * example, getByCode("done") gives null, while getByCode("finished") gives DONE.
	 */
	public static ToDoState getByCode(final String code) {
		if (UNREAD.getCode().equals(code))      return UNREAD;
		if (READ.getCode().equals(code))        return READ;
		if (WAITING.getCode().equals(code))     return WAITING;
		if (PROGRESS.getCode().equals(code))    return PROGRESS;
		if (ABORTED.getCode().equals(code))     return ABORTED;
		if (DONE.getCode().equals(code))        return DONE;
		return null;
	}

	// ----------------------------------------------------------------------------------

	public static List getList() {
		return _list;
	}

	public String toString() {
		return _title;
	}

	// ----------------------------------------------------------------------------------

	public String getCode() {
		return _code;
	}

	/**
	 * Position in the workflow, from 0 for UNREAD up to 5 for DONE; it is held separately from the
	 * list index.
	 */
	public int getOrder() {
		return _order;
	}

	public String getTitle() {
		return _title;
	}

	/**
	 * Changes the title of a shared constant, so every user of that state sees the new value,
	 * including through toString. Equality and hashing do not depend on the title.
	 */
	public void setTitle(final String title) {
		_title = title;
	}

	// ----------------------------------------------------------------------------------

	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o instanceof ToDoState == false) {
			return false;
		}
		final ToDoState state = (ToDoState) o;
		return state.getCode().equals(getCode());
	}


	public int hashCode() {
		// Class-name hash plus the code's hash, so equal codes hash alike whatever the title.
		return getClass().getName().hashCode() + _code.hashCode();
	}

	// ----------------------------------------------------------------------------------
}
