/*
 * Shows events in a split view: a sidebar groups the events of one year into categories and items
 * by two chosen keys, and a list on the right shows the events of the selected item. setData
 * copies and sorts the events and rebuilds the tree, and the group and year setters clear the tree
 * and rebuild it. Picking a sidebar item runs populateList on a single background thread, which
 * hands the list fill to the event dispatch thread. categoryMap mirrors the categories held in
 * sourceListModel. Row selections are reported to the controller, and the divider position is kept
 * in user preferences.
 */
package de.garvirel.pleasure.event.list;

import com.explodingpixels.macwidgets.MacIcons;
import com.explodingpixels.macwidgets.SourceList;
import com.explodingpixels.macwidgets.SourceListCategory;
import com.explodingpixels.macwidgets.SourceListControlBar;
import com.explodingpixels.macwidgets.SourceListItem;
import com.explodingpixels.macwidgets.SourceListModel;
import com.explodingpixels.macwidgets.SourceListSelectionListener;
import com.explodingpixels.widgets.PopupMenuCustomizer;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.event.EventModel;
import de.garvirel.pleasure.editor.EditorEvent;
import de.garvirel.pleasure.editor.EditorListener;
import de.garvirel.pleasure.editor.global.EventEditor;
import de.garvirel.pleasure.event.EventController;
import de.garvirel.ui.border.LineBorder;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.ui.model.ListListModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EventListView {
    /**
     * Keys that choose which event property names a tree level; getFirstLevelCategory and
     * getSecondLevelCategory map each key to a getter. GROUP_BY_SUBGROUP is handled only at the
     * second level; at the first level it falls through to the empty name.
     */
    public static final String GROUP_BY_GROUP = "group";
    public static final String GROUP_BY_SUBGROUP = "subgroup";
    public static final String GROUP_BY_LOCATION = "location";
    public static final String GROUP_BY_DATE = "date";
    public static final String GROUP_BY_TUTOR = "tutor";
    public static final String GROUP_BY_DAYINFO = "dayinfo";



	/**
	 * Preference key for the split pane divider position; buildGUI reads it with a default of 200
	 * pixels and DividerLocationListener writes it.
	 */
	private static final String KEY_DIVIDER_LOCATION = "membership.type.dividerLocation";
	private final JPanel mainPanel = new JPanel(new BorderLayout());
	private final Preferences prefs = Preferences.userNodeForPackage(getClass());

	private final SourceListModel sourceListModel = new SourceListModel();
	private final SourceList sourceList = new SourceList(sourceListModel);
    private final JList list = new JList();
    private final ListListModel<EventModel> listModel = new ListListModel<EventModel>();
    private final EventController controller;
    private final FilterPanel filterPanel;
    private final List<EventModel> data = new LinkedList<EventModel>();
    /**
     * A single worker thread, so populateList tasks from sidebar selections run one after another
     * in the order they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Maps a first-level name to its category in sourceListModel; getCategoryByName adds to both
     * and cleanTree removes from both, which keeps the two in step.
     */
    private final HashMap<String, SourceListCategory> categoryMap = new HashMap<String, SourceListCategory>();
    private String firstLevelGroup = GROUP_BY_GROUP;
    private String secondLevelGroup = GROUP_BY_SUBGROUP;
    /**
     * Only events whose year equals this value enter the tree or the list; it starts at the
     * current calendar year.
     */
    private int filterYear = new GregorianCalendar().get(Calendar.YEAR);

	private Log log = LogFactory.getLog(getClass());
	/**
	 * Month key for date grouping: a March start date gives "03-" followed by the full month name
	 * in the default locale, so the number comes before the name.
	 */
	private static final SimpleDateFormat monthFormat = new SimpleDateFormat("MM-MMMMMMMMMMM");

	public EventListView(EventController controller) {
        this.controller = controller;
        this.filterPanel = new FilterPanel(controller);

		buildGUI();
        // The selection is handed to the executor so the filtering in populateList runs off the
        // event dispatch thread; items that are not GroupSourceListItem are ignored.
        sourceList.addSourceListSelectionListener(new SourceListSelectionListener() {
            public void sourceListItemSelected(SourceListItem item) {
                executor.execute(new Runnable() {
                    public void run() {
                        if(item instanceof GroupSourceListItem) populateList((GroupSourceListItem) item);
                    }
                });    
            }
        });
    }

    /**
     * cleanTree must come before buildTree here, because buildTree only reuses or adds categories
     * and items and never removes those that no longer fit the new key.
     */
    public void setFirstLevelGroup(String name) {
        this.firstLevelGroup = name;
        cleanTree();
        buildTree();
    }

    public void setSecondLevelGroup(String name) {
        this.secondLevelGroup = name;
        cleanTree();
        buildTree();
    }

    public void setFilterYear(int  year) {
        this.filterYear = year;
        cleanTree();
        buildTree();
    }

    /**
     * Replaces the data, resets the filter year to the newest year the filter panel found, and
     * rebuilds the tree without clearing it, so existing items stay and have their counters
     * recounted. The list is then refilled for the item that was selected before.
     */
    public void setData(List<EventModel> data) {
        filterPanel.setData(data);
        this.filterYear = filterPanel.getDefaultYear();

        // The selection is captured before the rebuild and later restored by row index, not by
        // event. If setData runs on the event dispatch thread, populateList fills the list at
        // once, so the index applies to the new rows.
        SourceListItem selectedItem = sourceList.getSelectedItem();
        int listIndex = list.getSelectedIndex();

        this.data.clear();
        this.data.addAll(data);
        Collections.sort(this.data);
        buildTree();

        if(selectedItem!=null&&selectedItem instanceof GroupSourceListItem) {
            GroupSourceListItem groupSourceListItem = (GroupSourceListItem) selectedItem;
            populateList(groupSourceListItem);
            list.setSelectedIndex(listIndex);
        }
    }

    /**
     * Removes every category this view created from the model and forgets them, leaving an empty
     * tree for buildTree.
     */
    private void cleanTree() {
        for(SourceListCategory category:categoryMap.values()) {
            sourceListModel.removeCategory(category);
        }
        categoryMap.clear();
    }

    /**
     * Returns the category for a name and creates it on first use, registering it in both
     * categoryMap and the model; every call with the same name returns the same category.
     */
    private SourceListCategory getCategoryByName(String name) {
        SourceListCategory category = categoryMap.get(name);
        if(category==null) {
            log.debug("creating category for "+name);
            category = new SourceListCategory(name);
            categoryMap.put(name, category);
            sourceListModel.addCategory(category);
        }
        return category;
    }

    /**
     * Zeroes every item counter so buildTree can sum registration counts afresh; an item with no
     * events left keeps a counter of zero but stays in the tree.
     */
    private void clearCounter() {
        for(SourceListCategory category:categoryMap.values()) {
            for(SourceListItem item:category.getItems()) {
                item.setCounterValue(0);
            }
        }
    }

    /**
     * Maps an event to its first-level name using the chosen key; an unknown key yields the empty
     * string, which puts every event in one category.
     */
    private String getFirstLevelCategory(EventModel type) {
        if(GROUP_BY_GROUP.equals(firstLevelGroup)) return type.getGroupName1();
        else if(GROUP_BY_LOCATION.equals(firstLevelGroup)) return type.getLocation();
        else if(GROUP_BY_DATE.equals(firstLevelGroup)) return monthFormat.format(type.getStartDate());
        else if(GROUP_BY_DAYINFO.equals(firstLevelGroup)) return type.getDayInfo();
        else if(GROUP_BY_TUTOR.equals(firstLevelGroup)) return getTutorName(type);
        return "";
    }

    /**
     * An event without a tutor ID goes under the fixed name "ohne"; an ID that is not in the
     * customer cache yields null.
     */
    private String getTutorName(EventModel type) {
        if(type.getTutorCustomerID()==null)return "ohne";
        MiniCustomerModel mcm = ModelHelper.getCustomerCache().get(type.getTutorCustomerID());
        if(mcm==null)return null;
        return mcm.getName();
    }

    /**
     * Same mapping as getFirstLevelCategory for the second level, with the subgroup key added.
     */
    private String getSecondLevelCategory(EventModel type) {
        if(GROUP_BY_GROUP.equals(secondLevelGroup)) return type.getGroupName1();
            else if(GROUP_BY_SUBGROUP.equals(secondLevelGroup)) return type.getGroupName2();
        else if(GROUP_BY_LOCATION.equals(secondLevelGroup)) return type.getLocation();
        else if(GROUP_BY_DATE.equals(secondLevelGroup)) return monthFormat.format(type.getStartDate());
        else if(GROUP_BY_DAYINFO.equals(secondLevelGroup)) return type.getDayInfo();
        else if(GROUP_BY_TUTOR.equals(secondLevelGroup)) return getTutorName(type);
        return "";
    }

	/**
	 * For each event of the filter year, finds or creates its first-level category and the item
	 * named by its second-level key, then adds the event's registration count to that item.
	 * Example: two events with the same group and subgroup and 5 and 3 registrations give one item
	 * with counter 8. The repaint is posted to the event dispatch thread whichever thread called
	 * buildTree.
	 */
	private void buildTree() {
        clearCounter();

        for(EventModel type:data) {
            if(type.getYear()!=filterYear)continue;
            String firstLevelCategory = getFirstLevelCategory(type);
            String secondLevelCategory = getSecondLevelCategory(type);
            SourceListCategory category = getCategoryByName(firstLevelCategory);

            SourceListItem item = null;
            // Items are matched by their text, which GroupSourceListItem sets to the second-level
            // name; the scan covers all items and the last match wins.
            for(SourceListItem tmpItem:category.getItems()) {
                if(tmpItem.getText().equals(secondLevelCategory))item = tmpItem;
            }
            
            if(item==null) {
                log.debug("creating item for second level "+secondLevelCategory);
                // A new item starts with this event's count, and later events in the same pair add
                // to it in the else branch.
                item = new GroupSourceListItem(firstLevelCategory, secondLevelCategory);
                item.setIcon(new ImageIcon(getClass().getResource("sidebar-calendar.png")));
                item.setCounterValue(type.getRegistrationCount());
                sourceListModel.addItemToCategory(item, category);
            } else {
                int counter = item.getCounterValue();
                counter += type.getRegistrationCount();
                item.setCounterValue(counter);
            }
        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                sourceList.getComponent().repaint();
            }
        });
	}

	public JComponent getView() {
		return mainPanel;
	}

    /**
     * Collects the filter-year events whose computed names equal the item's stored pair;
     * Objects.equals lets null names match too. The collected events are sorted and swapped into
     * listModel on the event dispatch thread, at once if the caller is already on that thread.
     */
    private void populateList(GroupSourceListItem item) {
        log.debug("populate list by group");
        List<EventModel> filteredTypes = new LinkedList<EventModel>();
        for(EventModel type:data) {
            if(type.getYear()!=filterYear)continue;

            String firstLevelCategory = getFirstLevelCategory(type);
            String secondLevelCategory = getSecondLevelCategory(type);

            if(Objects.equals(firstLevelCategory, item.getGroupName1())&&Objects.equals(secondLevelCategory, item.getGroupName2())) {
                filteredTypes.add(type);
            }
        }

        Runnable fill = new Runnable() {
            public void run() {
                // Clearing the selection before swapping the rows reports an empty selection to
                // the controller, so it is never handed events that are no longer shown.
                list.clearSelection();
                listModel.clear();

                Collections.sort(filteredTypes);

                listModel.setData(filteredTypes);
            }
        };
        if(SwingUtilities.isEventDispatchThread()) fill.run();
        else SwingUtilities.invokeLater(fill);
    }

    /**
     * Puts together the sidebar with its control bar on the left and the event list on the right,
     * in a split pane with a one-pixel divider and the filter panel above.
     */
    private void buildGUI() {
        SourceListControlBar controlBar = new SourceListControlBar();

        JPanel leftPanel = new JPanel(new BorderLayout());
        leftPanel.add(sourceList.getComponent(), BorderLayout.CENTER);
		leftPanel.add(controlBar.getComponent(), BorderLayout.SOUTH);

        list.setModel(listModel);
        list.setCellRenderer(new EventListCellRenderer());
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        list.addMouseListener(new ListPopupListener());

        // A double click opens an event editor for the nearest row, since locationToIndex returns
        // -1 only for an empty list; when editing finishes, the tree is rebuilt so the counters
        // reflect the change.
        list.addMouseListener(new DoubleClickListener() {
            public void doubleClicked(MouseEvent e) {
                Point point = e.getPoint();
                int index = list.locationToIndex(point);
                if(index>-1) {
                    EventModel type = (EventModel) list.getModel().getElementAt(index);
                    EventEditor editor = new EventEditor(type);
                    editor.addListener(new EditorListener() {
                        public void editingFinished(EditorEvent event) {
                            buildTree();
                        }
                    });
                }
            }
        });

        // Every selection change, including intermediate ones while dragging, sends the full
        // current selection to the controller.
        list.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                controller.eventsSelected(getSelectedEvents());
            }
        });

        JPanel rightPanel = new JPanel(new BorderLayout());
        rightPanel.add(new RightScrollPane(list), BorderLayout.CENTER);
        rightPanel.setBorder(new LineBorder(false, true, false, false));

        JSplitPane listPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        listPanel.setContinuousLayout(true);
        listPanel.setDividerSize(1);
        listPanel.setDividerLocation(prefs.getInt(KEY_DIVIDER_LOCATION, 200));
        // Every divider move is passed to the debouncing listener, which saves the position to
        // preferences.
        listPanel.addPropertyChangeListener(JSplitPane.DIVIDER_LOCATION_PROPERTY, new DividerLocationListener());
		listPanel.add(leftPanel);
		listPanel.add(rightPanel);
		listPanel.setMinimumSize(new Dimension(400, 600));
        listPanel.setBorder(null);

        mainPanel.setLayout(new BorderLayout());
        mainPanel.add(filterPanel, BorderLayout.NORTH);
		mainPanel.add(listPanel, BorderLayout.CENTER);
        mainPanel.setBorder(new LineBorder(new Color(165, 165, 165), false, false, false, true));

		// Create and delete go straight to the controller; the gear menu is emptied and refilled
		// with a single refresh entry each time the customizer runs.
		controlBar.createAndAddButton(MacIcons.PLUS, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.createType();                
			}
		});
		controlBar.createAndAddButton(MacIcons.MINUS, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				controller.deleteType();
			}
		});
		controlBar.createAndAddPopdownButton(MacIcons.GEAR, new PopupMenuCustomizer() {
			public void customizePopup(JPopupMenu popup) {
				popup.removeAll();
				popup.add(new AbstractAction("Aktualisieren") {
                    public void actionPerformed(ActionEvent e) {controller.refresh();}
                });
			}
		});
	}

    /**
     * Gathers the selected rows into a set, so an event listed twice is returned once under its
     * equals and hashCode; no selection gives an empty set.
     */
    private Collection<EventModel> getSelectedEvents() {
        Collection<EventModel> selected = new HashSet<EventModel>();
        int indices[] = list.getSelectedIndices();
        for(int index:indices) {
            if(index!=-1) {
                selected.add(listModel.getElementAt(index));
            }
        }
        return selected;
    }

    /**
     * Shows the event: switches to its year, rebuilds the tree, then selects its sidebar item. The
     * row is selected on the event dispatch thread after the executor has filled the list.
     */
    public void selectType(final EventModel type) {
        this.filterYear = type.getYear();
        filterPanel.setYear(type.getYear());
        cleanTree();
        buildTree();

        String firstLevel = getFirstLevelCategory(type);
        String secondLevel = getSecondLevelCategory(type);

        // If the event's category is not in the tree, nothing gets selected.
        SourceListCategory category = categoryMap.get(firstLevel);
        if(category!=null) {
            for(final SourceListItem item:category.getItems()) {
                if(item.getText().equals(secondLevel)) {
                    // The nested tasks depend on order: selecting the item queues populateList on
                    // the single executor, the inner task is queued after it, and its own
                    // invokeLater therefore comes after populateList's fill, so indexOf searches
                    // the refreshed rows.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            sourceList.setSelectedItem(item);
                            executor.execute(new Runnable() {
                                public void run() {
                                    SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            int index = listModel.getData().indexOf(type);
                                            log.debug("found index "+index);
                                            if(index>-1) list.setSelectedIndex(index);
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    /**
     * Checks all three mouse events because whether the press or the release is the popup trigger
     * depends on the platform; with a non-empty selection it shows a menu whose single entry
     * duplicates the events selected at that moment.
     */
    private class ListPopupListener extends MouseAdapter {
        public void mouseClicked(MouseEvent e) { handleEvent(e); }
        public void mousePressed(MouseEvent e) { handleEvent(e); }
        public void mouseReleased(MouseEvent e) { handleEvent(e); }

        private void handleEvent(MouseEvent e) {
            if(e.isPopupTrigger()) {
                final Collection<EventModel> events = getSelectedEvents();
                if(events.size() > 0) {
                    JPopupMenu menu = new JPopupMenu();
                    menu.add(new AbstractAction("Duplizieren") {
                        public void actionPerformed(ActionEvent e) {
                            controller.duplicate(events);
                        }
                    });

                    menu.show(list, e.getX(), e.getY());
                }
            }
        }
    }

    /**
     * Keeps the view at least as tall as the viewport so the list fills the visible area. Example:
     * a 120-pixel list in a 400-pixel viewport gets a view height of 400, and its width is
     * unchanged.
     */
    private class InnerViewport extends JViewport {
        public void setViewSize(Dimension newSize) {
            Dimension s = getSize();
            if (newSize.height < s.height) {
                newSize = new Dimension(newSize.width, s.height);
            }
            super.setViewSize(newSize);
        }
    }

    /**
     * Scroll pane for the event list that uses InnerViewport, shows a vertical bar only when
     * needed and never a horizontal one.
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
     * Debounces divider moves: each change cancels the pending saver and starts a new one, so only
     * a position that stays unchanged for one second is written. Example: dragging through 180,
     * 190 and 210 within a second saves only 210.
     */
    private class DividerLocationListener implements PropertyChangeListener {
        private SaveToPrefsRunner updateRunner;

        public void propertyChange(PropertyChangeEvent evt) {
            if(updateRunner != null) updateRunner.cancel();
            updateRunner = new SaveToPrefsRunner((Integer) evt.getNewValue());
        }

        private class SaveToPrefsRunner extends Thread {
            private boolean cancelled = false;
            private Integer dividerLocation;

            public SaveToPrefsRunner(Integer location) {
                super("DividerLocationListener.SaveToPrefsRunner");
                dividerLocation = location;
                start();
            }

            public void cancel() { cancelled = true; }

            /**
             * An interrupt only cuts the one-second wait short; after the wait the location is
             * stored unless a newer move has cancelled this runner.
             */
            public void run() {
                try{ sleep(1000); } catch (InterruptedException e) { }
                if(!cancelled) {
                    prefs.putInt(KEY_DIVIDER_LOCATION, dividerLocation);
                    updateRunner = null;
                }
            }
        }
    }
}
