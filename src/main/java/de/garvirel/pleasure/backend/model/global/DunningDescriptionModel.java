/*
 * Holds the subject and body text of one dunning level for one Locale, so a single level can carry
 * separate texts for different locales.
 */
package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;

import java.util.Locale;

public interface DunningDescriptionModel extends DefaultModel {

	public abstract DunningLevelModel getDunningLevel();

	public abstract void setDunningLevel(DunningLevelModel dunningLevel);

	public abstract Locale getLocale();

	public abstract void setLocale(Locale locale);

	public abstract String getSubject();

	public abstract void setSubject(String subject);

	public abstract String getBody();

	public abstract void setBody(String body);
}
