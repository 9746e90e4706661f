/*
 * Base for price selection strategies that shows each strategy by its title and orders all
 * strategies for display.
 */
package de.garvirel.pleasure.backend.service.priceselection;

public abstract class AbstractPriceSelectionStrategy implements PriceSelectionStrategy {



	public String toString() {
		return getTitle();
	}
	
	/**
	 * The strategy with the DEFAULT ID sorts before any other, and the rest sort by title, e.g.
	 * "Alpha" before "Beta".
	 */
	public int compareTo(PriceSelectionStrategy strategy) {
		if(getID().equals(DEFAULT))
			return -1;
		if(strategy.getID().equals(DEFAULT))
			return 1;
		
		return getTitle().compareTo(strategy.getTitle());
	}
}
