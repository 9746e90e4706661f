/*
 * Shows projects in a source-list tree grouped under their customers, beside a category of time
 * ranges and a third category that this code fills with no items. updateList reloads and sorts the
 * projects from the project service, then empties the customer category. It then rebuilds one
 * customer item per cached customer, with that customer's projects as children. It runs at
 * construction and on every service change event. Selecting a project or a time range is forwarded
 * to the selection listener, and a double-click on a project opens its editor. The control bar's
 * plus and minus buttons create or delete projects through the service.
 */
package de.garvirel.pleasure.project.view.projectlist;

import com.explodingpixels.macwidgets.MacIcons;
import com.explodingpixels.macwidgets.SourceList;
import com.explodingpixels.macwidgets.SourceListCategory;
import com.explodingpixels.macwidgets.SourceListControlBar;
import com.explodingpixels.macwidgets.SourceListItem;
import com.explodingpixels.macwidgets.SourceListModel;
import com.explodingpixels.macwidgets.SourceListSelectionListener;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProjectModel;
import de.garvirel.pleasure.backend.service.ProjectService;
import de.garvirel.pleasure.editor.EditorEvent;
import de.garvirel.pleasure.editor.EditorListener;
import de.garvirel.pleasure.editor.customer.ProjectEditor;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.project.view.projectlist.model.CustomerSourceListItem;
import de.garvirel.pleasure.project.view.projectlist.model.ProjectSourceListItem;
import de.garvirel.pleasure.project.view.projectlist.model.TimeRangeSourceListItem;
import de.garvirel.pleasure.project.view.userlist.timerange.CurrentMonthRangeModel;
import de.garvirel.pleasure.project.view.userlist.timerange.CurrentWeekRangeModel;
import de.garvirel.pleasure.project.view.userlist.timerange.FiveDaysRangeModel;
import de.garvirel.pleasure.project.view.userlist.timerange.QuartYearRangeModel;
import de.garvirel.pleasure.project.view.userlist.timerange.ThreeDaysRangeModel;
import de.garvirel.pleasure.project.view.userlist.timerange.TodayRangeModel;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.ui.swing.WJToolBar;
import de.garvirel.ui.swing.WJWorkButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ProjectListViewImpl2 implements ProjectListView {

	private SourceListModel listModel = new SourceListModel();
	private SourceList sourceList = new SourceList(listModel);
	private List<ProjectModel> data = new LinkedList<ProjectModel>();
	private Comparator<ProjectModel> comparator = new ProjectComparator();
	private JPanel panel = new JPanel();
	private WJToolBar toolbar = new WJToolBar();
	private WJWorkButton workButton = new WJWorkButton();
	private SelectionListener selectionListener;
	private SourceListCategory customersCategory = new SourceListCategory("Kunden");
	private SourceListCategory historyCategory = new SourceListCategory("Logbuch");
	private SourceListCategory saldoCategory = new SourceListCategory("offener Betrag");
	private SourceListControlBar controlBar;
	/**
	 * Service captured once at construction; reads, creation, removal and the change listener all
	 * go through this instance.
	 */
	private ProjectService service = ModelHelper.getServices().getProjectService();

	public ProjectListViewImpl2() {
		buildGUI();
	}

	public void setSelectionListener(SelectionListener l) {
		selectionListener = l;
	}

	private void buildGUI() {
		toolbar.add(Box.createHorizontalStrut(4));
		toolbar.addGlue();
		toolbar.add(workButton.getView());
		toolbar.add(Box.createHorizontalStrut(4));

		sourceList.getJTree().addMouseListener(new DoubleClickListener() {

			@Override
			public void doubleClicked(MouseEvent e) {
				SourceListItem item = sourceList.getSelectedItem();
				// Double-clicks on customer or time-range rows do nothing; only project items open
				// an editor.
				if (item != null && item instanceof ProjectSourceListItem) {
					ProjectSourceListItem projectItem = (ProjectSourceListItem) item;
					new ProjectEditor(projectItem.getProject());
				}
			}

		});

		listModel.addCategory(customersCategory);
		listModel.addCategory(historyCategory);
		listModel.addCategory(saldoCategory);

		// Time-range entries are added once here, and updateList leaves them alone because it
		// rebuilds only the customer category.
		listModel.addItemToCategory(new TimeRangeSourceListItem(new TodayRangeModel()), historyCategory);
		listModel.addItemToCategory(new TimeRangeSourceListItem(new ThreeDaysRangeModel()), historyCategory);
		listModel.addItemToCategory(new TimeRangeSourceListItem(new FiveDaysRangeModel()), historyCategory);
		listModel.addItemToCategory(new TimeRangeSourceListItem(new CurrentWeekRangeModel()), historyCategory);
		listModel.addItemToCategory(new TimeRangeSourceListItem(new CurrentMonthRangeModel()), historyCategory);
		listModel.addItemToCategory(new TimeRangeSourceListItem(new QuartYearRangeModel()), historyCategory);

		sourceList.addSourceListSelectionListener(new SourceListSelectionListener() {

			@Override
			public void sourceListItemSelected(SourceListItem item) {
				// Selecting a customer row sends nothing to the listener.
				if (selectionListener != null) {
					if (item instanceof ProjectSourceListItem) {
						ProjectSourceListItem projectItem = (ProjectSourceListItem) item;
						selectionListener.selectionChanged(projectItem.getProject());
					}
					else if (item instanceof TimeRangeSourceListItem) {
						TimeRangeSourceListItem timeRangeItem = (TimeRangeSourceListItem) item;
						selectionListener.selectionChanged(timeRangeItem.getTimeRange());
					}
				}
			}

		});

		controlBar = new SourceListControlBar();
		controlBar.createAndAddButton(MacIcons.PLUS, new CreateProjectAction());
		controlBar.createAndAddButton(MacIcons.MINUS, new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Only a selected project can be deleted; with any other selection the button does
				// nothing.
				SourceListItem item = sourceList.getSelectedItem();
				if (item instanceof ProjectSourceListItem) {
					ProjectSourceListItem projectItem = (ProjectSourceListItem) item;
					StringBuffer sb = new StringBuffer();
					sb.append("Sind Sie sicher, dass Sie das Projekt ");
					sb.append(projectItem.getProject().getName());
					sb.append(" und alle damit verbundenen Informationen löschen möchten?");
					if (DialogFactory.showDeleteConfirmDialog(sb.toString())) {
						// The project's own delete runs first, and then it is removed from the
						// service. The tree is not changed directly here, only through the
						// service's change event.
						projectItem.getProject().delete();
						service.remove(projectItem.getProject());
					}
				}
			}

		});
		sourceList.installSourceListControlBar(controlBar);
		sourceList.setFocusable(false);

		panel.setLayout(new BorderLayout(0, 0));
		panel.setOpaque(false);
		panel.setPreferredSize(new Dimension(230, 350));
		panel.add(sourceList.getComponent(), BorderLayout.CENTER);
		// The list is filled before the change listener is registered, so this first build does
		// not depend on any service event.
		updateList();
		service.addModelChangeListener(new ModelChangeListener() {

			@Override
			public void modelChanged(ModelChangeEvent event) {
				updateList();
			}

		});
	}

	public JComponent getComponent() {
		return panel;
	}

	public void updateList() {
		data.clear();
		data.addAll(service.getAll());
		Collections.sort(data, comparator);

		// Empties the customer category so each call rebuilds the customer tree from scratch; the
		// loop runs over a copy of the item list taken before any removal.
		for (SourceListItem item : new LinkedList<SourceListItem>(customersCategory.getItems())) {
			listModel.removeItemFromCategory(item, customersCategory);
		}
		// Projects are visited in comparator order, so customer items and their project children
		// are added in that order.
		for (ProjectModel project : data) {
			MiniCustomerModel mcm = ModelHelper.getCustomerCache().get(project.getCustomer().getID());
			// A project whose customer is not in the cache is left out of the tree entirely.
			if (mcm == null) {
				continue;
			}
			CustomerSourceListItem matchingCustomerItem = null;
			// Linear search for an existing item with the same customer ID. The category was just
			// emptied, so only items created earlier in this loop can match. Example: two projects
			// of the same customer yield one customer item holding both projects.
			for (SourceListItem item : customersCategory.getItems()) {
				CustomerSourceListItem customerItem = (CustomerSourceListItem) item;
				if (customerItem.getCustomerModel().getID().equals(mcm.getID())) {
					matchingCustomerItem = customerItem;
				}
			}
			if (matchingCustomerItem == null) {
				matchingCustomerItem = new CustomerSourceListItem(mcm);
				listModel.addItemToCategory(matchingCustomerItem, customersCategory);
			}
			// Skips duplicates: a project already under this customer item, equal by equals, is
			// not added again.
			ProjectSourceListItem matchingProjectItem = null;
			for (SourceListItem item : matchingCustomerItem.getChildItems()) {
				ProjectSourceListItem projectItem = (ProjectSourceListItem) item;
				if (projectItem.getProject().equals(project)) {
					matchingProjectItem = projectItem;
				}
			}
			if (matchingProjectItem == null) {
				ProjectSourceListItem item = new ProjectSourceListItem(project);
				listModel.addItemToItem(item, matchingCustomerItem);
			}
		}
	}

	/**
	 * Same ordering as the plain list view: name, or order number when the name is null, compared
	 * case-sensitively.
	 */
	private class ProjectComparator implements Comparator<ProjectModel> {

		@Override
		public int compare(ProjectModel o1, ProjectModel o2) {
			String compareMe1;
			if (o1.getName() == null) {
				compareMe1 = o1.getOrderNumber();
			}
			else {
				compareMe1 = o1.getName();
			}
			String compareMe2;
			if (o2.getName() == null) {
				compareMe2 = o2.getOrderNumber();
			}
			else {
				compareMe2 = o2.getName();
			}
			return compareMe1.compareTo(compareMe2);
		}

	}

	/**
	 * Obtains a new project from service.create and opens it in an editor. The project is added to
	 * the service only when the editor reports that editing finished.
	 */
	private class CreateProjectAction extends AbstractAction {

		private CreateProjectAction() {
			putValue(NAME, "Neues Projekt ...");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Declared final so the anonymous editor listener below can capture it.
			final ProjectModel model = service.create();
			ProjectEditor editor = new ProjectEditor(model);
			editor.addListener(new EditorListener() {

				@Override
				public void editingFinished(EditorEvent event) {
					service.add(model);
				}

			});
		}

	}

}
