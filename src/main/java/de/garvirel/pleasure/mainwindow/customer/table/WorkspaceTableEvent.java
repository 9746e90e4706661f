/*
 * Carries the source and row of a table click, plus an action code that starts as EDIT and may be
 * changed only to EDIT, DELETE or SPECIAL.
 */
package de.garvirel.pleasure.mainwindow.customer.table;

public class WorkspaceTableEvent {
	
	public static int EDIT = 0;
	public static int DELETE = 1;
	public static int SPECIAL = 2;
	
	private int _row = 0;
	private Object _source = null;
	private int _action = WorkspaceTableEvent.EDIT;
	
	public WorkspaceTableEvent(Object source, int row) {
		_row = row;
		_source = source;
	}
	
	public Object getSource() {
		return _source;
	}
	
	public int getRow() {
		return _row;
	}
	
	public int getAction() {
		return _action;
	}
	
	/**
	 * Any other code throws IllegalArgumentException and leaves the action unchanged.
	 */
	public void setAction(int action) {
		if (action != EDIT && action != DELETE && action != SPECIAL)
			throw new IllegalArgumentException();
		
		_action = action;
	}
}
