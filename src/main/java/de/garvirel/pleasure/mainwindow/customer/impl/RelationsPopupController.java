/*
 * Right-click menu for the relations table with a show item and a delete item. A mouse press or
 * release that the platform marks as a popup trigger records the table object in the row under the
 * pointer and opens the menu there. When an item is chosen, the remembered object is used only if
 * it is a Long customer ID. Show opens that customer through the component, and delete removes the
 * relation from the component's current customer model.
 */
package de.garvirel.pleasure.mainwindow.customer.impl;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.mainwindow.customer.renderer.ComponentTable;
import de.garvirel.ui.model.SortedListTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class RelationsPopupController extends MouseAdapter implements ActionListener {

  private ComponentTable _table;
  private SortedListTableModel _tableModel;
  private RelationsComponent _component; 
  
  private JPopupMenu _menu = new JPopupMenu();
  private JMenuItem _miShow = new JMenuItem(Application.getResources().getString("show.customer"));
  private JMenuItem _miDelete = new JMenuItem(Application.getResources().getString("delete.relation"));

  /**
   * Row object captured at the last popup trigger and read when a menu item fires.
   */
  private Object _selection = null;
  
  public RelationsPopupController(RelationsComponent component, ComponentTable table, SortedListTableModel tableModel) {
    _table = table;
    _tableModel = tableModel;
    _component = component;
    
    _menu.add(_miShow).addActionListener(this);
    _menu.add(_miDelete).addActionListener(this);
    
    _table.addMouseListener(this);
  }
  
  /**
   * Both press and release are forwarded because platforms differ in which of them reports the
   * popup trigger.
   */
  public void mousePressed(MouseEvent e) {
    handleMouseEvent(e);
  }

  public void mouseReleased(MouseEvent e) {
    handleMouseEvent(e);
  }

  private void handleMouseEvent(MouseEvent e) {
    if (e.isPopupTrigger()) {
      // The row comes from the click point, so the menu acts on the row under the pointer rather
      // than the table selection.
      int row = _table.rowAtPoint(e.getPoint());
      _selection = _tableModel.getObjectForIndex(row);
      _menu.show(e.getComponent(), e.getX(), e.getY());
    }
  }

  public void actionPerformed(ActionEvent e) {
    // Any selection that is not a Long, including null, makes both items do nothing.
    if (_selection instanceof Long) {
      Long id = (Long)_selection;
      
      // The source is compared by identity with the two menu items.
      if (e.getSource() == _miShow) {
        _component.edit(id);
      }
      else if (e.getSource() == _miDelete) {
        _component.getModel().removeRelation(id);
      }
    }
    
  }

}
