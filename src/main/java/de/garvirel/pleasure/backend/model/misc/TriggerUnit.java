/*
 * Units for trigger intervals: a plain counter, or days, weeks, months or years, each identified
 * by a code. getByCode maps a stored code back to one of the five shared constants, and
 * isCounterUnit separates the counter from the calendar units.
 */
package de.garvirel.pleasure.backend.model.misc;

import java.io.Serializable;

public class TriggerUnit implements Serializable {

	/**
	 * These codes are private, so getByCode and isCounterUnit compare against the same strings the
	 * constants were built from.
	 */
	private final static String CODE_COUNTER = "counter";
	private final static String CODE_DAYS    = "days";
	private final static String CODE_WEEKS   = "weeks";
	private final static String CODE_MONTHS  = "months";
	private final static String CODE_YEARS   = "years";

	public final static TriggerUnit UNIT_COUNTER = new TriggerUnit(CODE_COUNTER);
	public final static TriggerUnit UNIT_DAYS    = new TriggerUnit(CODE_DAYS);
	public final static TriggerUnit UNIT_WEEKS   = new TriggerUnit(CODE_WEEKS);
	public final static TriggerUnit UNIT_MONTHS  = new TriggerUnit(CODE_MONTHS);
	public final static TriggerUnit UNIT_YEARS   = new TriggerUnit(CODE_YEARS);

	// -----------------------------------------------------------------------

	private String _code = null;

	// -----------------------------------------------------------------------

	private TriggerUnit(final String code) {
		_code = code;
	}

	// -----------------------------------------------------------------------

	public String getCode() {
		return _code;
	}

	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o instanceof TriggerUnit) { 
			final TriggerUnit subscribeableUnit = (TriggerUnit) o;
			// Compares the code only, the one field this type holds.
			return _code.equals(subscribeableUnit._code);
		}
		return false;
	}

	public int hashCode() {
		// Guards against a null code, although every constant declared here has one.
		return _code != null ? _code.hashCode() : 0;
	}

	// -----------------------------------------------------------------------
	
	public boolean isCounterUnit() {
		// True only for the counter code; each calendar unit gives false.
		return _code.equals(CODE_COUNTER);
	}
	
	// -----------------------------------------------------------------------
	
	public final static TriggerUnit getByCode(final String code) {
		// The constant string is on the left, so a null code falls through to null instead of
		// throwing; unknown codes also return null.
		if(CODE_COUNTER.equals(code)) {
			return UNIT_COUNTER;
		} else if(CODE_DAYS.equals(code)) {
			return UNIT_DAYS;
		} else if(CODE_WEEKS.equals(code)) {
			return UNIT_WEEKS;
		} else if(CODE_MONTHS.equals(code)) {
			return UNIT_MONTHS;
		} else if(CODE_YEARS.equals(code)) {
			return UNIT_YEARS;
		} else {
			return null;
		}
	}

	// -----------------------------------------------------------------------
}
