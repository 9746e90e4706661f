/*
 * A key whose equals and hashCode use only the order and serial number, while compareTo orders
 * keys by date alone. Two keys with the same date therefore compare as 0 even when their numbers
 * differ. getDescription renders all three values on one line.
 */
package de.garvirel.pleasure.mainwindow.consignment.key;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DetailKeyObject implements KeyObject
{
    private String orderNumber;
    private String serialNumber;
    private Date date;
    
    public DetailKeyObject()
    {
    }
    
    public DetailKeyObject(
            String orderNumber,
            String serialNumber,
            Date date)
    {
        this.orderNumber = orderNumber;
        this.serialNumber = serialNumber;
        this.date = date;
    }
    
    public String getOrderNumber()
    {
        return orderNumber;
    }
    
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        
        DetailKeyObject that = (DetailKeyObject) o;
        
        // The null-aware checks make two keys with null numbers equal to each other.
        if (orderNumber != null ? !orderNumber.equals(that.orderNumber) : that.orderNumber != null) return false;
        if (serialNumber != null ? !serialNumber.equals(that.serialNumber) : that.serialNumber != null) return false;
        
        return true;
    }
    
    public int hashCode()
    {
        int result;
        result = (orderNumber != null ? orderNumber.hashCode() : 0);
        // Combines the two field hashes with multiplier 29; a null field contributes 0.
        result = 29 * result + (serialNumber != null ? serialNumber.hashCode() : 0);
        return result;
    }
    
    /**
     * Sorts detail keys by ascending date, and both dates must be non-null. For any other
     * KeyObject type it returns 1, so this key sorts after it.
     */
    public int compareTo(KeyObject o)
    {
        if (o instanceof DetailKeyObject)
        {
            DetailKeyObject key = (DetailKeyObject) o;
            return Long.valueOf(date.getTime()).compareTo(key.date.getTime());
        }
        else return 1;
    }
    
    public String getDescription()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Auftragsnummer: ");
        buffer.append(orderNumber);
        buffer.append("          Seriennummer: ");
        buffer.append(serialNumber);
        buffer.append("          Datum: ");
        // Formats the date as two-digit day, two-digit month and four-digit year, separated by
        // dots. It creates a new formatter on every call.
        buffer.append(new SimpleDateFormat("dd.MM.yyyy").format(date));
        return buffer.toString();
    }
    
}
