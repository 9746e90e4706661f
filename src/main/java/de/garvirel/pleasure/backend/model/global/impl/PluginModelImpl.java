/*
 * Holds a plugin's display name and the class name stored for it as two strings. toString returns
 * the name.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.PluginModel;

/**
 * Registriertes Plugin; die Klasse wird ueber ihren Namen geladen.
 */
public class PluginModelImpl extends AbstractDefaultModel implements PluginModel {

	private String name = null;
	/**
	 * Stored as a plain string. Nothing here loads or checks the class.
	 */
	private String className = null;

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

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
}
