/*
 * Editor view for administration panels that can also be enabled or disabled.
 */
package de.garvirel.pleasure.administration;

import de.garvirel.pleasure.editor.EditorView;

public interface AdministrationEditorView<T> extends EditorView<T> {
	void setEnabled(boolean b);
}
