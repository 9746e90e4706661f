/*
 * Carries the row a table click landed on, the source table and an action code that starts as
 * EDIT.
 */
package de.garvirel.pleasure.mainwindow.customer.renderer;

public class ComponentTableEvent {
	
	public static int EDIT = 0;
	public static int DELETE = 1;
	public static int SPECIAL = 2;
	
	private int _row = 0;
	private Object _source = null;
	private int _action = EDIT;
	
	public ComponentTableEvent(Object source, int row) {
		_row = row;
		_source = source;
	}
	
	/**
	 * @return Returns the _source.
	 */
	public Object getSource() {
		return _source;
	}
	
	/**
	 * @return Returns the _row.
	 */
	public int getRow() {
		return _row;
	}
	
	public int getAction() {
		return _action;
	}
	
	public void setAction(int action) {
		// Only the three constants are accepted; any other value throws IllegalArgumentException
		// and keeps the old action.
		if( action != EDIT && action != DELETE && action != SPECIAL ) throw new IllegalArgumentException();
		_action = action;
	}
	
}
