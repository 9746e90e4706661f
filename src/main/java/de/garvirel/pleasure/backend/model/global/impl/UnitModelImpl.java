/*
 * Holds a unit of measure: title, singular title, abbreviation, unit group and a conversion
 * factor. toString returns the title.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.UnitModel;
import de.garvirel.pleasure.backend.model.misc.UnitGroup;

/**
 * Masseinheit; der Faktor rechnet in die Basiseinheit der Gruppe um.
 */
public class UnitModelImpl extends AbstractDefaultModel implements UnitModel {

	private String title = null;
	private String singleTitle = null;
	private String abbreviation = null;
	private UnitGroup unitGroup = null;
	/**
	 * Defaults to 1, so a new unit matches its group's base unit until set. As a float it keeps
	 * about seven significant digits, so a value such as 0.001 is stored only approximately.
	 */
	private float factor = 1;

	@Override
	public String toString() {
		return title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSingleTitle() {
		return singleTitle;
	}

	public void setSingleTitle(String singleTitle) {
		this.singleTitle = singleTitle;
	}

	public String getAbbreviation() {
		return abbreviation;
	}

	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}

	public UnitGroup getUnitGroup() {
		return unitGroup;
	}

	public void setUnitGroup(UnitGroup unitGroup) {
		this.unitGroup = unitGroup;
	}

	public float getFactor() {
		return factor;
	}

	/**
	 * Zero and negative factors are accepted unchecked.
	 */
	public void setFactor(float factor) {
		this.factor = factor;
	}
}
