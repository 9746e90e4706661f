/*
 * Scroll pane with no border, a vertical bar only when needed and never a horizontal one; neither
 * the pane nor its viewport takes keyboard focus.
 */
package de.garvirel.pleasure.gui.element;

import java.awt.Component;

import javax.swing.JScrollPane;

public class NoBorderScrollPane extends JScrollPane { 
    public NoBorderScrollPane(Component view) {
        super(view);
        setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        setBorder(null);
        
        // Keeping focus off the pane and viewport leaves keyboard focus to the components in the
        // view.
        setFocusable(false);
        getViewport().setFocusable(false);
    }    
}
