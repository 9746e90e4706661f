/*
 * Describes a named add-on with a numeric value, an account number, discount and fixed-price
 * flags, an expiry flag with start and end dates, and a set of product groups.
 */
package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;

import java.util.Date;
import java.util.Set;

public interface AddonModel extends DefaultModel {

	public abstract void setName(String name);

	public abstract void setValue(double value);

	public abstract String getName();

	public abstract double getValue();

	public abstract Integer getAccount();

	public abstract void setAccount(Integer account);

	/**
	 * Uses the get prefix rather than is, unlike the other boolean accessors in this interface.
	 */
	public abstract boolean getExpires();

	public abstract void setExpires(boolean expires);

	/**
	 * This interface declares no setter for this flag, unlike the expires, discount and
	 * fixed-price flags.
	 */
	public abstract boolean isActive();

	public abstract Date getStartDate();

	public abstract void setStartDate(Date startDate);

	public abstract Date getEndDate();

	public abstract void setEndDate(Date endDate);

	public abstract boolean isDiscount();

	public abstract void setIsDiscount(boolean isDiscount);

	public abstract boolean isFixedPrice();

	public abstract void setIsFixedPrice(boolean isFixedPrice);

	public abstract Set<ProductGroupModel> getProductGroups();

	public abstract void setProductGroups(Set<ProductGroupModel> productGroups);
	
}
