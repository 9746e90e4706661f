/*
 * Times a full pass over every customer of the currently selected set and prints the average
 * milliseconds per customer. The pass runs on a new thread with a progress monitor registered as
 * the iterator's listener. ShowAction starts a check each time it fires, and nothing runs when no
 * set is selected.
 */
package de.garvirel.pleasure.application;

import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.util.CustomerIterator;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.awt.event.ActionEvent;
import java.util.Date;

import javax.swing.AbstractAction;

public class PerformanceCheck {

  public PerformanceCheck() {
    final CustomerSet sb = SetUtil.getManager().getSelectedCustomerSet();

    if(sb != null) {
      Thread t = new Thread() {
          public void run() {
            CustomerIterator i = new CustomerIterator(sb);
            WJProgressMonitor prg = new WJProgressMonitor("Laden ...");
            i.setListener(prg);

            prg.show();
            Date start = new Date();
            while(i.hasNext()) {
              i.next();
            }
            prg.close();
            Date end = new Date();

            // Example: 5000 ms over 2000 customers prints 2.5 ms/Customer. For an empty set the
            // float division by zero yields NaN or Infinity instead of throwing.
            float ms = (float)(end.getTime() - start.getTime());
            float mspercust = ms / (float)(sb.size());
            System.out.println("Aprox. " + mspercust + " ms/Customer");
          }
      };
      t.start();
    }


  }


  public static class ShowAction extends AbstractAction {
    public ShowAction() {
      putValue(AbstractAction.NAME, "Performancecheck ...");
    }

    public void actionPerformed(ActionEvent e) {
      new PerformanceCheck();
    }
  }
}
