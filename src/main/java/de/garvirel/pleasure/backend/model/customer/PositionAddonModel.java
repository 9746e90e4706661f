/*
 * An addon on a position. It has a code, a name and a value, and is flagged as cumulative,
 * discount or fixed price, with a sort index and an optional account. setPosition and getPosition
 * tie it to its PositionModel. replicate returns a copy, and PositionModel.getSortedAddons lists
 * the addons in order.
 */
package de.garvirel.pleasure.backend.model.customer;

import de.garvirel.pleasure.backend.model.SimpleModel;

public interface PositionAddonModel extends SimpleModel {

    public String getCode();

    public String getName();

    public double getValue();

    public boolean isCumulative();

    public boolean isDiscount();

    public boolean isFixedPrice();

    public int getSortIndex();

    /**
     * Boxed Integer, so an addon may carry no account (null).
     */
    public Integer getAccount();
    
    public void setCode( String code );

    public void setName( String name );

    public void setValue( double value );

    public void setIsCumulative( boolean isCumulative );

    public void setIsDiscount( boolean isDiscount );

    public void setIsFixedPrice( boolean isFixedPrice );

    public void setSortIndex( int sortIndex );

    public void setAccount( Integer account );

    public void setPosition( PositionModel position );

    public PositionModel getPosition();

    /**
     * Returns a PositionAddonModel. Check in the implementation whether the copy keeps the
     * position link before adding it to another position.
     */
    public PositionAddonModel replicate();

}
