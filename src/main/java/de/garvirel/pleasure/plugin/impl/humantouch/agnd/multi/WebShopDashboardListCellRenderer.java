/*
 * Renders a dashboard row as a panel with the bold title on the left and the pending order text on
 * the right. The panel and its two labels are built once and reused for every cell. Because of
 * that, each call must reset the text and both colors for its own row, or values from the previous
 * row would show through.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.agnd.multi;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.dashboard.DashboardView;

import java.awt.Component;
import java.awt.Font;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

import net.miginfocom.swing.MigLayout;

class WebShopDashboardListCellRenderer implements ListCellRenderer {

  protected SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.");

  protected JLabel titleLabel;
  protected JLabel infoLabel;
  protected JPanel panel;
  
  public WebShopDashboardListCellRenderer(){
    titleLabel = new JLabel();
    infoLabel = new JLabel();
    panel = new JPanel();
    
    // "wrap 2" puts the title and info labels side by side in one row. "width 120!" fixes the
    // title column at 120 pixels.
    panel.setLayout(new MigLayout("wrap 2, gap 1, insets 0"));
    panel.add(titleLabel, "width 120!");
    panel.add(infoLabel);
    panel.setOpaque(false);
    panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));
    
    // Both labels share this 13-point plain font, and the title uses a bold variant derived from
    // it.
    Font font = GUI.getFont(Font.PLAIN, 13, "Helvetica Neue", "Helvetica", "Tahoma", "Calibri", "Arial");
    
    titleLabel.setForeground(DashboardView.LABEL_COLOR);
    titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 4)); // right is gap between label and value
    titleLabel.setFont(font.deriveFont(Font.BOLD));

    infoLabel.setForeground(DashboardView.DARK_LABEL_COLOR);
    infoLabel.setFont(font);
  }
  
  @Override
  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

    // Every list entry is assumed to be a WebShopDashBoardModel; any other value throws
    // ClassCastException.
    WebShopDashBoardModel model = (WebShopDashBoardModel)value;
    
    titleLabel.setText(model.getTitle());
    // A zero count shows "keine" in the muted label color whatever the selection. Otherwise
    // exactly 1 gets the singular text and, for example, 3 gives "3 neue Bestellungen", shown in
    // the link color when selected.
    if(model.getTransferCount() == 0){
      infoLabel.setText("keine");
      infoLabel.setForeground(DashboardView.LABEL_COLOR);
      titleLabel.setForeground(DashboardView.LABEL_COLOR);
    } else {
      if(model.getTransferCount() == 1){
        infoLabel.setText("1 neue Bestellung");
      } else {
        infoLabel.setText(model.getTransferCount() + " neue Bestellungen");
      }

      titleLabel.setForeground(isSelected ? GUI.LINK_COLOR : DashboardView.LABEL_COLOR);
      infoLabel.setForeground(isSelected ? GUI.LINK_COLOR : DashboardView.DARK_LABEL_COLOR);
    }
    
    return panel;
  }

}
