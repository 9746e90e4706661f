package de.garvirel.pleasure.mainwindow.activityrecord.view;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

/**
 * An action that serves as a proxy for another action.
 */
public class ProxyAction extends AbstractAction {

  private Action action;

  /**
   * Constructor.
   * 
   * @param name
   *          name of the action
   * @param icon
   *          icon of the action
   * @param shortDescription
   *          short description of the action
   */
  public ProxyAction(String name, Icon icon, String shortDescription) {
    if (name != null) {
      putValue(Action.NAME, name);
    }
    if (icon != null) {
      putValue(Action.SMALL_ICON, icon);
    }
    if (shortDescription != null) {
      putValue(Action.SHORT_DESCRIPTION, shortDescription);
    }
  }

  /**
   * Set the action to be proxied.
   * 
   * @param a
   *          the action to be proxied
   */
  public void setAction(Action a) {
    action = a;
    setEnabled(action.isEnabled());

    action.addPropertyChangeListener(new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent evt) {
        if ("enabled".equals(evt.getPropertyName())) {
          // Follows the wrapped action's enabled flag from then on.
          ProxyAction.this.setEnabled((Boolean) evt.getNewValue());
        }
      }
    });
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // Does nothing until an action has been set.
    if (action != null) {
      action.actionPerformed(e);
    }
  }
}
