/*
 * Holds one issue line of an order as raw strings: journal, quantity and issue label.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.geomantie.subscription;

class IssueImportModel {

	public String journal;

	/**
	 * Kept as text; ImportRunner turns it into an integer and falls back to 1 when parsing fails.
	 */
	public String quantity;

	public String issue;

	public IssueImportModel(String journal, String quantity, String issue) {
		super();
		this.journal = journal;
		this.quantity = quantity;
		this.issue = issue;
	}

	/**
	 * @return the journal
	 */
	public String getJournal() {
		return journal;
	}

	/**
	 * @return the quantity
	 */
	public String getQuantity() {
		return quantity;
	}

	/**
	 * @return the issue
	 */
	public String getIssue() {
		return issue;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Formats as [journal, quantity, issue], e.g. [J, 2, Spring]; null fields print as null.
		final StringBuffer buffer = new StringBuffer();
		buffer.append("[");
		buffer.append(journal);
		buffer.append(", ");
		buffer.append(quantity);
		buffer.append(", ");
		buffer.append(issue);
		buffer.append("]");
		return buffer.toString();
	}

}
