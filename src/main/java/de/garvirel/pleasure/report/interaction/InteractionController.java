/*
 * Opens the interaction report window and runs each search on a background thread. Pressing
 * refresh captures the filter and queues an UpdateRunner. The runner swaps the button to a cancel
 * action, queries the matching customers, and adds one CustomerInteractionView per customer until
 * all are done or the run is cancelled. It then restores the refresh action.
 */
package de.garvirel.pleasure.report.interaction;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.customer.InteractionQuery;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.util.CustomerIterator;

import java.awt.event.ActionEvent;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;

public class InteractionController {
  private InteractionView view;
  /**
   * With a single worker thread, refreshes queued while one is running execute one after another,
   * never concurrently.
   */
  private ExecutorService executor = Executors.newSingleThreadExecutor();
  
  public InteractionController() {
    view = new InteractionView();
    view.getFilterView().setButtonAction(new RefreshAction());
  }
  
  private class RefreshAction extends AbstractAction {
    private RefreshAction() {
      super("Anzeigen");
    }
    
    @Override public void actionPerformed(ActionEvent e) {
      // The filter is captured when the button is pressed, so later edits to the widgets do not
      // affect a queued run.
      InteractionFilterModel filter = view.getFilterView().createFilterModel();
      executor.execute(new UpdateRunner(filter));
    }
  }
  
  public static class ShowAction extends AbstractAction {
    public ShowAction() {
      super("Kunden-Interaktionen (beta)");
    }
    
    @Override public void actionPerformed(ActionEvent e) {
      new InteractionController();
    }
  }
  
  private class UpdateRunner implements Runnable {
    private boolean cancelled = false;
    private InteractionFilterModel filter;
    
    private UpdateRunner(InteractionFilterModel filter) {
      this.filter = filter;
    }
    
    @Override public void run() {
      view.clearListViews();
      view.getFilterView().setButtonAction(new CancelAction());
      InteractionQuery query = new InteractionQuery(filter);
      CustomerQueryList ql = new CustomerQueryList();
      ql.add(query);
      // The set holds the customers selected by the InteractionQuery built from the filter.
      CustomerSet set = ql.perform();
      
      CustomerIterator iterator = new CustomerIterator(set);
      // The iterator reports progress to the filter view's progress bar as customers are read.
      iterator.setListener(view.getFilterView());
      // The cancel flag is checked before each customer, so the customer being built finishes
      // before the loop stops.
      while (iterator.hasNext() && !cancelled) {
        CustomerModel customer = iterator.next();
        CustomerInteractionView listitemview = new CustomerInteractionView(customer, filter);
        view.addListView(listitemview.getView());
      }
      // On cancel, the partial results already added are removed.
      if (cancelled) view.clearListViews();
      
      view.getFilterView().clearStatus();
      view.getFilterView().setButtonAction(new RefreshAction());
    }

    private class CancelAction extends AbstractAction {
      private CancelAction() {
        super("Berechnung abbrechen ...");
      }
      
      @Override public void actionPerformed(ActionEvent e) {
        cancelled = true;
      }
    }
  }
}
