/*
 * Orders person ids by the reverse composite name from the person cache, lowercased and with
 * umlauts spelled out, for PersonSetImpl.sort.
 */
package de.garvirel.pleasure.backend.set.old;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.cache.PersonCache;
import de.garvirel.pleasure.backend.model.misc.MiniPersonModel;

import java.util.Comparator;

/**
 * vergleicht Personen alphabetisch
 */
class PersonSetComparator implements Comparator<Long> {
	private PersonCache cache;

	PersonSetComparator() {
		cache = ModelHelper.getPersonCache();
	}

	public int compare(Long o1, Long o2) {
		// There is no shortcut for equal ids here, so both ids are looked up and compared by name.
		MiniPersonModel m1 = cache.get(o1);
		MiniPersonModel m2 = cache.get(o2);
		String s1 = null;
		if (m1 != null) {
			s1 = prepareForCompare(m1.getReverseCompositeName());
		} else {
			// A person missing from the cache compares as ???, so two different uncached ids
			// compare as 0.
			s1 = "???";
		}
		String s2 = null;
		if (m2 != null) {
			s2 = prepareForCompare(m2.getReverseCompositeName());
		} else {
			s2 = "???";
		}
		return s1.compareTo(s2);
	}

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
