/*
 * Toolbar action that carries its own name, icon and tooltip but forwards clicks to a target
 * action supplied later, mirroring the target's enabled state; before setAction it does nothing
 * when fired.
 */
package de.garvirel.pleasure.project.view;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public class ProxyAction extends AbstractAction {

    private Action action;
    
    
    public ProxyAction(final String name, final Icon icon, final String shortDescription) {
        
        // Null arguments leave the key unset rather than storing null.
        if (name != null) putValue(NAME, name);
        if (icon != null) putValue(SMALL_ICON, icon);
        if (shortDescription != null) putValue(SHORT_DESCRIPTION, shortDescription);
    }
    
    
    public void setAction(final Action a) {
        
        this.action = a;
        
        // Copy the current state first, because the listener below only reports later changes.
        this.setEnabled(action.isEnabled());
        action.addPropertyChangeListener(new PropertyChangeListener() {
            
            public void propertyChange(PropertyChangeEvent evt) {

                if ("enabled".equals(evt.getPropertyName())) {
                    
                    setEnabled((Boolean)evt.getNewValue());
                }
            }
        });
    }

    
    public void actionPerformed(ActionEvent e) {

        if (action != null) action.actionPerformed(e);
    }
}
