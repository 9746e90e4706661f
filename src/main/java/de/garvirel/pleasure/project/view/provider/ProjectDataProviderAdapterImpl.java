/*
 * Adapts one project to the view's data provider, passing its name, currency and budget straight
 * through.
 */
package de.garvirel.pleasure.project.view.provider;

import de.garvirel.pleasure.backend.model.customer.ActivityRecordModel;
import de.garvirel.pleasure.backend.model.customer.ProjectModel;

import java.util.Currency;
import java.util.LinkedList;
import java.util.List;

public class ProjectDataProviderAdapterImpl implements DataProviderAdapter {
	private ProjectModel model;
	
	public ProjectDataProviderAdapterImpl(ProjectModel model) {
		this.model = model;
	}

	public List<ActivityRecordModel> getActivityRecords() {
		// A fresh LinkedList copy is returned, so callers may add, remove or sort entries without
		// altering the project's own collection.
		return new LinkedList<ActivityRecordModel>(this.model.getActivityRecords());
	}

	public String getTitle() {
		return this.model.getName();
	}

	public Currency getCurrency() {
		return this.model.getCurrency();
	}

	public Double getBudget() {
		return this.model.getBudget();
	}

	public ProjectModel getProjectModel() {
		return this.model;
	}
}
