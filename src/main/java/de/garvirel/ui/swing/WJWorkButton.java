/*
 * Shows a toolbar-style button that rebuilds a popup menu from its list of actions on each mouse
 * press and opens it below the button. Actions and separators are kept in insertion order, so
 * changes to the list show up on the next press. The menu is rebuilt and shown only while the
 * button is enabled. destroy strips listeners and sets button and menu to null, so it must be the
 * last call.
 */
package de.garvirel.ui.swing;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.plaf.ButtonUI;

/**
 * button that opens a popup menu with a list of actions
 */
public class WJWorkButton {
	
  /**
   * Sentinel for a separator position; build recognises it by identity, so it never becomes a menu
   * item.
   */
  private static final Action SEPARATOR_PLACEHOLDER = new AbstractAction () {
    @Override
    public void actionPerformed (ActionEvent e) {
    }
  } ;

  private Collection<Action> actions = new LinkedList<>();

  /**
   * Reused across presses and refilled by build.
   */
  protected JPopupMenu menu = new JPopupMenu();
  protected JButton button = new JButton();
	
  public WJWorkButton () {
    this.button.addMouseListener (new ButtonMouseListener());
    this.button.setOpaque (false);
    this.button.setUI (new WJToolBarButtonUI (WJToolBarButtonUI.TYPE_STANDALONE_WIDE));
    this.button.setIcon (new Glyphicon ("\ue138"));
  }

  public void setText (String text) {
    this.button.setText (text);
  }

  public void setIcon (Icon icon) {
    this.button.setIcon (icon);
  }

  public void setUI (ButtonUI ui) {
    this.button.setUI (ui);
  }

  public void setToolTipText (String text) {
    this.button.setToolTipText (text);
  }

  public void setEnabled (boolean enabled) {
    this.button.setEnabled (enabled);
  }

  public void add (Action action) {
    this.actions.add (action);
  }

  public void addSeparator () {
    this.actions.add (SEPARATOR_PLACEHOLDER);
  }

  public JComponent getView () {
    return this.button;
  }

  public void destroy () {
    Component[] components = menu.getComponents();  
    for (int i = 0; i < components.length; i++) {
      // Any other component is taken to be a JMenuItem, since build adds only separators and
      // action items.
      if (!(components[i] instanceof JSeparator)) {
        JMenuItem mi = (JMenuItem) components[i];
        ActionListener[] _aListeners = mi.getActionListeners();
        for (int ii = 0; ii < _aListeners.length; ii++) {
          mi.removeActionListener (_aListeners[ii]);
        }
        PropertyChangeListener[] _pListeners = mi.getPropertyChangeListeners();
        for (int ii = 0; ii < _pListeners.length; ii++) {
          mi.removePropertyChangeListener (_pListeners[ii]);
        }
      }
    }
    
    PropertyChangeListener[] _pListeners = this.button.getPropertyChangeListeners();
    for (int i = 0; i < _pListeners.length; i++) {
      this.button.removePropertyChangeListener (_pListeners[i]);
    }
    MouseListener[] _mListeners = this.button.getMouseListeners();
    for (int i = 0; i < _mListeners.length; i++) {
      this.button.removeMouseListener (_mListeners[i]);
    }
    this.button = null;
    this.menu = null;
  }

  protected Collection<Action> getActions () {
    return this.actions;
  }

  protected void build()
  {
    if (this.button.isEnabled())
    {
      // Cleared first so repeated presses don't append the same items again.
      this.menu.removeAll();
      // Reads through getActions, so a subclass overriding it changes what the menu lists.
      for (Action action : getActions())
      {
        if (action == SEPARATOR_PLACEHOLDER)
          this.menu.addSeparator();
        else
          this.menu.add (action);
      }
    }
  }
  
	
  private class ButtonMouseListener extends MouseAdapter {

    @Override
    public void mousePressed (MouseEvent e) {
      build();
      if (button.isEnabled()) {
        // Opens 23 pixels below the button's top edge, just under its usual 24-pixel height.
        menu.show (button, 0, 23);
      }
    }
  }

}
