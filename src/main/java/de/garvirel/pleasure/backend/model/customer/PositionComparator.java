package de.garvirel.pleasure.backend.model.customer;

import java.util.Comparator;

/**
 * Sortiert Positionen nach ihrer Reihenfolge im Vorgang (orderBy).
 */
public class PositionComparator implements Comparator<PositionModel> {

	public int compare(PositionModel o1, PositionModel o2) {
		// Integer.compare avoids the overflow that subtracting the values could cause.
		return Integer.compare(o1.getOrderBy(), o2.getOrderBy());
	}
}
