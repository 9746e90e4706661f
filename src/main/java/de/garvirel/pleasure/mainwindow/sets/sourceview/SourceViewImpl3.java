/*
 * Builds a two-pane panel with a search toolbar on top, a categorised source list on the left and
 * a list on the right that shows what the selected source item holds. Selecting a set item loads
 * the set's IDs into the right list. Selecting a to-do item instead loads all to-dos from the
 * to-do service that match its filter, sorted by date. The right list's current cell renderer,
 * compared by identity, records what kind of entries it holds; getSelectedCustomerIDs and
 * loadElementAtIndex both rely on it. Listeners on sets, the user and the to-do service keep
 * items, counters and the right list in step, and key, mouse and drag-and-drop handlers edit the
 * sets.
 */
package de.garvirel.pleasure.mainwindow.sets.sourceview;

import com.explodingpixels.macwidgets.MacIcons;
import com.explodingpixels.macwidgets.SourceList;
import com.explodingpixels.macwidgets.SourceListCategory;
import com.explodingpixels.macwidgets.SourceListControlBar;
import com.explodingpixels.macwidgets.SourceListItem;
import com.explodingpixels.macwidgets.SourceListModel;
import com.explodingpixels.macwidgets.SourceListSelectionListener;
import com.explodingpixels.widgets.PopupMenuCustomizer;

import de.garvirel.collection.Filter;
import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerProxyModel;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.customer.UserToDoModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.model.misc.MiniPersonModel;
import de.garvirel.pleasure.backend.model.todo.filter.ToDoAllFilter;
import de.garvirel.pleasure.backend.model.todo.filter.ToDoDelegatedFilter;
import de.garvirel.pleasure.backend.model.todo.filter.ToDoDoneFilter;
import de.garvirel.pleasure.backend.model.todo.filter.ToDoNextFilter;
import de.garvirel.pleasure.backend.model.todo.filter.ToDoOverDueFilter;
import de.garvirel.pleasure.backend.model.todo.filter.ToDoThisMonthFilter;
import de.garvirel.pleasure.backend.model.todo.filter.ToDoThisWeekFilter;
import de.garvirel.pleasure.backend.model.todo.filter.ToDoTodayFilter;
import de.garvirel.pleasure.backend.model.todo.filter.ToDoUnreadFilter;
import de.garvirel.pleasure.backend.service.ToDoService;
import de.garvirel.pleasure.backend.service.TodoByDateComparator;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.backend.set.PersonSet;
import de.garvirel.pleasure.backend.transfer.ModelSetTransferable;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.mainwindow.CustomerLoader;
import de.garvirel.pleasure.mainwindow.PersonLoader;
import de.garvirel.pleasure.mainwindow.sets.SetListDragListener;
import de.garvirel.pleasure.mainwindow.sets.SetListDropTarget;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.pleasure.mainwindow.sets.action.CloneAction;
import de.garvirel.pleasure.mainwindow.sets.action.CombineAction;
import de.garvirel.pleasure.mainwindow.sets.action.CreateCustomerSetAction;
import de.garvirel.pleasure.mainwindow.sets.action.CreateFromSelectionAction;
import de.garvirel.pleasure.mainwindow.sets.action.CreatePersonSetAction;
import de.garvirel.pleasure.mainwindow.sets.action.EditSearchParametersAction;
import de.garvirel.pleasure.mainwindow.sets.action.ExportAction;
import de.garvirel.pleasure.mainwindow.sets.action.ImportAction;
import de.garvirel.pleasure.mainwindow.sets.action.MergeCustomersAction;
import de.garvirel.pleasure.mainwindow.sets.action.RefreshAllFromSearchParametersAction;
import de.garvirel.pleasure.mainwindow.sets.action.RefreshFromSearchParametersAction;
import de.garvirel.pleasure.mainwindow.sets.action.RefreshToDosAction;
import de.garvirel.pleasure.mainwindow.sets.action.RemoveSearchParametersAction;
import de.garvirel.pleasure.mainwindow.sets.action.RenameAction;
import de.garvirel.pleasure.mainwindow.sets.action.SaveAction;
import de.garvirel.pleasure.mainwindow.sets.action.SelectOtherUsersToDosAction;
import de.garvirel.pleasure.mainwindow.sets.action.ToggleLockAction;
import de.garvirel.pleasure.mainwindow.todo.ToDoListPrinter;
import de.garvirel.pleasure.search.Search;
import de.garvirel.ui.border.LineBorder;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.ui.model.CollectionListModel;
import de.garvirel.ui.swing.WJToolBar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.LogFactory;

public class SourceViewImpl3 implements SourceView {
	/**
	 * Preferences key for the split pane divider position; it is read once in the constructor with
	 * a default of 190 and written by DividerLocationListener.
	 */
	private static final String KEY_DIVIDER_LOCATION = "sourceView.dividerLocation";
	/**
	 * The node is chosen by the package of the runtime class, so every instance of this view
	 * shares one stored divider position.
	 */
	private Preferences prefs = Preferences.userNodeForPackage(this.getClass());

