/*
 * Shows a customer's yearly sales in a small table next to an icon, with a grey "no sales" hint
 * and a saldo label. The listener that setTableModel attaches is the only code that changes the
 * visibility of the table, hint and saldo label, so they change only when the model fires an
 * event. Clicking a row opens the monthly report for that row's year if the user may see order
 * stats. Clicking the saldo label opens the account view if the user may see customer accounts and
 * has access to the customer. Both click handlers use the customer from setModel, and the caller
 * supplies the saldo text.
 */
package de.garvirel.pleasure.mainwindow.customer.element;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.element.ComponentBorder2;
import de.garvirel.pleasure.mainwindow.customer.element.salesvolume.SalesPerYearModel;
import de.garvirel.pleasure.mainwindow.customer.element.salesvolume.SalesVolumesTableModel;
import de.garvirel.pleasure.stats.PositionReportFilterModel;
import de.garvirel.pleasure.stats.StatsController;
import de.garvirel.ui.swing.table.WJDoubleTableCellRenderer;
import de.garvirel.ui.swing.table.WJStringTableCellRenderer;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Die Umsätze eines Kunden und die Aktuelle Stand des Kontos.
 */
public class SalesVolumePanel {

  /**
   * The table stays hidden until the table model reports at least one row.
   */
  private JTable table = new JTable();
  private JPanel panel = new JPanel();
  /**
   * Set by setModel and read by both click handlers; the row handler calls getID on it.
   */
  private CustomerModel customer;

  /**
   * Hinweis, wenn keine Umsätze vorhanden sind
   */
  private JLabel noSalesLabel = new JLabel("keine Umsätze");

  /**
   * Wenn "ShowOpenEntries" aktiviert ist,
   * erscheint hier der derzeitige Saldo
   */
  private JLabel saldoLabel = new JLabel();

  public SalesVolumePanel() {
    noSalesLabel.setForeground(new Color(180, 180, 180));
    saldoLabel.setVisible(false);
    saldoLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    saldoLabel.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        // Two checks must pass before the account opens: the user's account setting, and access to
        // this particular customer.
        if (Application.getUser().showCustomerAccount()) {
          if (Application.getAccessService().hasAccess(Application.getUser(), customer)) {
            Application.getMainFrame().showAccount();
          }
        }
      }
    });

    table.setVisible(false);
    table.setOpaque(false);
    table.setRowSelectionAllowed(false);
    table.setColumnSelectionAllowed(false);
    table.setShowGrid(false);
    table.setDefaultRenderer(Double.class, new DoubleCellRenderer());
    table.setDefaultRenderer(String.class, new StringCellRenderer());
    table.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    table.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        if (Application.getUser().showOrderStats()) {
          int row = table.rowAtPoint(e.getPoint());
          // rowAtPoint returns -1 for a click outside the rows, and such clicks are ignored.
          if (row > -1) {
            // This cast assumes setTableModel was given a SalesVolumesTableModel.
            SalesVolumesTableModel tableModel = (SalesVolumesTableModel) table.getModel();
            SalesPerYearModel model = tableModel.getValue(row);

            // The calendar starts at the current moment, and only the year and the day of the year
            // are changed, so both limits keep the current time of day. For a year of 365 days the
            // range runs from day 1 to day 365, and in a leap year it ends on day 366.
            GregorianCalendar cal = new GregorianCalendar();
            cal.set(GregorianCalendar.YEAR, model.getYear().intValue());
            // The year is set first, so getActualMaximum on the next step counts the days of the
            // clicked year.
            cal.set(GregorianCalendar.DAY_OF_YEAR, cal.getActualMinimum(GregorianCalendar.DAY_OF_YEAR));
            Date from = cal.getTime();
            cal.set(GregorianCalendar.DAY_OF_YEAR, cal.getActualMaximum(GregorianCalendar.DAY_OF_YEAR));
            Date until = cal.getTime();

            PositionReportFilterModel filter = new PositionReportFilterModel();
            // The report filter takes the customer ID as text.
            filter.setCustomerID(String.valueOf(customer.getID()));
            filter.setFromDate(from);
            filter.setToDate(until);
            StatsController.getInstance().showMonthlyReport(filter);
          }
        }
      }
    });

    JPanel iconPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    iconPanel.add(new JLabel(WJResources.getLoader().getIcon("images/component/salesvolume.png")));
    iconPanel.setOpaque(false);
    iconPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));

    JPanel innerPanel = new JPanel();
    innerPanel.setLayout(new BorderLayout(0, 0));
    innerPanel.setOpaque(false);
    innerPanel.add(noSalesLabel, BorderLayout.NORTH);
    innerPanel.add(saldoLabel, BorderLayout.SOUTH);
    innerPanel.add(table, BorderLayout.CENTER);
    innerPanel.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));

    panel.setLayout(new BorderLayout(0, 0));
    panel.setOpaque(false);
    panel.add(innerPanel, BorderLayout.CENTER);
    panel.add(iconPanel, BorderLayout.WEST);
    panel.setBorder(new ComponentBorder2(false));
  }

  public void setTableModel(TableModel model) {
    table.setModel(model);
    // The table visibility is not recalculated here, only when this model fires an event. Until
    // then the table stays hidden and the hint stays visible.
    model.addTableModelListener(new TableModelListener() {
      public void tableChanged(TableModelEvent e) {
        boolean visible = table.getModel().getRowCount() > 0;
        table.setVisible(visible);

        // The saldo appears only when there are rows and the user has open entries switched on;
        // otherwise it is hidden even if setSaldoText has set text.
        if (visible && Application.getUser().showOpenEntries()) {
          saldoLabel.setVisible(true);
        } else {
          saldoLabel.setVisible(false);
        }

        // The hint is always the opposite of the table, so exactly one of the two is visible.
        noSalesLabel.setVisible(!visible);
      }
    });
  }

  public void setSaldoText(String text) {
    saldoLabel.setText(text);
  }

  public void setModel(CustomerModel m) {
    customer = m;
  }

  public JComponent getView() {
    return panel;
  }

  //----------------------------------------------------------------------------------------------------

  private class DoubleCellRenderer extends WJDoubleTableCellRenderer {
    public DoubleCellRenderer() {
      setOpaque(false);
      setFont(GUI.CONTENT_BOLD_FONT);
    }

    /**
     * Empty, so cells get no selection painting; row selection is also switched off on the table.
     */
    public void paintSelection(int row, boolean isSelected) {
    }
  }

  private class StringCellRenderer extends WJStringTableCellRenderer {
    public StringCellRenderer() {
      setOpaque(false);
      setForeground(GUI.SUB_INFO_COLOR);
    }

    /**
     * Empty for the same reason as in the double renderer.
     */
    public void paintSelection(int row, boolean isSelected) {
    }
  }
}
