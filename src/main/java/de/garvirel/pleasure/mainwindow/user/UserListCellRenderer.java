/*
 * Renders each user in a list with one shared label that is restyled for every cell. Online users
 * get the online icon, a bold font and black text, and offline users get the offline icon, the
 * regular font and the sub-info colour. Selected rows get the selection background and a tooltip
 * offering to write a message to that user.
 */
package de.garvirel.pleasure.mainwindow.user;

import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.util.WJResources;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class UserListCellRenderer implements ListCellRenderer
{
  /**
   * One label is reused for every cell, so each call must set every property it touches, or values
   * from the previously painted cell would carry over.
   */
  private JLabel  label;
  private Icon    onlineIcon;
  private Icon    offlineIcon;
  
  public UserListCellRenderer()
  {
    label = new JLabel();
    onlineIcon = WJResources.getLoader().getIcon("images/messages/online.png");
    offlineIcon = WJResources.getLoader().getIcon("images/messages/offline.png");
    // Without opacity the per-cell background would not be painted, and selected rows would look
    // unselected.
    label.setOpaque(true);
    label.setIconTextGap(3);
    label.setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 1));
  }

  @Override
  public Component getListCellRendererComponent(JList list, Object value,
                                                int index, boolean sel, boolean focus)
  {
    // The list must hold only UserModel entries; any other value makes this cast throw
    // ClassCastException.
    UserModel model = (UserModel) value;
    label.setText(model.toString());
    if (model.getOnline())
    {
      label.setIcon(onlineIcon);
      label.setFont(GUI.CONTENT_BOLD_FONT);
      label.setForeground(Color.BLACK);
    }
    else
    {
      label.setIcon(offlineIcon);
      label.setFont(GUI.CONTENT_FONT);
      label.setForeground(GUI.SUB_INFO_COLOR);
    }
    if (sel)
    {
      label.setToolTipText("Nachricht an " + model.getFullName() + " schreiben");
    }
    else 
    {
      // The tooltip has to be cleared for unselected rows because the label is shared and would
      // otherwise keep the last selected user's text.
      label.setToolTipText("");
    }
    label.setBackground((sel ? GUI.SELECTION_BG_COLOR : Color.white));
    return label;
  }
}
