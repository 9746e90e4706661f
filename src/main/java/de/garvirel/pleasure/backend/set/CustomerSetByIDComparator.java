/*
 * Orders customer IDs by ascending numeric value; equal IDs compare as 0.
 */
package de.garvirel.pleasure.backend.set;

import java.util.Comparator;

public class CustomerSetByIDComparator implements Comparator<Long> {

	public int compare(Long o1, Long o2) {
		if (o1.equals(o2))
			return 0;

		return o1.compareTo(o2);
	}
}
