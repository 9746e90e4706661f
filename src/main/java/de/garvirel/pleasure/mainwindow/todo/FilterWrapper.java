/*
 * Pairs one filter with a counter of the to-dos it matched. FilterTableModel creates it at zero
 * and raises it once per match during a recount.
 */
package de.garvirel.pleasure.mainwindow.todo;

import de.garvirel.collection.Filter;
import de.garvirel.pleasure.backend.model.customer.UserToDoModel;

public class FilterWrapper {

  private Filter<UserToDoModel> filter;
  private int count;

  public FilterWrapper(Filter<UserToDoModel> f) {
    filter = f;
  }

  public Filter<UserToDoModel> getFilter() {
    return filter;
  }

  public int getCount() {
    return count;
  }

  public void incrementCount() {
    count++;
  }
}
