package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;

import java.util.Locale;

/**
 * Dunning stage. level gives the order and days the delay, and charge is a fee added at this
 * stage.
 */
public interface DunningLevelModel extends DefaultModel, Comparable<DunningLevelModel>, CorporationSubdivided {

	public abstract CorporationModel getCorporation();

	public abstract void setCorporation(CorporationModel corporation);

	public abstract int getLevel();

	public abstract void setLevel(int level);

	public abstract int getDays();

	public abstract void setDays(int days);

	/** 
	 * Supposed to have the currency of the location, not the booking currency.
	 */
	public abstract double getCharge();

	/** 
	 * Supposed to have the currency of the location, not the booking currency.
	 */
	public abstract void setCharge(double charge);

	public abstract String getSubject();

	public abstract void setSubject(String subject);

	/**
	 * These overloads return the text for the given locale, while the plain getters need no
	 * locale.
	 */
	public abstract String getSubject(Locale locale);

	public abstract void setSubject(Locale locale, String subject);

	public abstract String getBody();

	public abstract void setBody(String body);

	public abstract String getBody(Locale locale);

	public abstract void setBody(Locale locale, String body);
}
