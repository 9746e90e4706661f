/*
 * Wraps a time range for a source list, using its title as the label with a history icon; the
 * title is copied once at construction, so later title changes are not shown.
 */
package de.garvirel.pleasure.project.view.projectlist.model;

import com.explodingpixels.macwidgets.SourceListItem;

import de.garvirel.pleasure.project.view.userlist.timerange.TimeRangeModel;
import de.garvirel.util.WJResources;

public class TimeRangeSourceListItem extends SourceListItem {
	private TimeRangeModel timeRange;

	public TimeRangeSourceListItem(TimeRangeModel timeRange) {
		super("dummy");
		this.setText(timeRange.getTitle());
		this.setIcon(WJResources.getLoader().getIcon("images/project/history_16.png"));
		this.timeRange = timeRange;
	}
	
	public TimeRangeModel getTimeRange() {
		return this.timeRange;
	}
}
