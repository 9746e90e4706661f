package de.garvirel.pleasure.backend.model.customer;

import java.util.Date;

/**
 * Interface der Korrespondenz Daten des Kunden.
 * <br>
 * 
 */
public interface ContactProxyModel{
    
    public Long getID();
    /**
     * ID of the customer instead of the model itself.
     */
    public Long getCustomerID();
    public String getType();
    public Date getDate();
    public String getInternalSubject();
    public String getUserName();

}
