/*
 * Orders customer IDs by the zip code of their cached mini model, compared as text.
 */
package de.garvirel.pleasure.backend.set;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.cache.CustomerCache;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;

import java.util.Comparator;

public class CustomerSetByZipComparator implements Comparator<Long> {

	private CustomerCache _cache = ModelHelper.getCustomerCache();

	public int compare(Long o1, Long o2) {
		if (o1.equals(o2))
			return 0;
		MiniCustomerModel m1 = _cache.get(o1);
		MiniCustomerModel m2 = _cache.get(o2);

		String s1 = "";
		String s2 = "";
		if (m1 != null && m1.getZip() != null)
			s1 = m1.getZip();
		if (m2 != null && m2.getZip() != null)
			s2 = m2.getZip();

		// Zip codes compare as strings, not numbers, e.g. "10" sorts before "9"; missing ones
		// count as "" and come first.
		return s1.compareTo(s2);
	}
}
