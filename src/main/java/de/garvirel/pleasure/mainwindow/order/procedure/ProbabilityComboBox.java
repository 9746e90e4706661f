/*
 * Offers a fixed choice of probabilities, shown as percentages, with a blank entry meaning none.
 * The renderer formats each Double as a percent, and getSelectedProbability returns the chosen
 * Double or null.
 */
package de.garvirel.pleasure.mainwindow.order.procedure;

import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;

import java.awt.Component;
import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class ProbabilityComboBox extends WJComboBox {

  public ProbabilityComboBox() {
    CollectionComboBoxModel<Double> model = new CollectionComboBoxModel<Double>();
    List<Double> list = new LinkedList<Double>();
    // The null entry stands for no probability. It is rendered as a single space so its row keeps
    // the same height as the percent rows.
    list.add(null);
    list.add(new Double(0.0));
    list.add(new Double(0.25));
    list.add(new Double(0.50));
    list.add(new Double(0.75));
    list.add(new Double(1.0));
    model.setData(list);
    setModel(model);

    setRenderer(new DefaultListCellRenderer() {
      // Each renderer has its own percent format, turning 0.25 into "25%" and 1.0 into "100%".
      private NumberFormat format = NumberFormat.getPercentInstance();

      @Override
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        if (value instanceof Double) {
          Double probability = (Double) value;
          setText(format.format(probability));
        } else {
          setText(" ");
        }
        return this;
      }
    });
  }

  /**
   * This returns null for the blank entry and for any selected object that is not a Double.
   */
  public Double getSelectedProbability() {
    Object value = getSelectedItem();
    if (value instanceof Double) {
      return (Double) value;
    }
    return null;
  }

}
