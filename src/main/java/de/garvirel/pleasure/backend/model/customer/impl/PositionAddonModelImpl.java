/*
 * Holds one add-on of a position: a code, a name, a numeric value, flags for discount, cumulative
 * and fixed price, a sort index, an optional account number and a reference to the owning
 * position. replicate copies every value except the position, so the copy stays unattached until
 * setPosition is called. New instances start as a discount with value 0 and sort index 0.
 */
package de.garvirel.pleasure.backend.model.customer.impl;

import de.garvirel.pleasure.backend.model.AbstractSimpleModel;
import de.garvirel.pleasure.backend.model.customer.PositionAddonModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;

/**
 * The Class PositionAddonModelImpl.
 *
 */
public class PositionAddonModelImpl extends AbstractSimpleModel implements PositionAddonModel {

	/** The is cumulative. */
	private boolean isCumulative = false;
	
	/** The code. */
	private String code;
	
	/** The name. */
	private String name;
	
	/** The value. */
	private double value = 0;
	
	/** The is discount. */
	private boolean isDiscount = true;
	
	/** The sort index. */
	private int sortIndex = 0;
	
	/** The account. */
	private Integer account;
	
	/** The is fixed price. */
	private boolean isFixedPrice = false;
	
	/** The position. */
	private PositionModel position;
	
	/**
	 * Copies through the setters. The account Integer is immutable, so sharing that reference
	 * between original and copy is harmless.
	 */
	public PositionAddonModel replicate() {
		PositionAddonModelImpl copy = new PositionAddonModelImpl();
		copy.setIsDiscount(isDiscount);
		copy.setIsCumulative(isCumulative);
		copy.setIsFixedPrice(isFixedPrice);
		copy.setValue(value);
		copy.setCode(code);
		copy.setName(name);
		copy.setSortIndex(sortIndex);
		copy.setAccount(account);
		return copy;
	}
	
	public boolean isFixedPrice() {
		return isFixedPrice;
	}
	
	/**
	 * Bean-style twin of isFixedPrice; both read the same field.
	 */
	public boolean getIsFixedPrice() {
		return isFixedPrice;
	}
	
	public void setIsFixedPrice(boolean b) {
		isFixedPrice = b;
	}

	public int getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(int i) {
		sortIndex = i;
	}

	public Integer getAccount() {
		return account;
	}

	public void setAccount(Integer i) {
		account = i;
	}
	
	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public boolean isDiscount() {
		return isDiscount;
	}
	
	/**
	 * Bean-style twin of isDiscount; discount defaults to true.
	 */
	public boolean getIsDiscount() {
		return isDiscount;
	}
	
	public void setIsDiscount(boolean discount) {
		isDiscount = discount;
	}
	
	public PositionModel getPosition() {
		return position;
	}
	
	public double getValue() {
		return value;
	}

	public boolean isCumulative(){
		return isCumulative;
	}

	public void setCode(String s) {
		code = s;
		
	}

	public void setName(String s) {
		name = s;
	}

	public void setValue(double d) {
		value = d;
		
	}

	public void setIsCumulative(boolean b) {
		isCumulative = b;
	}
	
	/**
	 * Bean-style twin of isCumulative, reading the same field.
	 */
	public boolean getIsCumulative() {
		return isCumulative;
	}

	/**
	 * The only way the position reference gets set; replicate leaves it null on the copy.
	 */
	public void setPosition(PositionModel m) {
		position = m;
	}
}
