/*
 * Uses each report's title as its display text and orders reports alphabetically by that title
 * through String.compareTo.
 */
package de.garvirel.pleasure.stats.type;

public abstract class AbstractPositionReport implements PositionReport, Comparable<PositionReport>
{

    @Override
    public String toString()
    {
        return getTitle();
    }

    @Override
    public int compareTo(PositionReport o)
    {
        String s1 = getTitle();
        String s2 = o.getTitle();
        return s1.compareTo(s2);
    }

}
