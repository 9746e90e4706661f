/*
 * Shows the project service's projects as a sorted, optionally filtered list inside a fixed-width
 * panel. updateList reloads the projects from the service and sorts them by name or order number.
 * It then refills the filtered list that backs the list model and fires a change event. It runs at
 * construction, on each service change event and on every applyFilter call. A double-click opens a
 * project editor, a popup trigger shows the context menu, and selection changes go to the
 * registered listener.
 */
package de.garvirel.pleasure.project.view.projectlist;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProjectModel;
import de.garvirel.pleasure.editor.customer.ProjectEditor;
import de.garvirel.ui.border.LineBorder;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.ui.model.ListListModel;
import de.garvirel.ui.swing.WJToolBar;
import de.garvirel.ui.swing.WJWorkButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ProjectListViewImpl implements ProjectListView {

	private JList list = new JList();
	/**
	 * Full sorted copy of the service's projects, rebuilt on every updateList call.
	 */
	private List<ProjectModel> data = new LinkedList<ProjectModel>();
	/**
	 * Handed to listModel at construction; updateList clears and refills this same list instead of
	 * replacing it.
	 */
	private List<ProjectModel> filtered = new LinkedList<ProjectModel>();
	private Comparator<ProjectModel> comparator = new ProjectComparator();
	private ListListModel<ProjectModel> listModel = new ListListModel<ProjectModel>(filtered);
	private JPanel panel = new FixedWidthPanel(180);
	private WJToolBar toolbar = new WJToolBar();
	private WJWorkButton workButton = new WJWorkButton();
	/**
	 * Lower-cased filter prefix, or null when no filter is active.
	 */
	private String filterText;
	private SelectionListener selectionListener;

	public ProjectListViewImpl() {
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

		Color backgroundColorLeft = new Color(237, 242, 249);

		list.setModel(listModel);
		list.setCellRenderer(new ProjectListCellRenderer());
		list.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		list.setBackground(backgroundColorLeft);
		list.addMouseListener(new DoubleClickListener() {

			@Override
			public void doubleClicked(MouseEvent e) {
				int index = list.locationToIndex(e.getPoint());
				if (index > -1 && list.getModel().getSize() >= index) {
					ProjectModel project = listModel.getElementAt(index);
					new ProjectEditor(project);
				}
			}

		});

		list.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Ignores intermediate events while the selection is still changing, and reports
				// null when the selection becomes empty.
				if (!e.getValueIsAdjusting() && selectionListener != null) {
					ProjectModel selectedModel = null;
					int index = list.getSelectedIndex();
					if (index > -1) {
						selectedModel = listModel.getElementAt(index);
					}
					selectionListener.selectionChanged(selectedModel);
				}
			}

		});

		list.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent e) {
				handleEvent(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				handleEvent(e);
			}

			private void handleEvent(MouseEvent e) {
				// Both press and release are checked because the popup trigger arrives on
				// different mouse events depending on the platform.
				if (e.isPopupTrigger()) {
					int index = list.locationToIndex(e.getPoint());
					ProjectModel selectedModel = listModel.getElementAt(index);
					if (selectedModel != null) {
						JPopupMenu contextMenu = new ProjectContextMenu(selectedModel);
						contextMenu.show(list, e.getX(), e.getY());
					}
				}
			}

		});

		JScrollPane scrollPane = new ProjectScrollPane(list);

		panel.setLayout(new BorderLayout(0, 0));
		panel.setOpaque(false);
		panel.add(scrollPane, BorderLayout.CENTER);
		// Each model change event from the project service triggers a full reload of the list.
		ModelHelper.getServices().getProjectService().addModelChangeListener(new ModelChangeListener() {

			@Override
			public void modelChanged(ModelChangeEvent event) {
				updateList();
			}

		});
		updateList();
	}

	public JComponent getComponent() {
		return panel;
	}

	/**
	 * Null disables the filter; otherwise projects are matched by prefix
	 * (case-insensitive) against customer name, project name or customer ID.
	 */
	public void applyFilter(String filterText) {
		// Only the filter is lower-cased here, so updateList lower-cases just the candidate names
		// before comparing.
		if (filterText == null) {
			this.filterText = filterText;
		}
		else {
			this.filterText = filterText.toLowerCase();
		}
		updateList();
	}

	@Override
	public void updateList() {
		data.clear();
		data.addAll(ModelHelper.getServices().getProjectService().getAll());
		Collections.sort(data, comparator);

		filtered.clear();
		if (this.filterText == null) {
			filtered.addAll(data);
		}
		else {
			// The checks are chained with else-if, so a project is added at most once even when
			// several fields match. Example: filter "ab" keeps a project named "Abbau" even when
			// its customer is not cached.
			for (ProjectModel project : data) {
				MiniCustomerModel mcm = ModelHelper.getCustomerCache().get(project.getCustomer().getID());
				// A project whose customer is missing from the cache can still match by project
				// name or customer ID.
				if (mcm != null && mcm.getName().toLowerCase().startsWith(filterText)) {
					filtered.add(project);
				}
				else if (project.getName() != null && project.getName().toLowerCase().startsWith(filterText)) {
					filtered.add(project);
				}
				else if (String.valueOf(project.getCustomer().getID()).startsWith(filterText)) {
					filtered.add(project);
				}
			}
		}

		// Tells the JList that the backing list changed, so it repaints and recomputes its size.
		listModel.fireContentsChanged();
	}

	/**
	 * Orders projects by name, or by order number when the name is null, using case-sensitive
	 * String.compareTo, so uppercase letters sort before lowercase ones.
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
	 * Stretches the view to at least the viewport's current height, so a short list still fills
	 * the scroll pane and its background covers the empty area below the rows.
	 */
	private class InnerViewport extends JViewport {

		@Override
		public void setViewSize(Dimension newSize) {
			Dimension s = getSize();
			if (newSize.height < s.height) {
				newSize = new Dimension(newSize.width, s.height);
			}
			super.setViewSize(newSize);
		}

	}

	/**
	 * Panel whose preferred, minimum and maximum widths are all forced to the given value (180
	 * here), while the heights come from the layout.
	 */
	private class FixedWidthPanel extends JPanel {

		private int width;

		private FixedWidthPanel(int width) {
			this.width = width;
		}

		public Dimension getPreferredSize() {
			Dimension size = super.getPreferredSize();
			size.width = width;
			return size;
		}

		public Dimension getMinimumSize() {
			Dimension size = super.getMinimumSize();
			size.width = width;
			return size;
		}

		public Dimension getMaximumSize() {
			Dimension size = super.getMaximumSize();
			size.width = width;
			return size;
		}

	}

	/**
	 * Scroll pane using InnerViewport, with vertical scrolling as needed, no horizontal bar and a
	 * LineBorder built with all four flags false; it reports a preferred width of 110 whatever the
	 * content.
	 */
	private class ProjectScrollPane extends JScrollPane {

		public ProjectScrollPane(Component view) {
			JViewport viewport = new InnerViewport();
			viewport.setView(view);
			setViewport(viewport);
			setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			Border border = new LineBorder(false, false, false, false);
			this.setBorder(border);
		}

		public Dimension getPreferredSize() {
			Dimension d = super.getPreferredSize();
			d.width = 110;
			return d;
		}

	}

}
