/*
 * Adapter that funnels every item-state change and every document insert, remove or attribute
 * change into one editPerformed call, so an editor can react to any edit the same way.
 */
package de.garvirel.pleasure.editor;

import java.awt.event.ItemEvent;

import javax.swing.event.DocumentEvent;

public abstract class AbstractEditListener implements EditListener {
    /**
     * Subclasses supply only this method; the four listener callbacks below all forward here.
     */
    @Override
	public abstract void editPerformed();

    @Override
	public void itemStateChanged(ItemEvent event) {
        editPerformed();
    }
    
    /* (non-Javadoc)
     * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
     */
    @Override
	public void insertUpdate(DocumentEvent e) {
        editPerformed();
    }

    /* (non-Javadoc)
     * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
     */
    @Override
	public void removeUpdate(DocumentEvent e) {
        editPerformed();
    }

    /* (non-Javadoc)
     * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
     */
    @Override
	public void changedUpdate(DocumentEvent e) {
        editPerformed();
    }

}