	/**
	 * Single model behind the tree; every lookup by set walks its categories and their items.
	 */
	private SourceListModel sourceListModel = new SourceListModel();
	private SourceList sourceList = new SourceList(sourceListModel);
	
	/**
	 * Categories are compared by identity in getCategory, CategoryChangeListener and the
	 * searchSets bookkeeping, so each is created once and never replaced.
	 */
	private final SourceListCategory searchCategory = new SourceListCategory("Suche");
	private final SourceListCategory customerSetsCategory = new SourceListCategory("Kunden");
	private final SourceListCategory personSetsCategory = new SourceListCategory("Ansprechpartner");
	private final SourceListCategory restrictedCategory = new SourceListCategory("Meine Kunden");
	private final SourceListCategory toDoCategory = new SourceListCategory("Aufgaben");
	private final SourceListCategory sharedCategory = new SourceListCategory("Shared");

	private JList list = new JList();
	
	private final JPanel panel = new JPanel();
	private WJToolBar toolbar = new WJToolBar();
	private SourceListControlBar controlBar;
	/**
	 * Items of temporary sets that sit in searchCategory, oldest first; add uses it to keep at
	 * most ten of them.
	 */
	private Vector<SourceListItem> searchSets = new Vector<>();
	/**
	 * Reused for whichever set is selected; set listeners refill it only while their own item is
	 * selected.
	 */
	private ModelSetListModel setListModel = new ModelSetListModel();
	private CollectionListModel<UserToDoModel> toDoListModel = new CollectionListModel<UserToDoModel>();
	/**
	 * The renderers are compared by identity to tell customer IDs, person IDs and to-dos apart, so
	 * these exact instances must be the ones installed on the list.
	 */
	private CustomerSetCellRenderer customerCellRenderer = new CustomerSetCellRenderer();
	private PersonSetCellRenderer personCellRenderer = new PersonSetCellRenderer();
	private ToDoCellRenderer toDoCellRenderer = new ToDoCellRenderer();
	private List<ToDoSourceListItem> toDoSourceListItems = new LinkedList<>();
	private ToDoService toDoService = ModelHelper.getServices().getToDoService();
	/**
	 * Only assigned when the user has restricted customer access; otherwise it stays null and
	 * nothing reads it.
	 */
	private CustomerSet restrictedSet;
	
	/**
	 * Wires the whole view: builds the layout, registers listeners, fills the fixed categories and
	 * to-do items, and sets up drag and drop and the control bar.
	 */
	public SourceViewImpl3() {
		// Registered first so that any to-do change, from now on, recounts the to-do item badges.
		toDoService.addModelChangeListener(new ToDoChangeListener());
		
		toolbar.add(Search.getFacade().getSingleSearchView());
		toolbar.getView().setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		JPanel searchPanel = new JPanel();
		searchPanel.setLayout(new BoxLayout(searchPanel, BoxLayout.X_AXIS));
		searchPanel.add(toolbar.getView());
		searchPanel.setPreferredSize(new Dimension(200, 36));
		searchPanel.setBackground(new Color(230, 230, 230));
		searchPanel.setBorder(new LineBorder(new Color(200, 200, 200), false, false, true, false));
		searchPanel.setOpaque(true);
		
		// Backspace/Delete deletes the selected set, and the mouse handler opens the per-set
		// context menu.
		sourceList.getJTree().addKeyListener(new SourceListKeyListener());
		sourceList.getJTree().addMouseListener(new SourceListPopupMenuHandler());
		
		controlBar = new SourceListControlBar();

		JPanel leftPanel = new JPanel(new BorderLayout());
		leftPanel.add(sourceList.getComponent(), BorderLayout.CENTER);
		leftPanel.add(controlBar.getComponent(), BorderLayout.SOUTH);

		JPanel rightPanel = new JPanel(new BorderLayout());
		rightPanel.add(new SortByPanel(setListModel), BorderLayout.NORTH);
		rightPanel.add(new RightScrollPane(list), BorderLayout.CENTER);
		rightPanel.setBorder(new LineBorder(false, true, false, false));
		
		JSplitPane listPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		listPanel.setContinuousLayout(true);
		listPanel.setDividerSize(1);
		listPanel.setBorder(null);
		// Restores the last saved divider position, or 190 pixels if none has been stored yet.
		listPanel.setDividerLocation(prefs.getInt(KEY_DIVIDER_LOCATION, 190));
		// Every divider move restarts a one-second delayed save, so only the final position of a
		// drag is written.
		listPanel.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new DividerLocationListener());
		listPanel.add(leftPanel);
		listPanel.add(rightPanel);
		
		panel.setLayout(new BorderLayout());
		panel.add(searchPanel, BorderLayout.NORTH);
		panel.add(listPanel, BorderLayout.CENTER);

		// Both helpers register themselves on the components during construction, so their
		// instances need not be kept.
		new SourceListDropTarget(this);
		new TreeDragSource(sourceList);

