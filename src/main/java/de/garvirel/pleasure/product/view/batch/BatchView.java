/*
 * Places a PleasureTable in a lined scroll pane on a transparent panel with a 10-pixel margin.
 * Callers plug in a BatchTableModel through setModel and place the panel they get from getView.
 */
package de.garvirel.pleasure.product.view.batch;

import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.gui.element.PleasureTable;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Scrolling table of the batch quantities, shown in the product's "Lagerbestand" tab.
 */
public class BatchView
{
  private final JPanel panel = new JPanel(new BorderLayout());
  private final JTable table = new PleasureTable();

  public BatchView()
  {
    // All columns resize together with the table, so both columns share its width.
    this.table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    this.panel.add(new LinedScrollPane(this.table), BorderLayout.CENTER);
    // Not opaque, so the parent's background shows through the margin.
    this.panel.setOpaque(false);
    this.panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
  }

  public void setModel(BatchTableModel model)
  {
    this.table.setModel(model);
  }

  public JComponent getView()
  {
    return this.panel;
  }
}
