/*
 * Holds a document template: name, code, style type, XSL text, locale and a visibility flag, all
 * as plain fields. toString returns the name.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.misc.StyleType;

import java.util.Locale;

/**
 * Dokumentvorlage; das XSL erzeugt das Dokument.
 */
public class StyleModelImpl extends AbstractDefaultModel implements StyleModel {

	private String name = null;
	private String code = null;
	private StyleType type = null;
	/**
	 * The whole stylesheet is held as one string. Nothing here parses or validates it.
	 */
	private String xsl = null;
	/**
	 * May stay null; nothing here requires a locale.
	 */
	private Locale locale = null;
	/**
	 * New templates start visible until setVisible(false) is called.
	 */
	private boolean visible = true;

	@Override
	public String toString() {
		return name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public StyleType getType() {
		return type;
	}

	public void setType(StyleType type) {
		this.type = type;
	}

	public String getXsl() {
		return xsl;
	}

	public void setXsl(String xsl) {
		this.xsl = xsl;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}
}