		// Switches the right list between set contents and filtered to-dos whenever the source
		// list selection changes.
		sourceList.addSourceListSelectionListener(new SourceListSelectionListener() {
			@Override
			public void sourceListItemSelected(final SourceListItem s) {
				// The swap runs later on the event dispatch thread, after the selection event has
				// been fully processed.
				final Runnable runnable = new Runnable() {
					@Override
					public void run() {
						if (s instanceof ModelSetSourceListItem) {
							ModelSetSourceListItem setSource = (ModelSetSourceListItem)s;
							// Clearing the selection before replacing the data keeps stale indices
							// from pointing at rows of the new content.
							list.clearSelection();
							ModelSet set = setSource.getSet();
							setListModel.setData(set);
							list.setModel(setListModel);
							// A PersonSet gets the person renderer; any other set is shown as
							// customer IDs, and the chosen renderer later decides how rows are
							// loaded.
							if (setSource.getSet() instanceof PersonSet) {
								list.setCellRenderer(personCellRenderer);
							} else {
								list.setCellRenderer(customerCellRenderer);
							}
						} else if (s instanceof ToDoSourceListItem) {
							ToDoSourceListItem toDoSource = (ToDoSourceListItem)s;
							Filter<UserToDoModel> filter = toDoSource.getFilter();
							// Every to-do is tested against the item's filter. For example, with
							// 30 to-dos of which 4 pass an overdue filter, the list shows those 4.
							List<UserToDoModel> models = ModelHelper.getServices().getToDoService().getAll();
							List<UserToDoModel> filtered = new LinkedList<>();
							for (UserToDoModel model : models) {
								if (filter.isValid(model)) {
									filtered.add(model);
								}
							}
							Collections.sort(filtered, new TodoByDateComparator());
							list.clearSelection();
							toDoListModel.setData(filtered);
							list.setModel(toDoListModel);
							list.setCellRenderer(toDoCellRenderer);
						}
					}
				};
				SwingUtilities.invokeLater(runnable);
			}
		});

		// Categories are added in this order: search, the optional restricted one, customers,
		// persons, then to-dos.
		sourceListModel.addCategory(searchCategory);
		if (Application.getUser().hasRestrictedCustomerAccess()) {
			sourceListModel.addCategory(restrictedCategory);
			// Builds a read-only set from the user's own customers, so the set-editing paths
			// reject it because isEditable is false.
			restrictedSet = SetUtil.createCustomerSet(Application.getUser().getCustomers(), "Meine Kunden");
			restrictedSet.setEditable(false);
			ModelSetSourceListItem item = new ModelSetSourceListItem(restrictedSet);
			sourceListModel.addItemToCategory(item, restrictedCategory);
			
			// Whenever the user model changes, the restricted set is emptied and refilled with the
			// ID of each current customer, so removed customers disappear and new ones appear.
			Application.getUser().addModelChangeListener(new ModelChangeListener() {
				@Override
				public void modelChanged(ModelChangeEvent e) {
					restrictedSet.removeAll();
					for (CustomerProxyModel proxy : Application.getUser().getCustomers()) {
						restrictedSet.add(proxy.getID());
					}
				}
			});
		}
		sourceListModel.addCategory(customerSetsCategory);
		sourceListModel.addCategory(personSetsCategory);
		sourceListModel.addCategory(toDoCategory);
		// Nine fixed to-do items, one per filter; several share the calendar icon and differ only
		// by filter.
		toDoSourceListItems.add(new ToDoSourceListItem(new ToDoAllFilter(), "images/sets/2012-flag.png"));
		toDoSourceListItems.add(new ToDoSourceListItem(new ToDoOverDueFilter(), "images/sets/2012-urgent.png"));
		toDoSourceListItems.add(new ToDoSourceListItem(new ToDoUnreadFilter(), "images/sets/2012-unread.png"));
		toDoSourceListItems.add(new ToDoSourceListItem(new ToDoTodayFilter(), "images/sets/2012-calendar.png"));
		toDoSourceListItems.add(new ToDoSourceListItem(new ToDoNextFilter(), "images/sets/2012-calendar.png"));
		toDoSourceListItems.add(new ToDoSourceListItem(new ToDoThisWeekFilter(), "images/sets/2012-calendar.png"));
		toDoSourceListItems.add(new ToDoSourceListItem(new ToDoThisMonthFilter(), "images/sets/2012-calendar.png"));
		toDoSourceListItems.add(new ToDoSourceListItem(new ToDoDelegatedFilter(), "images/sets/2012-delegated.png"));		
		toDoSourceListItems.add(new ToDoSourceListItem(new ToDoDoneFilter(), "images/sets/2012-finished.png"));		
		for (ToDoSourceListItem item : toDoSourceListItems) {
			sourceListModel.addItemToCategory(item, toDoCategory);
		}
		
		// Starts with the set list model and a customer renderer before any item has been
		// selected.
		list.setModel(setListModel);
		list.setCellRenderer(new CustomerSetCellRenderer());
		// Multiple selection lets Delete and drags act on several IDs at once.
		list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		list.addKeyListener(new SetListKeyListener());
		list.addMouseListener(new DoubleClickListener() {
			@Override
			public void doubleClicked(MouseEvent mouseEvent) {
				// locationToIndex returns -1 when the list is empty, which the index >= 0 test
				// screens out.
				int index = list.locationToIndex(mouseEvent.getPoint());
				if (index >= 0 && list.getModel().getSize() >= index) {
					loadElementAtIndex(index);
				}
			}
		});
		
