/*
 * Non-opaque checkbox labelled by toString of a non-null option, which it keeps for lookup.
 */
package de.garvirel.pleasure.editor.element.checkboxlist;

import de.garvirel.ui.swing.WJCheckBox;

public class WrappedModelCheckbox<T> extends WJCheckBox {

	private T model;

	public WrappedModelCheckbox(T m) {
		model = m;
		setText(model.toString());
		setOpaque(false);
	}

	public T getWrappedModel() {
		return model;
	}

}
