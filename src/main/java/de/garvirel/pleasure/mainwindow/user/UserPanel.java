/*
 * Shows every user from the user service in a single-selection list drawn by UserListCellRenderer,
 * inside a transparent panel with six-pixel padding. The panel registers itself as a change
 * listener on the service and reloads the whole list from getAll() on each change, so the list
 * follows the service without being patched entry by entry.
 */
package de.garvirel.pleasure.mainwindow.user;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.service.UserService;
import de.garvirel.ui.border.LineBorder;
import de.garvirel.ui.model.CollectionListModel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class UserPanel extends JPanel implements ModelChangeListener
{
  private JList<UserModel>        _list;
  private UserService             _service;
  private CollectionListModel<UserModel> _listModel;
  
  public UserPanel()
  {
    super(new BorderLayout());
    _list = new JList<>();
    _service = ModelHelper.getServices().getUserService();
    _listModel = new CollectionListModel<>();
    // The list model already exists at this point, so a change event that arrives from here on
    // finds it ready to receive data.
    _service.addModelChangeListener(this);
    _listModel.setData(_service.getAll());
    _list.setModel(_listModel);
    _list.setCellRenderer(new UserListCellRenderer());
    _list.setVisibleRowCount(8);
    _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    _list.setBorder(new LineBorder());
    setOpaque(false);
    setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    add(_list, BorderLayout.CENTER);
  }
  
  @Override
  public void modelChanged(ModelChangeEvent e)
  {
    // The event's contents are not used; any change replaces the full data set with the service's
    // current list.
    _listModel.setData(_service.getAll());
  }
}
