/*
 * Contract for a project list component. Callers get its Swing component and refresh its contents
 * on demand. Selections of either a project or a time range arrive through one listener.
 */
package de.garvirel.pleasure.project.view.projectlist;

import de.garvirel.pleasure.backend.model.customer.ProjectModel;
import de.garvirel.pleasure.project.view.userlist.timerange.TimeRangeModel;

import javax.swing.JComponent;

public interface ProjectListView {

	public interface SelectionListener {

		public void selectionChanged(ProjectModel model);

		public void selectionChanged(TimeRangeModel model);

	}

	public void setSelectionListener(SelectionListener l);

	public JComponent getComponent();

	public void updateList();

}
