/*
 * Adds a default flag, read through isDefault and written through setIsDefault.
 */
package de.garvirel.pleasure.backend.model.global;

public interface DefaultableModel {

	public boolean isDefault();

	public void setIsDefault(boolean isDefault);
}
