/*
 * Orders customer IDs by the view score of their cached mini model, highest first.
 */
package de.garvirel.pleasure.backend.set;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.cache.CustomerCache;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;

import java.util.Comparator;

public class CustomerSetByRatingComparator implements Comparator<Long> {

	private CustomerCache _cache = ModelHelper.getCustomerCache();

	public int compare(Long o1, Long o2) {
		if (o1.equals(o2))
			return 0;

		Long s1 = 0L;
		Long s2 = 0L;
		MiniCustomerModel m1 = _cache.get(o1);
		MiniCustomerModel m2 = _cache.get(o2);

		if (m1 != null && m1.getViewScore() != null)
			s1 = m1.getViewScore();
		if (m2 != null && m2.getViewScore() != null)
			s2 = m2.getViewScore();

		// Negated so higher scores come first, e.g. scores 5 and 2 put 5 ahead. Missing customers
		// or scores count as 0.
		return -s1.compareTo(s2);
	}
}
