/*
 * Orders person IDs by the reverse composite name of each cached person, normalised by
 * prepareForCompare so the comparison ignores case and German umlaut spelling.
 */
package de.garvirel.pleasure.backend.set;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.cache.PersonCache;
import de.garvirel.pleasure.backend.model.misc.MiniPersonModel;

import java.util.Comparator;

/**
 * Vergleicht Personen eines Sets auf Basis ihres Namens
 */
public class PersonSetByNameComparator implements Comparator<Long> {

    private PersonCache cache = ModelHelper.getPersonCache();

    public int compare(Long o1, Long o2) {
        MiniPersonModel m1 = cache.get(o1);
        MiniPersonModel m2 = cache.get(o2);
        String s1;
        if (m1 != null) {
            s1 = prepareForCompare(m1.getReverseCompositeName());
        } else {
            // Persons missing from the cache become "???". Since '?' has a lower code than any
            // lowercase letter, they sort before a name such as "adler".
            s1 = "???";
        }
        String s2;
        if (m2 != null) {
            s2 = prepareForCompare(m2.getReverseCompositeName());
        } else {
            s2 = "???";
        }
        return s1.compareTo(s2);
    }

    /** Wandelt in Kleinbuchstaben und ersetzt Umlaute und ß,
     *  z.B. "ä" -> "ae".
     */
    private String prepareForCompare(String s) {
        if (s == null)
            return "";
        // Lowercasing comes first, so "Müller" becomes "müller" and then "mueller", which is equal
        // to a stored "Mueller".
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
