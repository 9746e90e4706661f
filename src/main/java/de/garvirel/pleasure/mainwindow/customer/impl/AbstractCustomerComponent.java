/*
 * Base for customer-list sections that show a customer's data as a table, with an add icon on the
 * left, a collapsed header and a "show more" label. Subclasses call init with their table model
 * and supply column widths, list data, a code and an action. A change of the customer model, of
 * the expanded state or a call to setModel queues an update on a single background thread. That
 * update fetches the list through getListData off the event thread and then rebuilds header, table
 * and label on the event thread. The expanded state is kept per component code in user
 * preferences.
 */
package de.garvirel.pleasure.mainwindow.customer.impl;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.element.ComponentBorder2;
import de.garvirel.pleasure.mainwindow.customer.CustomerComponent;
import de.garvirel.pleasure.mainwindow.customer.element.CollapsedComponentHeader;
import de.garvirel.pleasure.mainwindow.customer.element.ComponentAddIcon;
import de.garvirel.pleasure.mainwindow.customer.element.ComponentPopupController;
import de.garvirel.pleasure.mainwindow.customer.renderer.ComponentTable;
import de.garvirel.pleasure.mainwindow.customer.renderer.ComponentTableModel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Collection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Basisklasse für Komponenten der Kundenliste mit variabler Tabelle und Anzeige
 */
public abstract class AbstractCustomerComponent<T> implements CustomerComponent<T>, ModelChangeListener {

  /**
   * setModel moves the change listener from the previous model to the new one.
   */
  protected CustomerModel customerModel = null;
  protected ComponentAddIcon addIcon = new ComponentAddIcon(this);
  protected ComponentTable table;
  protected ComponentTableModel<T> tableModel;
  protected CollapsedComponentHeader collapsedHeader;
  protected boolean expanded = false;
  protected JLabel showMoreLabel = new JLabel();

  private JPanel view = new JPanel();
  /**
   * The preferences node follows the package of the runtime subclass. Its key is the component
   * code plus "_VISIBLE".
   */
  private Preferences prefs = Preferences.userNodeForPackage(getClass());
  /**
   * A value of -1 means no row limit; any other value is applied with a tolerance in UpdateRunner.
   */
  private int maxRows = -1;
  /**
   * With a single thread, queued updates run one after another in the order they were queued.
   */
  private final ExecutorService executor = Executors.newSingleThreadExecutor();

