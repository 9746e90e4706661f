package de.garvirel.pleasure.backend.service;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Supplies the locales of the runtime, sorted by their display name. The sorted list is built
 * once, on the first call, and then reused.
 */
public class LocaleService {

    private final Comparator<Locale> localeComparator = new LocaleComparator();

    private List<Locale> sortedAvailableLocales = null;

    public Comparator<Locale> getLocaleComparator() {
        return localeComparator;
    }

    /**
     * @return all available locales, sorted by display name, unmodifiable
     */
    public synchronized List<Locale> getSortedAvailableLocales() {
        // The lock on this method makes concurrent first calls build the list only once.
        if (sortedAvailableLocales == null) {
            List<Locale> locales = new LinkedList<Locale>(Arrays.asList(Locale.getAvailableLocales()));
            // Display names use the default locale at the time of the first call; a later change
            // of default locale does not re-sort.
            Collections.sort(locales, localeComparator);
            // Every caller gets this same list, so it is made unmodifiable.
            sortedAvailableLocales = Collections.unmodifiableList(locales);
        }
        return sortedAvailableLocales;
    }

    /**
     * Compares two locales by their display names.
     */
    private static class LocaleComparator implements Comparator<Locale> {
        public int compare(Locale l1, Locale l2) {
            return l1.getDisplayName().compareTo(l2.getDisplayName());
        }
    }
}
