/*
 * Builds the panel that shows the filter table with its header on top. A click on a row passes
 * that row's filter to the controller. The controller creates the view and then calls setModel,
 * which labels and sizes the columns that the model supplies.
 */
package de.garvirel.pleasure.mainwindow.todo;

import de.garvirel.pleasure.gui.element.PleasureTable;
import de.garvirel.ui.border.LineBorder;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

public class FilterView {

  /**
   * This first panel is replaced in the constructor by one that uses a BorderLayout.
   */
  private JPanel _panel = new JPanel();
  private JTable _table = new PleasureTable();
  private UserToDoController _controller;

  // ################################################################
  // # Constructor
  // ################################################################
  public FilterView(UserToDoController c) {
    _controller = c;

    _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // The renderer is bound by class. It applies because FilterTableModel reports FilterWrapper as
    // the class of every column.
    _table.setDefaultRenderer(FilterWrapper.class, new FilterCellRenderer());
    _table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

    _table.addMouseListener(new SelectionListener());

    _panel = new JPanel(new BorderLayout());
    _panel.setBorder(new LineBorder());
    // The header is added by hand because the table is not placed in a scroll pane, which would
    // normally show it.
    _panel.add(_table.getTableHeader(), BorderLayout.NORTH);
    _panel.add(_table, BorderLayout.CENTER);
    _panel.setOpaque(false);
  }

  // ################################################################
  // # Code
  // ################################################################
  public JComponent getView() {
    return _panel;
  }

  public void setModel(TableModel model) {
    _table.setModel(model);
    // Labels and widths are set after setModel because installing a model recreates the table's
    // columns, which drops earlier header values.
    _table.getColumnModel().getColumn(0).setHeaderValue("Filter");
    _table.getColumnModel().getColumn(1).setHeaderValue("Aufgaben");

    _table.getColumnModel().getColumn(0).setPreferredWidth(140);
    _table.getColumnModel().getColumn(1).setPreferredWidth(60);
  }

  // ################################################################
  // # SelectionListener
  // ################################################################
  private class SelectionListener extends MouseAdapter {

    public void mouseClicked(MouseEvent e) {
      // rowAtPoint returns -1 for a point outside every row.
      int row = _table.rowAtPoint(e.getPoint());
      // click below the last row
      if (row < 0) return;
      // Column 0 is read, but both columns hold the same wrapper, so the clicked column does not
      // matter.
      Object o = _table.getModel().getValueAt(row, 0);
      if (o instanceof FilterWrapper) {
        FilterWrapper wrap = (FilterWrapper) o;
        _controller.applyFilter(wrap.getFilter());
      }
    }
  }
}
