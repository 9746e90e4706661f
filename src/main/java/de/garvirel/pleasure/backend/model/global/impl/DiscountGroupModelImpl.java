/*
 * Describes a named discount group of a corporation, with a numeric value, an addon name and a
 * displayOnPosition flag that starts true. It prints as its name.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.DiscountGroupModel;

public class DiscountGroupModelImpl extends AbstractDefaultModel implements DiscountGroupModel {

	private double value = 0d;
	private String name = null;
	/**
	 * A separate name string kept next to name, and the two are set independently.
	 */
	private String addonName = null;
	private boolean displayOnPosition = true;
	private CorporationModel corporation = null;
	
	@Override
	public String getName() {
		return name;
	}

	@Override
	public double getValue() {
		return value;
	}

	@Override
	public void setName(String s) {
		name = s;
	}

	@Override
	public void setValue(double d) {
		value = d;
	}

	@Override
	public String getAddonName() {
		return addonName;
	}

	@Override
	public void setAddonName(String s) {
		addonName = s;
	}
	
	@Override
	public String toString() {
		return name;
	}
	
	@Override
	public boolean isDisplayOnPosition() {
		return displayOnPosition;
	}
	
	/**
	 * Get-style accessor over the same displayOnPosition flag that isDisplayOnPosition() reads.
	 */
	public boolean getDisplayOnPosition() {
		return displayOnPosition;
	}

	@Override
	public void setDisplayOnPosition(boolean displayOnPosition) {
		this.displayOnPosition = displayOnPosition;
	}
	
	@Override
	public CorporationModel getCorporation() {
		return corporation;
	}

	@Override
	public void setCorporation(CorporationModel corporation) {
		this.corporation = corporation;
	}
}
