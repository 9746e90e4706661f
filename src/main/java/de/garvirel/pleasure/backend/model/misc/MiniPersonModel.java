/*
 * Read-only view of a person's key data: identifiers, birthday, name parts, division and position,
 * plus two ready-made name forms.
 */
package de.garvirel.pleasure.backend.model.misc;

import java.util.Date;

public interface MiniPersonModel {

	public Long getID();
	public long getCustomerID();
	public Date getBirthday();
	public String getLastNamePrefix();
	public String getFirstName();
	public String getLastName();
	public String getDivision();
	public String getPosition();
	public String getCompositeName();
	public String getReverseCompositeName();
}
