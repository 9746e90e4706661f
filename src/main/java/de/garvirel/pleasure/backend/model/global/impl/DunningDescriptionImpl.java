/*
 * Holds the subject and body text of one dunning level in one locale, linked back to that level.
 * The no-argument constructor leaves every field null. The two-argument one fixes level and
 * locale, leaving subject and body to be set afterwards.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.DunningDescriptionModel;
import de.garvirel.pleasure.backend.model.global.DunningLevelModel;

import java.util.Locale;

/**
 * Betreff und Text einer Mahnstufe in einer Sprache.
 */
public class DunningDescriptionImpl extends AbstractDefaultModel implements DunningDescriptionModel {

	private DunningLevelModel dunningLevel = null;
	private Locale locale = null;
	private String subject = null;
	private String body = null;

	/**
	 * Creates an empty instance whose fields are all filled through setters.
	 */
	public DunningDescriptionImpl() {
	}

	/**
	 * Neither argument is checked, so a null level or locale is stored as given.
	 */
	public DunningDescriptionImpl(DunningLevelModel dunningLevel, Locale locale) {
		this.dunningLevel = dunningLevel;
		this.locale = locale;
	}

	public DunningLevelModel getDunningLevel() {
		return dunningLevel;
	}

	public void setDunningLevel(DunningLevelModel dunningLevel) {
		this.dunningLevel = dunningLevel;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
