/*
 * Renders numeric cells right-aligned using the GUI default number format, with a row-based
 * background that alternates between two colours and a third colour for selected rows.
 */
package de.garvirel.pleasure.mainwindow.subscription.report.table;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.table.WJAbstractTableCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer für Zahlenwerte, rechtsbündig mit wechselnder Zeilenfarbe
 */
class ValueRenderer implements TableCellRenderer {

   public final static Color DEFAULT_BACKGROUND = Color.white;
   public final static Color ALTERNATE_BACKGROUND = new Color(230,240,250);
   public final static Color SELECTED_BACKGROUND = new Color(190, 205, 235);

   /**
    * One panel and label are reused for every cell; the caller gets the same component each time,
    * with its text and background overwritten.
    */
   private JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
   private JLabel label = new JLabel();
   
   public ValueRenderer() {
      panel.add(label);
      panel.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 4));
   }

   public Component getTableCellRendererComponent(JTable table, Object value, 
         boolean isSelected, boolean hasFocus, int row, int column) {
      // The cell value must be a Double; anything else fails the cast before any formatting
      // happens.
      Double amount = (Double)value;
      label.setText(GUI.getDefaultNumberformat().format(amount));
      if (isSelected) {
         panel.setBackground(WJAbstractTableCellRenderer.SELECTED_BACKGROUND);
      } else {
         // Even rows, starting at row 0, get the alternate colour and odd rows the default one.
         if (row % 2 == 0) {
            panel.setBackground(WJAbstractTableCellRenderer.ALTERNATE_BACKGROUND);
         } else {
            panel.setBackground(WJAbstractTableCellRenderer.DEFAULT_BACKGROUND);
         }
      }
      return panel;
   }
}
