/*
 * A list entry that pairs a fixed title with a transfer count; the count starts at zero and is
 * replaced on each refresh.
 */
package de.garvirel.pleasure.plugin.impl.projectcompetence.newsletter;

class DashboardModel
{
	
	private String title;
	private int transferCount = 0;
	
	public DashboardModel(String title)
	{
		this.title = title;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public int getTransferCount()
	{
		return transferCount;
	}
	
	public void setTransferCount(int count)
	{
		transferCount = count;
	}
}
