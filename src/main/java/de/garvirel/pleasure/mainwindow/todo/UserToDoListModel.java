package de.garvirel.pleasure.mainwindow.todo;

import de.garvirel.collection.Filter;
import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.UserToDoModel;
import de.garvirel.pleasure.backend.service.ToDoService;
import de.garvirel.ui.model.ListListModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

public class UserToDoListModel extends ListListModel<UserToDoModel> implements ModelChangeListener {
  
  private ToDoService service;
  private Filter<UserToDoModel> filter = null;
  private List<UserToDoModel> rawData = new Vector<UserToDoModel>();
  private Comparator<UserToDoModel> comparator = null;
  
  public UserToDoListModel() {
    service = ModelHelper.getServices().getToDoService();
    rawData = service.getAll();
    populate();
    service.addModelChangeListener( this );
  }

  public void setFilter( Filter<UserToDoModel> newFilter ) {
    filter = newFilter;
    populate();
  }

  public void setComparator( Comparator<UserToDoModel> newComparator ) {
    comparator = newComparator;
    populate();
  }

  /**
   * Asks the service to reload before reading, unlike modelChanged, which only rereads what the
   * service already holds.
   */
  public void refresh() {
    service.refresh();
    rawData = service.getAll();
    populate();
  }
  
  public void modelChanged( ModelChangeEvent e ) {
    rawData = service.getAll();
    populate();
  }

  /**
   * A null filter keeps every entry. Sorting works on the new vector, so rawData keeps the
   * service's order.
   */
  public void populate() {
    Vector<UserToDoModel> filteredData = new Vector<UserToDoModel>();
    for ( UserToDoModel model : rawData ) {
      if ( filter == null ) {
        filteredData.add( model );
      } else {
        if ( filter.isValid( model ) ) {
          filteredData.add( model );
        }
      }
    }
    if ( comparator != null  ) {
      Collections.sort( filteredData, comparator );
    }
    setData( filteredData );
  }

}
