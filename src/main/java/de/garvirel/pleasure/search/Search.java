/*
 * Lazily creates one shared search facade; the lock prevents concurrent first calls from creating
 * two.
 */
package de.garvirel.pleasure.search;

public class Search {
	
	private static SearchFacadeImpl _facade = null;
	
	public synchronized static SearchFacade getFacade() {
		if (_facade == null) {
			_facade = new SearchFacadeImpl();
		}
		return _facade;
	}
	
	
}
