/*
 * Carries a procedure key and a customer key, each settable as a Long or parsed from a String.
 */
package de.garvirel.pleasure.backend.model.misc;

public class ActionProcedureLinkModel {

    private Long _procedurePK = null;
    private Long _customerPK = null;
    
    public Long getProcedurePK() {
        return _procedurePK;
    }
    
    public void setProcedurePK( Long p) {
        _procedurePK = p;
    }

    /**
     * A non-numeric or null string makes new Long throw NumberFormatException and leaves the field
     * unchanged; the same holds for setCustomerPK(String).
     */
    public void setProcedurePK( String s) {
        _procedurePK = new Long( s);
    }

    public Long getCustomerPK() {
        return _customerPK;
    }
    
    public void setCustomerPK( Long p) {
        _customerPK = p;
    }

    public void setCustomerPK( String s) {
        _customerPK = new Long( s);
    }
    
}
