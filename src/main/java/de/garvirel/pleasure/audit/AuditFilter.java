package de.garvirel.pleasure.audit;

import java.util.Date;

/**
 * Criteria for the audit trail query; a null value does not restrict the result.
 */
public class AuditFilter {

	private Date startDate;
	private Date endDate;
	private String userName;

	public Date getStartDate() {
		return startDate;
	}

	/**
	 * The reference is stored as given. No check ensures startDate precedes endDate.
	 */
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/**
	 * Login name of the user whose entries are shown.
	 */
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
