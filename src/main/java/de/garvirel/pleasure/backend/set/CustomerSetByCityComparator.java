/*
 * Orders customer IDs by the city of their cached mini model, compared case-sensitively. Customers
 * missing from the cache or without a city compare as an empty string and so come before the
 * others.
 */
package de.garvirel.pleasure.backend.set;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.cache.CustomerCache;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;

import java.util.Comparator;

public class CustomerSetByCityComparator implements Comparator<Long> {

	private CustomerCache _cache = ModelHelper.getCustomerCache();

	public int compare(Long o1, Long o2) {
		if (o1.equals(o2))
			return 0;
		MiniCustomerModel m1 = _cache.get(o1);
		MiniCustomerModel m2 = _cache.get(o2);

		String s1 = "";
		String s2 = "";
		if (m1 != null && m1.getCity() != null)
			s1 = m1.getCity();
		if (m2 != null && m2.getCity() != null)
			s2 = m2.getCity();

		return s1.compareTo(s2);
	}
}
