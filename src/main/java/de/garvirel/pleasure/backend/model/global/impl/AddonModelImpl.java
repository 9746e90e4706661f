/*
 * Describes a named price addon: a value flagged as a discount and/or a fixed price, a booking
 * account number, the product groups it covers, and an optional validity window. isActive() is the
 * only logic, and it checks the window only when expires is set and both dates exist.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.AddonModel;
import de.garvirel.pleasure.backend.model.global.ProductGroupModel;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class AddonModelImpl extends AbstractDefaultModel implements AddonModel {

	private boolean expires = false;
	/**
	 * Starts as true, so a new addon counts as a discount until set otherwise.
	 */
	private boolean isDiscount = true;
	private boolean isFixedPrice = false;
	private Date startDate;
	private Date endDate;
	private double value = 0d;
	private String name;
	private Integer account;
	private Set<ProductGroupModel> productGroups = new HashSet<ProductGroupModel>();
	
	@Override
	public boolean isFixedPrice() {
		return isFixedPrice;
	}
	
	@Override
	public void setIsFixedPrice(boolean b) {
		isFixedPrice = b;
	}
	
	/**
	 * Get-style accessor over the same isFixedPrice flag that isFixedPrice() reads.
	 */
	public boolean getIsFixedPrice() {
		return isFixedPrice;
	}

	@Override
	public Integer getAccount() {
		return account;
	}
	
	@Override
	public void setAccount(Integer i) {
		account = i;
	}
	
	@Override
	public boolean getExpires() {
		return expires;
	}

	@Override
	public void setExpires(boolean b) {
		expires = b;
	}

	@Override
	public boolean isDiscount() {
		return isDiscount;
	}
	
	/**
	 * Get-style accessor over the same isDiscount flag that isDiscount() reads.
	 */
	public boolean getIsDiscount() {
		return isDiscount;
	}

	@Override
	public void setIsDiscount(boolean b) {
		isDiscount = b;
	}

	@Override
	public Date getStartDate() {
		return startDate;
	}

	@Override
	public void setStartDate(Date d) {
		startDate = d;
	}

	@Override
	public Date getEndDate() {
		return endDate;
	}

	@Override
	public void setEndDate(Date d) {
		endDate = d;
	}

	@Override
	public double getValue() {
		return value;
	}

	@Override
	public void setValue(double d) {
		value = d;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String s) {
		name = s;
	}
	
	@Override
	public String toString() {
		return name;
	}
	
	@Override
	public Set<ProductGroupModel> getProductGroups() {
		return productGroups;
	}
	
	@Override
	public void setProductGroups(Set<ProductGroupModel> s) {
		productGroups = s;
	}

	@Override
	public boolean isActive() {
		// Only addons with expires set and both dates present reach the date comparison. All
		// others are always active.
		if (expires && startDate != null && endDate != null) {
			// Both bounds are inclusive: the addon is active when start <= now <= end. Example: a
			// start of yesterday and an end later today gives true, while an end one hour ago
			// gives false.
			Date rightNow = new Date();
			if (startDate.compareTo(rightNow) <= 0 && 
				endDate.compareTo(rightNow) >= 0)
				return true;
			return false;
		}
		return true;
	}
}
