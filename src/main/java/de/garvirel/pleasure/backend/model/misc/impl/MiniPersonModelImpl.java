/*
 * Holds a reduced set of person fields with plain accessors and derives two display names from
 * them. getCompositeName joins first and last name. getReverseCompositeName puts the last-name
 * prefix and the last name before the first name. Both skip blank parts and return null rather
 * than an empty string when nothing is left.
 */
package de.garvirel.pleasure.backend.model.misc.impl;

import de.garvirel.pleasure.backend.model.misc.MiniPersonModel;

import java.util.Date;

import org.apache.commons.lang.StringUtils;

public class MiniPersonModelImpl implements MiniPersonModel {

	private Long ID;

	private Date changed;

	// person specific fields
	private String lastNamePrefix;
	private String lastName;
	private String division;
	private String position;
	/**
	 * This is a primitive, so it reads as 0 until set, unlike the nullable ID.
	 */
	private long customerID;
	private Date birthday;
	private String firstName;

	public Date getChanged() {
		return changed;
	}

	public void setChanged(Date changed) {
		this.changed = changed;
	}

	@Override
	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String first) {
		firstName = first;
	}

	@Override
	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	@Override
	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long id) {
		customerID = id;
	}

	@Override
	public Long getID() {
		return ID;
	}

	public void setID(Long iD) {
		ID = iD;
	}

	@Override
	public String getLastName() {
		return lastName;
	}

	public void setLastName(String last) {
		lastName = last;
	}

	@Override
	public String getDivision() {
		return division;
	}

	public void setDivision(String division) {
		this.division = division;
	}

	@Override
	public String getPosition() {
		return position;
	}

	public void setPosition (String position) {
		this.position = position;
	}

	@Override
	public String getLastNamePrefix() {
		return lastNamePrefix;
	}

	public void setLastNamePrefix(String prefix) {
		lastNamePrefix = prefix;
	}

	@Override
	public String getCompositeName() {
		// The trim removes the trailing space left when only a first name is set. First name
		// "Anna" with a blank last name gives "Anna".
		StringBuffer sb = new StringBuffer();
		if (StringUtils.isNotBlank(firstName)) {
			sb.append(firstName);
			sb.append(" ");
		}
		if (StringUtils.isNotBlank(lastName)) {
			sb.append(lastName);
		}
		String name = sb.toString().trim();
		if (StringUtils.isNotBlank(name)) {
			return name;
		}
		return null;
	}

	@Override
	public String getReverseCompositeName() {
		// The prefix is used here but not in getCompositeName. For example, prefix "van", last
		// name "Berg" and first name "Jan" give "van Berg Jan".
		StringBuilder sb = new StringBuilder();
		if (StringUtils.isNotBlank(lastNamePrefix)) {
			sb.append(lastNamePrefix);
			sb.append(" ");
		}
		if (StringUtils.isNotBlank(lastName)) {
			sb.append(lastName);
		}
		if (StringUtils.isNotBlank(firstName)) {
			sb.append(" ");
			sb.append(firstName);
		}
		// The trim removes the leading space when only a first name is present, so first name
		// "Jan" alone gives "Jan".
		String name = sb.toString().trim();
		if (StringUtils.isNotBlank(name)) {
			return name;
		}
		return null;
	}

}
