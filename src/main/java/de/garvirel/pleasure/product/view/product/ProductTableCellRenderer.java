/*
 * Renders a product as a bold title above a secondary line drawn in the sub-info color. One panel
 * and its two labels are built once and refilled on each call, so the returned component only
 * reflects the last cell asked for.
 */
package de.garvirel.pleasure.product.view.product;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.table.WJAbstractTableCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.lang.StringUtils;

public class ProductTableCellRenderer implements TableCellRenderer {

  private JLabel mainLabel;
  private JLabel descriptionLabel;
  private JPanel mainPanel;

  public ProductTableCellRenderer() {
    mainLabel = new JLabel();
    descriptionLabel = new JLabel();
    mainLabel.setFont(GUI.CONTENT_BOLD_FONT);
    descriptionLabel.setForeground(GUI.SUB_INFO_COLOR);
    FormLayout layout = new FormLayout("p", "p, p");
    CellConstraints cc = new CellConstraints();
    mainPanel = new JPanel(layout);
    mainPanel.add(mainLabel, cc.xy(1, 1));
    mainPanel.add(descriptionLabel, cc.xy(1, 2));
    mainPanel.setOpaque(true);
    mainPanel.setBorder(BorderFactory.createEmptyBorder(2, 3, 2, 1));
  }

  public Component getTableCellRendererComponent(JTable table, Object value,
      boolean isSelected, boolean hasFocus, int row, int column) {
    // Values of other types keep whatever text the previous cell left in the labels; only the
    // background is updated.
    if (value instanceof ProductModel) {
      ProductModel model = (ProductModel) value;
      mainLabel.setText(model.getTitle());
      // The sub line falls back from description to barcode to a single space, so the second label
      // never has empty text and still takes up a line's height.
      if (StringUtils.isBlank(model.getDescription())) {
        if (StringUtils.isBlank(model.getBarcode())) {
          descriptionLabel.setText(" ");
        } else {
          descriptionLabel.setText(model.getBarcode());
        }
      } else {
        descriptionLabel.setText(model.getDescription());
      }
    }
    mainPanel.setBackground(getBackground(isSelected, row));
    return mainPanel;
  }

  /**
   * Selection wins; otherwise even rows (0, 2, …) get the alternate background and odd rows the
   * default one.
   */
  private Color getBackground(boolean isSelected, int row) {
    if (isSelected) {
      return WJAbstractTableCellRenderer.SELECTED_BACKGROUND;
    }
    if (row % 2 == 0) {
      return WJAbstractTableCellRenderer.ALTERNATE_BACKGROUND;
    }
    return WJAbstractTableCellRenderer.DEFAULT_BACKGROUND;
  }
}