		// Drops from elsewhere add IDs to the selected set. If no set of the matching kind is
		// selected, the drop does nothing; if that set is locked or not editable, it only beeps.
		new SetListDropTarget(list, new SetListDropTarget.Listener() {
			@Override
			public void dropped(MiniCustomerModel m) {
				CustomerSet set = getSelectedCustomerSet();
				if (set != null) {
					if (set.isLocked() || !set.isEditable()) {
						Toolkit.getDefaultToolkit().beep();
					} else {
						set.add(m.getID());
					}
				}
			}
			@Override
			public void dropped(MiniPersonModel m) {
				PersonSet set = getSelectedPersonSet();
				if (set != null) {
					if (set.isLocked() || !set.isEditable()) {
						Toolkit.getDefaultToolkit().beep();
					} else {
						set.add(m.getID());
					}
				}
			}

			// List drops apply the same lock and edit checks once, then add the ID of each
			// element.
			@Override
			public void droppedCustomerList(Collection<MiniCustomerModel> miniCustomers) {
				CustomerSet set = getSelectedCustomerSet();
				if (set != null) {
					if (set.isLocked() || !set.isEditable()) {
						Toolkit.getDefaultToolkit().beep();
					} else {
						for (MiniCustomerModel miniCustomer : miniCustomers) {
							set.add(miniCustomer.getID());
						}
					}
				}
			}

			@Override
			public void droppedPersonList(Collection<MiniPersonModel> miniPersons) {
				PersonSet set = getSelectedPersonSet();
				if (set != null) {
					if (set.isLocked() || !set.isEditable()) {
						Toolkit.getDefaultToolkit().beep();
					} else {
						for (MiniPersonModel miniPerson : miniPersons) {
							set.add(miniPerson.getID());
						}
					}
				}
			}
		});		
		
		// Rows dragged out of the right list are offered as copies; SetListDragListener builds the
		// transferable.
		SetListDragListener dragListener = new SetListDragListener(list);
        DragSource dragSource = DragSource.getDefaultDragSource();
        dragSource.createDefaultDragGestureRecognizer(list,
					DnDConstants.ACTION_COPY, dragListener);							

