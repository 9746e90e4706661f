/*
 * Holds an addon's report fields without any link to a position: code, name, value, sort index,
 * account, and the cumulative, discount and fixed-price flags. The position accessors and
 * replicate throw NotImplementedException, so this type supports only the plain field accessors.
 */
package de.garvirel.pleasure.backend.model.misc.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.customer.PositionAddonModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;

import org.apache.commons.lang.NotImplementedException;

public class PositionReportAddonModelImpl extends AbstractDefaultModel implements PositionAddonModel {

	/**
	 * Defaults: not cumulative, a discount, not a fixed price, value 0.0 and sort index 0. The
	 * account stays null until set.
	 */
	private boolean isCumulative = false;
	private String code;
	private String name;
	private double value = 0.0;
	private boolean isDiscount = true;
	private int sortIndex = 0;
	private Integer account;
	private boolean isFixedPrice = false;

	/**
	 * Throws on every call. Code that goes from an addon back to its position must not be given
	 * this type.
	 */
	@Override
	public de.garvirel.pleasure.backend.model.customer.PositionModel getPosition() {
		throw new NotImplementedException(this.getClass());
	}

	/**
	 * This type cannot be copied: every replicate call throws.
	 */
	@Override
	public PositionAddonModel replicate() {
		throw new NotImplementedException(this.getClass());
	}

	@Override
	public void setPosition(PositionModel position) {
		throw new NotImplementedException(this.getClass());
	}

	@Override
	public boolean isFixedPrice() {
		return isFixedPrice;
	}

	/**
	 * Returns the same flag as isFixedPrice under a get-prefixed name. getIsDiscount and
	 * getIsCumulative follow the same pattern for their flags.
	 */
	public boolean getIsFixedPrice() {
		return isFixedPrice;
	}

	public void setIsFixedPrice(boolean isFixedPrice) {
		this.isFixedPrice = isFixedPrice;
	}

	@Override
	public int getSortIndex() {
		return sortIndex;
	}

	@Override
	public void setSortIndex(int sortIndex) {
		this.sortIndex = sortIndex;
	}

	@Override
	public Integer getAccount() {
		return account;
	}

	@Override
	public void setAccount(Integer account) {
		this.account = account;
	}

	@Override
	public String getCode() {
		return code;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean isDiscount() {
		return isDiscount;
	}

	public boolean getIsDiscount() {
		return isDiscount;
	}

	@Override
	public void setIsDiscount(boolean isDiscount) {
		this.isDiscount = isDiscount;
	}

	@Override
	public double getValue() {
		return value;
	}

	@Override
	public boolean isCumulative() {
		return isCumulative;
	}

	@Override
	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void setValue(double value) {
		this.value = value;
	}

	@Override
	public void setIsCumulative(boolean isCumulative) {
		this.isCumulative = isCumulative;
	}

	public boolean getIsCumulative() {
		return isCumulative;
	}

}
