/*
 * Builds a left-aligned row of three combo boxes, for corporation, ressort and business year, and
 * reloads the monthly report whenever any of them gets a new selection. One shared listener starts
 * a new thread for each selection, and that thread passes the current values of all three boxes to
 * the controller's loadData. The controller must therefore accept calls off the event thread. The
 * empty border leaves a 10-pixel gap below the row.
 */
package de.garvirel.pleasure.accounting.monthlyreport;

import de.garvirel.pleasure.editor.element.CorporationComboBox;
import de.garvirel.pleasure.stats.RessortComboBox;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

class FilterView {
  public final static String ALL_GROUP = "Alle";
  private CorporationComboBox corporationCombo = null;
  private RessortComboBox ressortCombo = null;
  private BusinessYearComboBox yearComboBox = null;
  private JPanel panel = null;
  
  private MonthlyReportController controller = null;
  
  public FilterView(MonthlyReportController controller) {
    this.corporationCombo = new CorporationComboBox(true, true);
    this.ressortCombo = new RessortComboBox();
    this.yearComboBox = new BusinessYearComboBox();
    
    this.controller = controller;
    
    ItemListener listener = new UpdateListener();
    this.corporationCombo.addItemListener(listener);
    this.ressortCombo.addItemListener(listener);
    this.yearComboBox.addItemListener(listener);
    
    this.panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    this.panel.add(this.corporationCombo);
    this.panel.add(Box.createHorizontalStrut(4));
    this.panel.add(this.ressortCombo);
    this.panel.add(Box.createHorizontalStrut(4));
    this.panel.add(this.yearComboBox);
    
    this.panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
  }

  public JComponent getView() {
    return this.panel;
  }
  
  private class UpdateListener implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
      // Only SELECTED events count, so a change that also fires DESELECTED starts one load, not
      // two.
      if (e.getStateChange() == ItemEvent.SELECTED) {
        // async call
        Thread t = new Thread() {
          public void run() {
            // All three boxes are read when the thread runs, not when the event fired.
            controller.loadData(yearComboBox.getSelectedYear(), 
                                corporationCombo.getSelectedModel(),
                                ressortCombo.getSelectedModel());
          }
        };
        t.start();
      }
    }
  }
}
