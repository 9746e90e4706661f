/*
 * Renders each LicenseModel in a list as a two-line cell: the corporation name in bold, with a
 * "host : port / database" line underneath. One panel and its labels are reused for every cell, so
 * each call resets the border and colours before filling in the text.
 */
package de.garvirel.pleasure.license;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.sets.FadingBorder;
import de.garvirel.ui.swing.WJFormBuilder;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;

public class LicenseListCellRenderer implements ListCellRenderer {
  private JPanel panel = new JPanel();
  private JLabel corporationLabel = new JLabel();

  private JLabel serverInfo = new JLabel();

  private Border selectedBorder = new FadingBorder(new Color(0, 83, 208));
  private Border defaultBorder = BorderFactory.createEmptyBorder(1, 0, 0, 0);

  public LicenseListCellRenderer() {
    // The labels sit in column 2 on rows 2 and 4; the zero-height row 3 keeps the two lines tight
    // together.
    String rows = "1dlu, pref, 0, pref, 1dlu";
    String cols = "2dlu, 300px, 10dlu";

    FormLayout layout = new FormLayout(cols, rows);
    WJFormBuilder builder = new WJFormBuilder(layout);

    corporationLabel.setFont(GUI.CONTENT_BOLD_FONT);

    builder.add(corporationLabel, 2, 2);
    builder.add(serverInfo, 2, 4);

    panel = builder.getPanel();
    panel.setBackground(Color.white);
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value,
      int index, boolean isSelected, boolean cellHasFocus) {
    if (value instanceof LicenseModel) {
      LicenseModel model = (LicenseModel) value;

      // Selection is shown by the blue FadingBorder and white text rather than by a background
      // change.
      if (isSelected) {
        panel.setBorder(selectedBorder);
        corporationLabel.setForeground(Color.white);
        serverInfo.setForeground(Color.white);
      } else {
        panel.setBorder(defaultBorder);
        corporationLabel.setForeground(Color.black);
        serverInfo.setForeground(GUI.SUB_INFO_COLOR);
      }

      // A zero checksum, as when a stored license had no checksum value, overrides the colours
      // even for a selected cell.
      if (model.getChecksum() == 0) {
        corporationLabel.setForeground(GUI.NEGATIVE_SIGNAL_COLOR);
        serverInfo.setForeground(GUI.NEGATIVE_SIGNAL_COLOR);
      }

      corporationLabel.setText(model.getCorporation());
      StringBuffer sb = new StringBuffer();
      sb.append(model.getHost());
      sb.append(" : ");
      sb.append(model.getPort());
      sb.append(" / ");
      sb.append(model.getDatabase());
      serverInfo.setText(sb.toString());
    } else {
      // Any other value, including null, shows fixed sample text.
      corporationLabel.setText("Dummy GmbH");
      serverInfo.setText("localhost:5432/pleasure");
    }
    return panel;
  }
}