		// Plus creates a customer set, minus deletes the selected set, and the gear opens a menu
		// rebuilt each time it opens.
		controlBar.createAndAddButton(MacIcons.PLUS, new CreateCustomerSetAction());
		controlBar.createAndAddButton(MacIcons.MINUS, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				deleteSelectedSet();
			}
		});
		controlBar.createAndAddPopdownButton(MacIcons.GEAR, new SetPopupMenuCustomizer());

		// Lets the control bar act as a handle for resizing the split pane.
		controlBar.installDraggableWidgetOnSplitPane(listPanel);
	}
	
	public SourceList getSourceList() {
		return sourceList;
	}

	@Override
	public void repaint() {
		panel.repaint();
	}

	/**
	 * Looks up the item by identity of its set and selects it. If several items held the same set,
	 * the last one found would win, and if none matches the selection is left unchanged.
	 */
	@Override
	public void setSelectedSet(ModelSet set) {
		for (SourceListCategory category : sourceListModel.getCategories()) {
			for (SourceListItem item : category.getItems()) {
				if (item instanceof ModelSetSourceListItem) {
					ModelSetSourceListItem setSourceItem = (ModelSetSourceListItem)item;
					if (setSourceItem.getSet() == set) {
						sourceList.setSelectedItem(item);
					}
				}
			}
		}
	}
	
	/**
	 * Returns null when nothing is selected, when a to-do item is selected, or when the selected
	 * set is a PersonSet.
	 */
	@Override
	public CustomerSet getSelectedCustomerSet() {
		SourceListItem item = sourceList.getSelectedItem();
		if (item != null && item instanceof ModelSetSourceListItem) {
			ModelSetSourceListItem setSourceItem = (ModelSetSourceListItem)item;
			if (setSourceItem.getSet() instanceof CustomerSet) {
				return (CustomerSet)setSourceItem.getSet();
			}
		}
		return null;
	}
	
	/**
	 * Counterpart of getSelectedCustomerSet for person sets; the drop target uses it for person
	 * drops.
	 */
	public PersonSet getSelectedPersonSet() {
		SourceListItem item = sourceList.getSelectedItem();
		if (item != null && item instanceof ModelSetSourceListItem) {
			ModelSetSourceListItem setSourceItem = (ModelSetSourceListItem)item;
			if (setSourceItem.getSet() instanceof PersonSet) {
				return (PersonSet)setSourceItem.getSet();
			}
		}
		return null;
	}
	
	/**
	 * Returns the set of the selected item whatever its kind, or null for to-do items and no
	 * selection.
	 */
	@Override
	public ModelSet getSelectedModelSet() {
		SourceListItem item = sourceList.getSelectedItem();
		if (item != null && item instanceof ModelSetSourceListItem) {
			ModelSetSourceListItem setSourceItem = (ModelSetSourceListItem)item;
			return setSourceItem.getSet();
		}
		return null;
	}
	
	
	/**
	 * Collects customer sets in category order and then item order, including the restricted and
	 * temporary search sets.
	 */
	@Override
	public List<CustomerSet> getCustomerSets() {
		List<CustomerSet> sets = new LinkedList<>();
		for (SourceListCategory category : sourceListModel.getCategories()) {
			for (SourceListItem item : category.getItems()) {
				if (item instanceof ModelSetSourceListItem) {
					ModelSetSourceListItem setSourceItem = (ModelSetSourceListItem)item;
					if (setSourceItem.getSet() instanceof CustomerSet) {
						sets.add((CustomerSet)setSourceItem.getSet());
					}
				}
			}
		}
		return sets;
	}
	
	/**
	 * Same walk as getCustomerSets, keeping only PersonSet instances.
	 */
	@Override
	public List<PersonSet> getPersonSets() {
		List<PersonSet> sets = new LinkedList<>();
		for (SourceListCategory category : sourceListModel.getCategories()) {
			for (SourceListItem item : category.getItems()) {
				if (item instanceof ModelSetSourceListItem) {
					ModelSetSourceListItem setSourceItem = (ModelSetSourceListItem)item;
					if (setSourceItem.getSet() instanceof PersonSet) {
						sets.add((PersonSet)setSourceItem.getSet());
					}
				}
			}
		}
		return sets;
	}
	
	/**
	 * Every set shown in the tree, in display order, regardless of kind.
	 */
	@Override
	public List<ModelSet> getModelSets() {
		List<ModelSet> sets = new LinkedList<>();
		for (SourceListCategory category : sourceListModel.getCategories()) {
			for (SourceListItem item : category.getItems()) {
				if (item instanceof ModelSetSourceListItem) {
					ModelSetSourceListItem setSourceItem = (ModelSetSourceListItem)item;
					sets.add(setSourceItem.getSet());
				}
			}
		}
		return sets;
	}

	/**
	 * Adds an item for the set to the category chosen by getCategory, selects it, and subscribes
	 * to the set so the tree and the right list follow later changes.
	 */
	@Override
	public void add(final ModelSet set) {
		SourceListCategory category = getCategory(set);
			
		final ModelSetSourceListItem item = new ModelSetSourceListItem(set);
		if (set.isTemporary()) {
			// Evicts the oldest temporary sets. For example, with ten search sets present, the
			// first is removed, leaving nine, and the new one makes ten again.
			while (searchSets.size() >= 10) {
				sourceListModel.removeItemFromCategory(searchSets.get(0), searchCategory);
				searchSets.removeElementAt(0);
			}
			searchSets.add(item);
		}
		// The eviction above only touches the search category; non-temporary sets are never
		// limited.
		sourceList.getModel().addItemToCategory(item, category);
	
		// Selection is deferred so it happens after the model has registered the new item.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				sourceList.setSelectedItem(item);	
			}
		});
		
		// Moves the item when a change puts the set into another category, for example when a
		// temporary set is saved.
		set.addModelChangeListener(new CategoryChangeListener(item, category));
		// Repaints so a new name or count shows, and refills the right list only if this set is
		// the one on display.
		set.addModelChangeListener(new ModelChangeListener() {
			@Override
			public void modelChanged(ModelChangeEvent e) {
				sourceList.getComponent().repaint();
				// Liste nur neu befüllen, wenn dies das aktuelle Set ist
				if (sourceList.getSelectedItem() == item) {
					setListModel.setData(set);
				}
			}
		});
	}
	
	/**
	 * Tracks which category one item currently sits in and moves it when the set's category
	 * changes. For example, a temporary set that stops being temporary leaves searchCategory for
	 * customerSetsCategory, is dropped from searchSets and becomes the selection; category is then
	 * updated so later events compare against the new place.
	 */
	private class CategoryChangeListener implements ModelChangeListener {
		private SourceListCategory category;
		private ModelSetSourceListItem item;
		private CategoryChangeListener(ModelSetSourceListItem item, SourceListCategory category) {
			this.item = item;
			this.category = category;
		}
		@Override
		public void modelChanged(ModelChangeEvent e) {
			ModelSet set = item.getSet();
			SourceListCategory newCategory = getCategory(set);
			if (!newCategory.equals(category)) {
				LogFactory.getLog(getClass()).info("moving " + item.getText() + " from " + category.getText() + " to " + newCategory.getText());
				sourceListModel.removeItemFromCategory(item, category);
				sourceListModel.addItemToCategory(item, newCategory);
				if (category == searchCategory) {
					searchSets.remove(item);
				}
				if (newCategory == searchCategory) {
					searchSets.add(item);
				}
				sourceList.setSelectedItem(item);
				category = newCategory;
			}
		}
	}

	/**
	 * Finds the item by identity of its set, dropping it from searchSets as well, then removes it
	 * and selects whatever item now takes its place, i.e. the one that followed it.
	 */
	@Override
	public void remove(ModelSet set) {
		ModelSetSourceListItem toRemove = null;
		SourceListCategory parentCategory = null;
		for (SourceListCategory category : sourceListModel.getCategories()) {
			for (SourceListItem item : category.getItems()) {
				if (item instanceof ModelSetSourceListItem) {
					ModelSetSourceListItem setSourceItem = (ModelSetSourceListItem)item;
					if (setSourceItem.getSet() == set) {
						if (searchSets.contains(setSourceItem)) {
							searchSets.remove(setSourceItem);
						}
						toRemove = setSourceItem;
						parentCategory = category;
					}
				}
			}
		}
		if (toRemove != null) {
			// The position is read before removal. For example, removing index 2 of 5 selects the
			// item that moves into index 2, while removing the last item selects nothing.
			int index = parentCategory.getItems().indexOf(toRemove);
			sourceListModel.removeItemFromCategory(toRemove, getCategory(set));
			if (parentCategory.getItems().size() > index) {
				SourceListItem next = parentCategory.getItems().get(index);
				sourceList.setSelectedItem(next);	
			}
		}
	}
	
	@Override
	public JComponent getView() {
		return panel;
	}
	
	/**
	 * Collects selected rows that are Long IDs; to-do rows are skipped, and the HashSet merges
	 * duplicates.
	 */
	public Collection<Long> getSelectedIDs() {
		Collection<Long> m = new HashSet<>();
		if (list.getSelectedValuesList() != null) {
			for (Object value : list.getSelectedValuesList()) {
				if (value instanceof Long) {
					m.add((Long)value);
				}
			}
		}
		return m;
	}

	/**
	 * Maps the selection to customer IDs according to the installed renderer. Person IDs are
	 * resolved through the person cache, and persons missing from it are skipped. To-dos give
	 * their customer ID, and two persons of one customer yield one ID.
	 */
	@Override
	public Collection<Long> getSelectedCustomerIDs() {
		Collection<Long> m = new HashSet<>();
		if (list.getSelectedValuesList() != null) {
			for (Object value : list.getSelectedValuesList()) {
				// der aktuelle Renderer zeigt, welche Art von Einträgen die Liste enthält
				if (list.getCellRenderer() == personCellRenderer) {
					MiniPersonModel mp = ModelHelper.getPersonCache().get((Long)value);
					if (mp != null) {
						m.add(mp.getCustomerID());
					}
				} else if (list.getCellRenderer() == customerCellRenderer) {
					m.add((Long)value);
		        } else if (list.getCellRenderer() == toDoCellRenderer && value instanceof UserToDoModel) {
		        	UserToDoModel todo = (UserToDoModel)value;
		        	m.add(todo.getCustomerID());
		        }
			}
		}
		return m;
	}
	
	/**
	 * Opens the row's customer or person by ID through the matching loader. For a to-do, it opens
	 * the linked customer only when it has one.
	 */
	private void loadElementAtIndex(int index) {
		if (list.getCellRenderer() == customerCellRenderer) {
			Long id = (Long)list.getModel().getElementAt(index);
			new CustomerLoader(id);
		} else if (list.getCellRenderer() == personCellRenderer) {
			Long id = (Long)list.getModel().getElementAt(index);
			new PersonLoader(id);
		} else if (list.getModel() == toDoListModel) {
			UserToDoModel todo = (UserToDoModel)list.getModel().getElementAt(index);
			if (todo.getCustomerID() != null) {
				new CustomerLoader(todo.getCustomerID());
			}
		}
	}

	/**
	 * Rebuilds the gear menu from scratch each time it opens, so the admin-only entry reflects the
	 * current user.
	 */
	private class SetPopupMenuCustomizer implements PopupMenuCustomizer {
		@Override
		public void customizePopup(JPopupMenu popup) {
			ModelSet selectedModelSet = getSelectedModelSet(); 
			popup.removeAll();
			popup.add(new CreateCustomerSetAction());
			popup.add(new CreatePersonSetAction());
			popup.add(new CreateFromSelectionAction());
			popup.add(new ImportAction());
			popup.add(new RefreshAllFromSearchParametersAction());
			popup.addSeparator();
			popup.add(new MergeCustomersAction());
			popup.add(new CombineAction(null));
			popup.addSeparator();
			popup.add(new RefreshToDosAction());
			popup.add(new ToDoPrintAction());

			if (Application.getUser().getAdmin()) {
				popup.add(new SelectOtherUsersToDosAction());
			}
		}
	}

	/**
	 * Never lets the view be shorter than the visible area. For example, a viewport 400 pixels
	 * high with a list wanting 120 gets a 400-pixel view, so the list covers the empty space below
	 * its rows.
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
	 * Temporary is checked first, so a temporary person set still lands in the search category;
	 * every other non-person set counts as a customer set.
	 */
	public SourceListCategory getCategory(ModelSet set) {
		if (set.isTemporary()) {
			return searchCategory;
		} else if (set instanceof PersonSet) {
			return personSetsCategory;
		} else {
			return customerSetsCategory; 
		}
	}

	/**
	 * Only editable sets can be deleted. Temporary or empty sets go at once, while any other set
	 * needs confirmation first.
	 */
	private void deleteSelectedSet() {
		ModelSet set = getSelectedModelSet();
		if (set != null && set.isEditable()) {
			// temporär oder leer = ohne Rückfrage löschen
			if (set.isTemporary() || set.size() == 0) {
				SetUtil.getManager().deleteAndRemove(set);
			} else {
// TODO Option zur Verlagerung in den Papierkorb einbauen!!!				
				if (DialogFactory.showDeleteConfirmDialog("Sind Sie sicher, dass Sie dieses Set löschen möchten?")) {
					SetUtil.getManager().deleteAndRemove(set);
				}
			}
		}
	}
	
	/**
	 * Wraps the list in InnerViewport; horizontal scrolling is switched off, so rows are laid out
	 * to the pane's width.
	 */
	private class RightScrollPane extends JScrollPane {
		public RightScrollPane(Component view) {
			JViewport viewport = new InnerViewport();
			viewport.setView(view);
			setViewport(viewport);
			setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			setBorder(null);
		}
	}
	
	/**
	 * Backspace or Delete on the tree deletes the selected set with the same rules as the minus
	 * button, except that holding Alt skips the confirmation.
	 */
	private class SourceListKeyListener extends KeyAdapter {
		@Override
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE ||
				e.getKeyCode() == KeyEvent.VK_DELETE) {
				ModelSet set = getSelectedModelSet();
				if (set != null && set.isEditable()) {
					// temporär oder leer = ohne Rückfrage löschen
					if (set.isTemporary() || set.size() == 0) {
						SetUtil.getManager().deleteAndRemove(set);
					} else {
// TODO Option zur Verlagerung in den Papierkorb einbauen!!!				
						// mit <alt> einfach ausführen
						if (e.isAltDown() || DialogFactory.showDeleteConfirmDialog("Sind Sie sicher, dass Sie dieses Set löschen möchten?")) {
							SetUtil.getManager().deleteAndRemove(set);
						}
					}
				}
			}
		}
	}

	/**
	 * Backspace or Delete removes the selected IDs from the selected set. Right arrow opens the
	 * selected row like a double click does.
	 */
	private class SetListKeyListener extends KeyAdapter {
		@Override
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE ||
				e.getKeyCode() == KeyEvent.VK_DELETE) {
				int index = list.getSelectedIndex();
				ModelSet set = getSelectedModelSet();
				if (set != null) {
					// Reads as (locked and no Alt) or not editable: Alt overrides a lock, but
					// nothing overrides a non-editable set, and both refusals beep.
					if (set.isLocked() && !e.isAltDown() || !set.isEditable()) {
						Toolkit.getDefaultToolkit().beep();
					} else {
						Collection<Long> ids = getSelectedIDs();
						if (ids != null) {
							set.remove(ids);
						}
					}
				}
				// Reselects the old index so the row that moved up into it becomes the new
				// selection after the removal.
				list.setSelectedIndex(index);
			} else if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
				int index = list.getSelectedIndex();
				if (index > -1) {
					loadElementAtIndex(index);
				}
			}
		}
	}
	
	/**
	 * Checks press, release and click because isPopupTrigger is true on different events on
	 * different platforms.
	 */
	private class SourceListPopupMenuHandler extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			handleEvent(e);
		}
		@Override
		public void mousePressed(MouseEvent e) {
			handleEvent(e);
		}
		@Override
		public void mouseReleased(MouseEvent e) {
			handleEvent(e);
		}
		private void handleEvent(MouseEvent e) {
			if (e.isPopupTrigger()) {
				ModelSet set = getSelectedModelSet();
				if (set != null) {
					JPopupMenu menu = new JPopupMenu();
					// Extra entries for sets that carry stored search parameters, shown only when
					// the set is editable.
					if (set.isEditable() &&  set.getSearchXML() != null) {
						menu.add("Intelligentes Set:").setEnabled(false);
						menu.add(new EditSearchParametersAction(set));
						menu.add(new RefreshFromSearchParametersAction(set));
						menu.add(new RemoveSearchParametersAction(set));
						menu.addSeparator();
					}
					// Saving is offered only for editable temporary sets; saving one moves it out
					// of the search category through CategoryChangeListener.
					if (set.isEditable() && set.isTemporary()) {
						menu.add(new SaveAction(set));	
					}
					menu.add(new ToggleLockAction(set));
					menu.add(new RenameAction(set));
					menu.add(new CloneAction(set));
					menu.add(new ExportAction());
					menu.addSeparator();
					menu.add(new CombineAction(set));

					menu.show(sourceList.getJTree(), e.getX(), e.getY());
				} else if (toDoSourceListItems.contains(sourceList.getSelectedItem())) {
					if (Application.getUser().getAdmin()) {
						JPopupMenu menu = new JPopupMenu();
						for (UserModel user : ModelHelper.getServices().getUserService().getAll()) {
							menu.add(new SwitchUserAction(user));
						}
					}
				}
			}
		}
	}
	
	/**
	 * Menu action whose label is the given user's full name.
	 */
	private class SwitchUserAction extends AbstractAction {
		private UserModel userModel;

		public SwitchUserAction(UserModel user) {
			userModel = user;
			putValue(NAME, userModel.getFullName());
		}

		@Override
		public void actionPerformed(ActionEvent e) {
		}
	}
	
	/**
	 * Recounts every to-do item badge. Counters are reset to zero, then each to-do is tested
	 * against every filter, so one to-do can count in several items. An overdue unread to-do, for
	 * example, adds one to the all, overdue and unread badges.
	 */
	private class ToDoChangeListener implements ModelChangeListener {
		@Override
		public void modelChanged(ModelChangeEvent e) {
			for (ToDoSourceListItem item : toDoSourceListItems) {
				item.setCounterValue(0);
			}
			List<UserToDoModel> models = toDoService.getAll();
			for (UserToDoModel model : models) {
				for (ToDoSourceListItem item : toDoSourceListItems) {
					if (item.getFilter().isValid(model)) {
						item.setCounterValue(item.getCounterValue()+1);
					}
				}
			}
			sourceList.getComponent().repaint();
		}
	}
	
	/**
	 * Prints to a PDF the to-dos matching the selected to-do item's filter, or every to-do when a
	 * set or nothing is selected.
	 */
	private class ToDoPrintAction extends AbstractAction {
		private ToDoPrintAction() {
			super("Aufgaben drucken");
		}
		@Override
		public void actionPerformed(ActionEvent e) {
			List<UserToDoModel> todosToPrint = new LinkedList<>();
			List<UserToDoModel> models = toDoService.getAll();
			SourceListItem item = sourceList.getSelectedItem();
			if (item instanceof ToDoSourceListItem) {
				ToDoSourceListItem toDoItem = (ToDoSourceListItem)item;
				Filter<UserToDoModel> filter = toDoItem.getFilter();
				for (UserToDoModel model : models) {
					if (filter.isValid(model)) {
						todosToPrint.add(model);
					}
				}
			} else {
				todosToPrint.addAll(models);
			}
			ToDoListPrinter printer = new ToDoListPrinter();
			printer.addAll(todosToPrint);
			printer.createPDF();
		}
	}

	// DividerLocationListener mit verzögertem Speichern
	private class DividerLocationListener implements PropertyChangeListener {
		/**
		 * The pending save, if any; replaced on every divider move.
		 */
		private SaveToPrefsRunner updateRunner;
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// bestehenden Thread aus dem Rennen nehmen
			if (updateRunner != null) {
				// Cancels the previous pending save. For example, moves to 200, 210 and 220 within
				// a second save only 220.
				updateRunner.cancel();
			}
			// und ersetzen durch neuen
			updateRunner = new SaveToPrefsRunner((Integer)evt.getNewValue());
		}

		/**
		 * Thread that starts itself in its constructor, waits one second and then writes the
		 * captured position unless it was cancelled meanwhile.
		 */
		private class SaveToPrefsRunner extends Thread {
			private boolean cancelled = false;
			private Integer dividerLocation;
			
			public SaveToPrefsRunner(Integer i) {
				super("DividerLocationListener.SaveToPrefsRunner");
				dividerLocation = i;
				start();
			}
			
			public void cancel() {
				cancelled = true;
			}
			@Override
			public void run() {
				try {
					sleep(1000);
				} catch (InterruptedException e) { }
				if (!cancelled) {
					prefs.putInt(KEY_DIVIDER_LOCATION, dividerLocation);
					// Clears the listener's reference once the value has been written.
					updateRunner = null;
				}
			}
		}
	}

	/**
	 * Lets the user drag a set out of the tree as a move; temporary search sets cannot be dragged.
	 */
	private class TreeDragSource implements DragSourceListener, DragGestureListener {
		SourceList sourceList;
		DragSource source;

		public TreeDragSource(SourceList sourceList) {
			this.sourceList = sourceList;
			source = new DragSource();
			source.createDefaultDragGestureRecognizer(sourceList.getJTree(), DnDConstants.ACTION_MOVE, this);
		}

		@Override
		public void dragGestureRecognized(DragGestureEvent dge) {	        	 

			SourceListItem selectedItemRaw = sourceList.getSelectedItem();
			// The assert is checked only when assertions are enabled; the drag itself relies on
			// the selected item being a set item.
			assert (selectedItemRaw instanceof ModelSetSourceListItem);
			ModelSetSourceListItem selectedItem = (ModelSetSourceListItem)selectedItemRaw;
			if (selectedItem.getSet().isTemporary()) {
				return;
			}
			// The set is wrapped for transfer; the receiving drop target decides what a move
			// means.
			ModelSetTransferable transferable = new ModelSetTransferable(selectedItem.getSet());

			source.startDrag(dge,DragSource.DefaultMoveDrop, transferable, this);
		}

		/**
		 * The remaining drag callbacks need no handling.
		 */
		@Override
		public void dragEnter(DragSourceDragEvent dsde) {}

		public void dragExit(DragSourceEvent dse) {}

		public void dragOver(DragSourceDragEvent dsde) {}

		public void dropActionChanged(DragSourceDragEvent dsde) {}	 

		@Override
		public void dragDropEnd(DragSourceDropEvent dsde) {}
	}	
}
