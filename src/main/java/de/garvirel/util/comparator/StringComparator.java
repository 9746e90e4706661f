package de.garvirel.util.comparator;

import java.util.Comparator;

/**
 * This comparator will compare two strings. 
 * If a set of strings should be sorted accordingly, sort them through TreeSet.
 * 
 *
 */
public class StringComparator implements Comparator<String> {

    private boolean caseSensitive = false;

    /**
     * Decides whether the comparison should be case-sensitive or not.
     * By default, not case-sensitive.
     * 
     * @param b
     */
    public void setCaseSensitive(boolean b) {
        this.caseSensitive = b;
    }

    @Override
    public int compare(String o1, String o2) {
        // Case-sensitive order uses raw char values, so every uppercase ASCII letter sorts before
        // every lowercase one. Null arguments throw NullPointerException in both modes.
        if (caseSensitive) {
            return o1.compareTo(o2);
        }
        // Strings differing only in case compare as 0, so a TreeSet keeps just the first of them.
        return o1.toLowerCase().compareTo(o2.toLowerCase());
    }
}
