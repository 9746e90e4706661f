/*
 * Wraps a project for a source list with a playlist icon; the label and counter badge are read
 * from the project on each call rather than stored.
 */
package de.garvirel.pleasure.project.view.projectlist.model;

import com.explodingpixels.macwidgets.SourceListItem;

import de.garvirel.pleasure.backend.model.customer.ProjectModel;
import de.garvirel.util.WJResources;

public class ProjectSourceListItem extends SourceListItem {
	private ProjectModel project;

	public ProjectSourceListItem(ProjectModel project) {
		super("dummy");
		this.setIcon(WJResources.getLoader().getIcon("images/project/playlist_16.png"));
		this.project = project;
	}
	
	public ProjectModel getProject() {
		return this.project;
	}
	
	@Override
	public String getText() {
		return this.project.getName();
	}
	
	@Override
	public int getCounterValue() {
		// The badge shows how many of the project's records are still unbilled.
		return this.project.getUnbilledRecordCount();
	}
}
