/*
 * Describes one entry in a dunning account. The entry holds an amount, a debit flag, a date, a
 * title, the linked contact, a procedure serial number, a level and free-text additional info.
 */
package de.garvirel.pleasure.backend.model.customer;

import de.garvirel.pleasure.backend.model.DefaultModel;

import java.util.Date;

public interface DunningAccountEntryModel extends DefaultModel {

    public double  getAmount();

    public void setAmount( double amount );

    public ContactModel getContact();

    public void setContact( ContactModel contact );

    public Date getDate();

    public void setDate( Date date );

    public boolean isDebit();

    /**
     * The setter is named setIsDebit while the getter is isDebit, so bean tools that pair
     * accessors by name may not see them as one property.
     */
    public void setIsDebit( boolean isDebit );

    public String getTitle();

    public void setTitle( String title );

    public String getProcedureSerialNumber();

    public void setProcedureSerialNumber( String procedureSerialNumber );

    /**
     * Boxed Integer, so the level may be null, unlike the primitive amount and debit flag.
     */
    public Integer getLevel();

    public void setLevel( Integer level );

    public String getAdditionalInfo();

    public void setAdditionalInfo( String additionalInfo );

}
