/*
 * Holds one single-issue line of an imported order as raw strings; createIssueOrder turns quantity
 * into a position quantity and issue into its description.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.oya.abo.subscription;

class IssueImportModel {
	public String journal;
	public String quantity;
	public String issue;
	
	public IssueImportModel(String journal, String quantity, String issue) {
		this.journal = journal;
		this.quantity = quantity;
		this.issue = issue;
	}

	public String getJournal() {
		return journal;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getIssue() {
		return issue;
	}
	
	/**
	 * Renders as [journal, quantity, issue], e.g. [J, 2, 7].
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[");
		buffer.append(this.journal);
		buffer.append(", ");
		buffer.append(this.quantity);
		buffer.append(", ");
		buffer.append(this.issue);
		buffer.append("]");
		return buffer.toString();
	}
	
}
