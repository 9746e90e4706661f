package de.garvirel.pleasure.mainwindow.consignment.key;

/**
 * The one key of the summary: all summary keys are equal, so every position lands in one table.
 * It has no order number, so the table header links to no order.
 */
public class SummaryKeyObject implements KeyObject
{
    
    public SummaryKeyObject()
    {
    }
    
    public String getOrderNumber()
    {
        return null;
    }
    
    public boolean equals(Object o)
    {
        return o instanceof SummaryKeyObject;
    }
    
    public int hashCode()
    {
        // All instances are equal, so the hash is a constant taken from the class.
        return SummaryKeyObject.class.hashCode();
    }
    
    public int compareTo(KeyObject o)
    {
        // Every summary key compares equal. Any other key type sorts before the summary key.
        return o instanceof SummaryKeyObject ? 0 : 1;
    }
    
    public String getDescription()
    {
        return "Zusammenfassung";
    }
    
}
