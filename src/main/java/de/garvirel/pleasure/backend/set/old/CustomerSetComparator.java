/*
 * Orders customer ids alphabetically by the names in the customer cache, lowercased and with
 * umlauts spelled out, for CustomerSetImpl.sort.
 */
package de.garvirel.pleasure.backend.set.old;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.cache.CustomerCache;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;

import java.util.Comparator;

/**
 * vergleicht Customers alphabetisch
 */
class CustomerSetComparator implements Comparator<Long> {
	private CustomerCache _cache;

	CustomerSetComparator() {
		_cache = ModelHelper.getCustomerCache();
	}

	public int compare(Long o1, Long o2) {
		if (o1.equals(o2))
			return 0;
		MiniCustomerModel m1 = _cache.get(o1);
		MiniCustomerModel m2 = _cache.get(o2);
		String s1 = null;
		if (m1 != null) {
			s1 = prepairForCompare(m1.getName());
		} else {
			// An id missing from the cache compares as ???, which sorts before any name that
			// starts with a letter.
			s1 = "???";
		}
		String s2 = null;
		if (m2 != null) {
			s2 = prepairForCompare(m2.getName());
		} else {
			s2 = "???";
		}
		return s1.compareTo(s2);
	}

	private String prepairForCompare(String s) {
		if (s == null)
			return "";
		// After lowercasing and spelling out the umlauts, Müller compares as mueller under plain
		// String.compareTo.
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
