package de.garvirel.ui.swing;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * DocumentListener that routes every change of the document (insert, remove, attribute change)
 * to {@link #changedUpdate(DocumentEvent)}.
 */
public abstract class DocumentChangeAdapter implements DocumentListener {

	public void insertUpdate(DocumentEvent e) {
		changedUpdate(e);
	}

	public void removeUpdate(DocumentEvent e) {
		changedUpdate(e);
	}

	/**
	 * Also called for inserts and removals; e.getType() tells them apart if needed.
	 */
	public abstract void changedUpdate(DocumentEvent e);
}
