/*
 * Orders customer IDs by name, read from the customer cache and normalized so that case and German
 * umlauts don't split the ordering.
 */
package de.garvirel.pleasure.backend.set;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.cache.CustomerCache;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;

import java.util.Comparator;

public class CustomerSetByNameComparator implements Comparator<Long> {

	private CustomerCache _cache = ModelHelper.getCustomerCache();

	public int compare(Long o1, Long o2) {
		if (o1.equals(o2))
			return 0;
		MiniCustomerModel m1 = _cache.get(o1);
		MiniCustomerModel m2 = _cache.get(o2);

		// A customer missing from the cache compares as "???", while a cached customer without a
		// name becomes "" and sorts ahead of it.
		String s1 = "???";
		String s2 = "???";
		if (m1 != null)
			s1 = prepareForCompare(m1.getName());
		if (m2 != null)
			s2 = prepareForCompare(m2.getName());

		return s1.compareTo(s2);
	}

	/**
	 * The name is lowercased and then umlauts and ß are spelled out, e.g. "Größe" becomes
	 * "groesse" and so sorts with "groe...".
	 */
	private String prepareForCompare(String s) {
		if (s == null)
			return "";
		s = s.toLowerCase();
		s = s.replace("ä", "ae");
		s = s.replace("ü", "ue");
		s = s.replace("ö", "oe");
		s = s.replace("ß", "ss");
		s = s.replace("Ä", "ae");
		s = s.replace("Ö", "oe");
		s = s.replace("Ü", "ue");
		return s;
	}
}
