/*
 * Represents one dunning level of a corporation, with a level number, days, charge, and a subject
 * and body not tied to a locale. Locale-specific subject and body live in a set of description
 * models. Reads look up the description whose locale equals the given one and return null when
 * there is none, while writes create the description on first use. A null locale in either path
 * means the default locale from preferences. Levels print as "Mahnstufe" plus the number and sort
 * by level.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.DunningDescriptionModel;
import de.garvirel.pleasure.backend.model.global.DunningLevelModel;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class DunningLevelImpl extends AbstractDefaultModel implements DunningLevelModel {

	private CorporationModel corporation = null;
	private int level = 0;
	private int days = 0;
	private double charge = 0;
	private String subject = "";
	private String body = "";
	private Set<DunningDescriptionModel> descriptions = new HashSet<DunningDescriptionModel>();
	
	@Override
	public CorporationModel getCorporation() {
		return corporation;
	}

	@Override
	public void setCorporation(CorporationModel c) {
		corporation = c;
	}

	@Override
	public double getCharge() {
		return charge;
	}

	@Override
	public void setCharge(double d) {
		charge = d;
	}

	@Override
	public int getDays() {
		return days;
	}

	@Override
	public void setDays(int i) {
		days = i;
	}

	@Override
	public int getLevel() {
		return level;
	}

	@Override
	public void setLevel(int i) {
		level = i;
	}
	
	@Override
	public String getSubject() {
		return subject;
	}

	@Override
	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * Returns null rather than the plain subject field when no description exists for the locale.
	 */
	@Override
	public String getSubject(Locale locale) {
		DunningDescriptionModel descriptionModel = getDescriptionModel(locale);
		if (descriptionModel != null)
			return descriptionModel.getSubject();
		return null;
	}

	/**
	 * Creates and adds a description for the locale if none exists yet, then sets its subject.
	 */
	@Override
	public void setSubject(Locale locale, String subject) {
		getOrCreateDescription(locale).setSubject(subject);
	}

	@Override
	public String getBody() {
		return body;
	}

	@Override
	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * Like getSubject(Locale), this falls back to null, not to the plain body field.
	 */
	@Override
	public String getBody(Locale locale) {
		DunningDescriptionModel descriptionModel = getDescriptionModel(locale);
		if (descriptionModel != null)
			return descriptionModel.getBody();
		return null;
	}

	@Override
	public void setBody(Locale locale, String body) {
		getOrCreateDescription(locale).setBody(body);
	}
	
	/**
	 * Linear scan comparing the locale with each description's locale through equals, returning
	 * the first match. Example: if preferences give Locale.GERMANY, a null argument finds the
	 * description whose locale equals Locale.GERMANY.
	 */
	private DunningDescriptionModel getDescriptionModel(Locale locale) {
		if (locale == null)
			locale = ModelHelper.getPreferences().getDefaultLocale();
		for (DunningDescriptionModel description : descriptions) 
			if (locale.equals(description.getLocale())) 
				return description;
		return null;
	}
	
	private DunningDescriptionModel getOrCreateDescription(Locale locale) {
		DunningDescriptionModel description = getDescriptionModel(locale);
		if (description == null) {
			// getDescriptionModel resolved the null locale only inside its own lookup, so the
			// default is resolved again here for the new description.
			if (locale == null)
				locale = ModelHelper.getPreferences().getDefaultLocale();
			description = new DunningDescriptionImpl(this, locale);
			descriptions.add(description);
		}
		return description;
	}
	
	public Set<DunningDescriptionModel> getDescriptions() {
		return descriptions;
	}
	
	public void setDescriptions(Set<DunningDescriptionModel> descriptions) {
		this.descriptions = descriptions;
	}
	
	@Override
	public String toString() {
		return "Mahnstufe " + level;
	}

	/**
	 * Boxes level into an Integer to compare, so level 1 sorts before level 2.
	 */
	@Override
	public int compareTo(DunningLevelModel o) {
		return new Integer(level).compareTo(o.getLevel());
	}
}
