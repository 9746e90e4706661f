/*
 * One callback for both item changes and document changes.
 */
package de.garvirel.pleasure.editor;

import java.awt.event.ItemListener;

import javax.swing.event.DocumentListener;

public interface EditListener extends ItemListener, DocumentListener {
    void editPerformed();
}
