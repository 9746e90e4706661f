/*
 * Renders each entry of a Swing list as one reusable panel: a product's stock number and bold
 * title in an HTML label, followed by a grey price count, with an icon on the right. The panel and
 * its labels are built once in the constructor and rewritten on every call, so the list paints all
 * rows with the same component.
 */
package de.garvirel.pleasure.gui.dialog.product;

import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public class ProductWithPriceCountCellRenderer implements ListCellRenderer {

   /**
    * Created once and shared by every row, so each call must set every label it uses, or text from
    * the previous row stays.
    */
   private JLabel _mainLabel, _subLabel, _iconLabel;
   private Icon _arrowIcon;
   private JPanel _mainPanel;


   public ProductWithPriceCountCellRenderer() {
      _mainLabel = new JLabel();
      _subLabel = new JLabel();
      _arrowIcon = WJResources.getLoader().getIcon("images/messages/offline.png");
      _iconLabel = new JLabel(_arrowIcon);
      _mainPanel = new JPanel();

      _subLabel.setForeground(GUI.SUB_INFO_COLOR);

      // Left-aligned flow with zero gaps keeps the two labels together; the 5-pixel strut is the
      // only space between them.
      JPanel subPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
      subPanel.add(_mainLabel);
      subPanel.add(Box.createHorizontalStrut(5));
      subPanel.add(_subLabel);
      // Transparent so that the main panel's background, chosen per row, shows through behind the
      // labels.
      subPanel.setOpaque(false);
      subPanel.setBorder(BorderFactory.createEmptyBorder(2, 1, 2, 1));

      _mainPanel.setLayout(new BorderLayout());
      _mainPanel.add(subPanel, BorderLayout.CENTER);
      _mainPanel.add(_iconLabel, BorderLayout.EAST);
      // Must be opaque, or the selection background set in the renderer would not be painted.
      _mainPanel.setOpaque(true);
   }

   public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellhasFocus) {

      if(value instanceof ProductModel) {
         ProductModel model = (ProductModel)value;


         StringBuffer sb = new StringBuffer();
         sb.append("<html>");
         sb.append(model.getStockNo());
         sb.append(" <b>");
         sb.append(model.getTitle());
         sb.append("</b></html>");

         _mainLabel.setText(sb.toString());

         Set prices = model.getPrices();
         // A null or empty price set shows "(leer)"; otherwise the count is shown, e.g. a product
         // with three prices gives "(3)".
         if(prices != null && prices.size() != 0) {
            _subLabel.setText("(" + prices.size() + ")");
         } else {
            _subLabel.setText("(leer)");
         }

         _mainPanel.setBackground(isSelected ? GUI.SELECTION_BG_COLOR : Color.white);

      } else {
         _mainLabel.setText("someOrderNo: " + String.valueOf(value));
         _iconLabel.setIcon(_arrowIcon);
         _subLabel.setText("(123)");
      }
      return _mainPanel;
   }



}
