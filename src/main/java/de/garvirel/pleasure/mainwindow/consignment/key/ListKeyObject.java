package de.garvirel.pleasure.mainwindow.consignment.key;

/**
 * Key of one order: equal, hashed and sorted by the order number alone.
 */
public class ListKeyObject implements KeyObject
{
    private String orderNumber;
    
    public ListKeyObject(String orderNumber)
    {
        this.orderNumber = orderNumber;
    }
    
    public String getOrderNumber()
    {
        return orderNumber;
    }
    
    public boolean equals(Object o)
    {
        if (this == o) return true;
        // Comparing getClass means instances of subclasses are never equal to this class.
        if (o == null || getClass() != o.getClass()) return false;
        
        ListKeyObject that = (ListKeyObject) o;
        return orderNumber != null ? orderNumber.equals(that.orderNumber) : that.orderNumber == null;
    }
    
    public int hashCode()
    {
        // Consistent with equals. A null order number hashes to 0.
        return orderNumber != null ? orderNumber.hashCode() : 0;
    }
    
    /**
     * Any other KeyObject type sorts before this one; a null order number throws.
     */
    public int compareTo(KeyObject o)
    {
        if (o instanceof ListKeyObject)
        {
            // Order numbers compare as strings, so "10" sorts before "9".
            return orderNumber.compareTo(((ListKeyObject) o).orderNumber);
        }
        else return 1;
    }
    
    public String getDescription()
    {
        return "Auftragsnummer: " + orderNumber;
    }
    
}
