/*
 * Holds an editable copy of an addon's values (code, name, value, cumulative, discount and
 * fixed-price flags, sort index, account) plus a reference to the PositionAddonModel it came from.
 * The flag field marks the copy as unchanged, modified or deleted; the class only stores that flag
 * and never sets it itself beyond its UNCHANGED default.
 */
package de.garvirel.pleasure.backend.model.misc;

import de.garvirel.pleasure.backend.model.customer.PositionAddonModel;

public class AddonProxyModel {
	
	public static final int UNCHANGED = 0;
	public static final int MODIFIED = 1;
	public static final int DELETED = 2;
	
	private PositionAddonModel addonModel = null;
	private String code = null;
	private String name = null;
	private double value = 0;
	private boolean isCumulative = false;
	/**
	 * Starts true, so a proxy built with the no-arg constructor counts as a discount until
	 * changed.
	 */
	private boolean isDiscount = true;
	private boolean isFixedPrice = false;
	
	private int sortIndex = 0;
	private Integer account;

	private int flag = UNCHANGED;
	
	/**
	 * Leaves addonModel null, so getAddonModel returns null for proxies created this way.
	 */
	public AddonProxyModel() {
	}
	
	/**
	 * Copies every value through the setters, then keeps m; later setter calls change only this
	 * copy, not m.
	 */
	public AddonProxyModel( PositionAddonModel m) {
		this.setCode( m.getCode());
		this.setName( m.getName());
		this.setValue( m.getValue());
		this.setCumulative( m.isCumulative());
		this.setIsDiscount( m.isDiscount());
		this.setSortIndex( m.getSortIndex());
        this.setAccount( m.getAccount());
        this.setFixedPrice(m.isFixedPrice());
		addonModel = m;
	}
	
	public boolean isFixedPrice() {
		return isFixedPrice;
	}
	
	public void setFixedPrice( boolean b) {
		isFixedPrice = b;
	}

    public Integer getAccount() {
        return account;
    }
    
    public void setAccount( Integer i) {
        account = i;
    }

    public int getSortIndex() {
		return sortIndex;
	}
	
	public void setSortIndex(int i) {
		sortIndex = i;
	}
	
	public boolean isDiscount() {
		return isDiscount;
	}
	
	public void setIsDiscount( boolean b) {
		isDiscount = b;
	}
	
	public void setFlag(int f) {
		flag = f;
	}
	
	public int getFlag() {
		return flag;
	}
	
	public PositionAddonModel getAddonModel() {
		return addonModel;
	}
	
	public String getCode() {
		return code;
	}
	
	public void setCode(String s) {
		code = s;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String s) {
		name = s;
	}
	
	public double getValue() {
		return value;
	}
	
	public void setValue(double d) {
		value = d;
	}
	
	public boolean isCumulative() {
		return isCumulative;
	}
	
	public void setCumulative( boolean b) {
		isCumulative = b;
	}

}
