/*
 * Shows a customer's net sales volume per year together with the current account balance. setModel
 * checks access: with access it stores the customer, hands it to the panel, queues a recalculation
 * and queues another whenever the customer's account context reports a change; without access it
 * hides the view. UpdateRunner works on the single-thread executor and sums invoice and refund
 * amounts by year. It then posts the sorted rows and the balance text to the Swing event thread.
 * Because the executor has one thread, queued recalculations run one after another in submission
 * order.
 */
package de.garvirel.pleasure.mainwindow.customer.impl;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.logic.order.ProcedureCalculator;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.customer.CustomerComponent;
import de.garvirel.pleasure.mainwindow.customer.element.SalesVolumePanel;
import de.garvirel.pleasure.mainwindow.customer.element.salesvolume.SalesPerYearModel;
import de.garvirel.pleasure.mainwindow.customer.element.salesvolume.SalesVolumesTableModel;

import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class SalesVolumeComponent implements CustomerComponent<CustomerModel> {

  public final static String CODE = "salesvolume";

  private SalesVolumePanel view = new SalesVolumePanel();
  private SalesVolumesTableModel tableModel = new SalesVolumesTableModel();
  
  /**
   * A single worker thread keeps recalculations from overlapping.
   */
  private ExecutorService executor = Executors.newSingleThreadExecutor();
  
  /**
   * Set on the calling thread before any task is queued, then read by the worker and by the
   * event-thread callback.
   */
  private CustomerModel customer;

  public SalesVolumeComponent() {
    view.setTableModel(tableModel);
  }
  
  public JComponent getView() {
    return view.getView();
  }

  public String getTitle() {
    return Application.getResources().getString("basedata");
  }

  public void setModel(CustomerModel m) {
    // Without access the customer is not stored and no recalculation is queued.
    if (Application.getAccessService().hasAccess(m)) {
      customer = m;
      // The listener stays registered on the account context, and each change queues a full
      // recalculation.
      customer.getAccountContext().addModelChangeListener(new ModelChangeListener() {
        public void modelChanged(ModelChangeEvent e) {
          executor.execute(new UpdateRunner());
        }
      });
      view.setModel(customer);
      // Initial fill of the table for the newly set customer.
      executor.execute(new UpdateRunner());
      view.getView().setVisible(true);
    } else {
      view.getView().setVisible(false);
    }
  }
  
  public void create() {}

  public void edit(CustomerModel model) {}

  public void delete(CustomerModel model) {}

  public Action getAction() {
    return null;
  }

  public String getCode() {
    return SalesVolumeComponent.CODE;
  }

  /**
   * Sums up the net amounts of all accessible invoices and refunds per year
   * and updates the table and the saldo text on the event dispatch thread.
   */
  private class UpdateRunner implements Runnable {
    public void run() {
      
      // Maps each year to its running net total.
      HashMap<Integer, Double> volumeMap = new HashMap<Integer, Double>();
      for (ProcedureModel procedure : customer.getProcedures()) {
        
        // Procedures in any state other than invoice or refund are skipped.
        if (ProcedureState.INVOICE.equals(procedure.getState()) || ProcedureState.REFUND.equals(procedure.getState())) {

          // Checked per procedure for the current user, so the totals include only procedures that
          // user may see.
          if (Application.getAccessService().hasAccess(Application.getUser(), procedure)) {
          
            ProcedureCalculator calc = new ProcedureCalculator();
            calc.setModel(procedure);
            double amount = calc.getNettoHomePositionSum();

            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(procedure.getDate());
            // The year is taken from the procedure date in the default time zone and locale
            // calendar.
            Integer year = cal.get(Calendar.YEAR);

            Double volume = volumeMap.get(year);
            if (volume == null) {
              volume = 0d;
            }
            
            // Invoices add and refunds subtract; an invoice of 1000 and a refund of 200 in the
            // same year give 800.
            if (ProcedureState.INVOICE.equals(procedure.getState())) {
              volume += amount;
            } else {
              volume -= amount;
            }

            volumeMap.put(year, volume);
            
          }
          
        }
        
      }
      
      final List<SalesPerYearModel> data = new LinkedList<SalesPerYearModel>();
      for (Integer year : volumeMap.keySet()) {
        Double volume = volumeMap.get(year);
        data.add(new SalesPerYearModel(year, volume.doubleValue()));
      }
      // Rows follow the natural ordering of SalesPerYearModel.
      Collections.sort(data);
      
      // The table model and panel are updated only on the Swing event thread.
      SwingUtilities.invokeLater(new Runnable() { 
        public void run() {
          tableModel.setData(data);

          // With no rows, the balance text is left as it was.
          if (data.size() != 0) {
            double saldo = customer.getAccountContext().getSaldo();
            if (saldo == 0d) {
              view.setSaldoText("keine offenen Posten");
            } else {
              // Shows the negated balance in the default number format, so a balance of -150 is
              // displayed as 150.
              view.setSaldoText("aktueller Saldo: " + GUI.getDefaultNumberformat().format(-saldo));
            }
          }
        }
      });
      
    }
  }

  
}