  protected void init(ComponentTableModel<T> model) {
    tableModel = model;
    
    collapsedHeader = new CollapsedComponentHeader(this);
    table = createTable();
    // The popup controller is created only for what its constructor sets up; no reference to it is
    // kept.
    new ComponentPopupController<T>(this, table, tableModel);

    JPanel contentPanel = new JPanel(new BorderLayout(0, 0));
    contentPanel.add(collapsedHeader, BorderLayout.NORTH);
    contentPanel.add(table, BorderLayout.CENTER);
    contentPanel.setOpaque(false);

    JPanel iconPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    iconPanel.add(addIcon);
    iconPanel.setOpaque(false);
    iconPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 5));

    view.setLayout(new BorderLayout(0, 0));
    view.add(iconPanel, BorderLayout.WEST);
    view.add(contentPanel, BorderLayout.CENTER);
    view.add(showMoreLabel, BorderLayout.SOUTH);
    view.setOpaque(false);
    view.setBorder(getBorder());

    showMoreLabel.setVisible(false);
    showMoreLabel.setBorder(BorderFactory.createEmptyBorder(0, 37, 0, 0));
    // Placeholder text; UpdateRunner writes the real remaining count before it shows the label.
    showMoreLabel.setText("und 45 weitere ...");
    showMoreLabel.setForeground(GUI.COMPONENT_LABEL_COLOR);
    showMoreLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    showMoreLabel.addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
        showMoreLabel.setForeground(GUI.OVER_COLOR);
      }

      public void mouseExited(MouseEvent e) {
        showMoreLabel.setForeground(GUI.COMPONENT_LABEL_COLOR);
      }
    });

    // Restores the saved state, expanded by default. This also writes the state back and queues
    // the first update, so getCode must already work and the table and header must already exist.
    setExpanded(prefs.getBoolean(getCode() + "_VISIBLE", true));
  }

  public String createTooltipText(T object) {
    return null;
  }

  /**
   * Listeners are added, not replaced, so every listener passed here receives clicks on the label.
   */
  public void setMaxRowsExceededListener(MouseListener l) {
    showMoreLabel.addMouseListener(l);
  }

  public void setMaxRows(int i) {
    maxRows = i;
  }

  public Border getBorder() {
    return new ComponentBorder2();
  }

  public JComponent getView() {
    return view;
  }

  public void modelChanged(ModelChangeEvent e) {
    update();
  }

  /**
   * The model must not be null, because a listener is added to it directly. The action is enabled
   * at once, and the queued update then disables it again if the customer is new.
   */
  public void setModel(CustomerModel model) {
    if (customerModel != null) {
      customerModel.removeModelChangeListener(this);
    }
    customerModel = model;
    customerModel.addModelChangeListener(this);
    getAction().setEnabled(true);
    update();
  }

  public void setExpanded(boolean b) {
    expanded = b;
    // The state is saved under the component's code immediately, so it is restored the next time
    // init runs.
    prefs.putBoolean(getCode() + "_VISIBLE", expanded);
    update();
  }

  /**
   * Breiten der Tabellen-Spalten
   */
  protected abstract int[] getColumnWidths();

  protected abstract Collection<T> getListData();

  protected int getDefaultSortColumnIndex() {
    return 0;
  }

  public CustomerModel getCustomerModel() {
    return customerModel;
  }

  /**
   * Returns at once; the actual work happens later, first on the executor thread and then on the
   * event thread.
   */
  private void update() {
    executor.execute(new UpdateRunner());
  }

  //----------------------------------------------------------------------------------------------------------------

  protected ComponentTable createTable() {
    // Overridable factory called from init after tableModel is assigned, so overrides can use it.
    return new ComponentTable(this, tableModel, getColumnWidths());
  }

  //----------------------------------------------------------------------------------------------------------------

  private class UpdateRunner implements Runnable {
    public void run() {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          // Each update starts by showing the header with item count -1 and hiding the table until
          // the data has been evaluated.
          collapsedHeader.setItemCount(-1);
          collapsedHeader.setVisible(true);
          table.setVisible(false);
        }
      });

      if (customerModel == null) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            showMoreLabel.setVisible(false);
            collapsedHeader.setItemCount(0);
          }
        });
      } else {
        // The list is fetched on the worker thread, and the event-thread task below uses this same
        // collection.
        final Collection data = getListData();

        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            showMoreLabel.setVisible(false);
            // The create action stays disabled for a customer that is still new.
            getAction().setEnabled(!customerModel.isNew());

            if (expanded) {
              if (data.size() == 0) {
                collapsedHeader.setItemCount(0);
                collapsedHeader.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                collapsedHeader.setVisible(true);
                table.setVisible(false);
              } else {
                table.setVisible(true);
                collapsedHeader.setVisible(false);

                // Example with maxRows 10, which gives a tolerance of 5. With 12 rows, 12 < 15, so
                // the limit becomes 15 and every row shows without the label. With 15 or 20 rows,
                // the limit is 10, and the label reads "und 5 weitere ..." or "und 10 weitere
                // ...". With 10 rows or fewer, the table model's limit is not touched.
                if (maxRows != -1) {
                  int rowCount = data.size();
                  if (rowCount > maxRows) {
                    int toleranceRows = maxRows / 2;
                    if (rowCount < maxRows + toleranceRows) {
                      tableModel.setMaxRows(maxRows + toleranceRows);
                    } else {
                      int remaining = rowCount - maxRows;
                      showMoreLabel.setText("und " + remaining + " weitere ...");
                      showMoreLabel.setVisible(true);
                      tableModel.setMaxRows(maxRows);
                    }
                  }
                }
              }
            } else {
              // A collapsed section shows only the item count in its header.
              collapsedHeader.setItemCount(data.size());
              collapsedHeader.setVisible(true);
              table.setVisible(false);
            }

            // The data reaches the table model whether the section is collapsed or expanded, and
            // only after any row limit has been set.
            tableModel.setData(data);
            view.validate();
            view.repaint();
          }
        });
      }
    }
  }
}
