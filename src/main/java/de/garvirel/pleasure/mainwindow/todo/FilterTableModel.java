/*
 * Counts how many of the service's to-dos each filter in a fixed list of eight filters accepts.
 * The constructor registers with the to-do service, builds the list and runs update(). update()
 * rebuilds a map of fresh FilterWrapper counters, tests every to-do against every filter, then
 * fires a full data change so the table redraws. Both columns of a row return the same wrapper,
 * and the renderer picks text or count by column.
 */
package de.garvirel.pleasure.mainwindow.todo;

import de.garvirel.collection.Filter;
import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.UserToDoModel;
import de.garvirel.pleasure.backend.model.todo.filter.ToDoAllFilter;
import de.garvirel.pleasure.backend.model.todo.filter.ToDoDelegatedFilter;
import de.garvirel.pleasure.backend.model.todo.filter.ToDoDoneFilter;
import de.garvirel.pleasure.backend.model.todo.filter.ToDoOverDueFilter;
import de.garvirel.pleasure.backend.model.todo.filter.ToDoThisMonthFilter;
import de.garvirel.pleasure.backend.model.todo.filter.ToDoThisWeekFilter;
import de.garvirel.pleasure.backend.model.todo.filter.ToDoTodayFilter;
import de.garvirel.pleasure.backend.model.todo.filter.ToDoUnreadFilter;
import de.garvirel.pleasure.backend.service.ToDoService;

import java.util.HashMap;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class FilterTableModel extends AbstractTableModel implements ModelChangeListener {

  /**
   * The service supplies both the to-dos that are counted and the change events that trigger a
   * recount.
   */
  private ToDoService service = ModelHelper.getServices().getToDoService();

  /**
   * Row order of the table: the index into this vector is the row index.
   */
  private Vector<Filter<UserToDoModel>> filters = new Vector<Filter<UserToDoModel>>();
  /**
   * Maps each filter to its counter. It is refilled with zeroed wrappers on every update, so
   * counts never pile up across recounts.
   */
  private HashMap<Filter<UserToDoModel>, FilterWrapper> map =
      new HashMap<Filter<UserToDoModel>, FilterWrapper>();

  // ################################################################
  // # Constructor
  // ################################################################
  public FilterTableModel() {
    service.addModelChangeListener(this);
    filters.add(new ToDoAllFilter());
    filters.add(new ToDoOverDueFilter());
    filters.add(new ToDoUnreadFilter());
    filters.add(new ToDoTodayFilter());
    filters.add(new ToDoThisWeekFilter());
    filters.add(new ToDoThisMonthFilter());
    filters.add(new ToDoDoneFilter());
    filters.add(new ToDoDelegatedFilter());

    // The first count fills the map before the table first asks for values. Without it, getValueAt
    // would return null for every row.
    update();
  }

  // ################################################################
  // # TableModel
  // ################################################################
  public Class getColumnClass(int columnIndex) {
    return FilterWrapper.class;
  }

  public int getRowCount() {
    return filters.size();
  }

  public int getColumnCount() {
    return 2;
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    // The same wrapper is returned for both columns, and FilterCellRenderer decides what each
    // column shows.
    return map.get(filters.get(rowIndex));
  }

  // ################################################################
  // # ModelChangeListener
  // ################################################################
  @Override
  public void modelChanged(ModelChangeEvent e) {
    update();
  }

  public void update() {
    initMap();

    // A to-do accepted by three filters raises each of those three counters by one. Each recount
    // makes one filter check per to-do and filter pair.
    for (UserToDoModel o : service.getAll()) {
      for (Filter<UserToDoModel> filter : filters) {
        if (filter.isValid(o)) {
          // This is never null, since initMap has just put a wrapper for every filter in the list.
          FilterWrapper wrapper = map.get(filter);
          wrapper.incrementCount();
        }
      }
    }
    fireTableDataChanged();
  }

  private void initMap() {
    map.clear();
    for (Filter<UserToDoModel> filter : filters) {
      map.put(filter, new FilterWrapper(filter));
    }
  }
}
