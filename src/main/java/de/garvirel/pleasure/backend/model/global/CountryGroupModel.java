/*
 * Groups a set of Country values under a name. setCountries exchanges the set as a whole.
 */
package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.misc.Country;

import java.util.Set;

public interface CountryGroupModel extends DefaultModel {

	public String getName();

	public void setName(String name);

	public Set<Country> getCountries();

	public void setCountries(Set<Country> countries);
}
