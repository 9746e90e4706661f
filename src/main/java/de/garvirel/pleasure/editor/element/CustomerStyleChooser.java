/*
 * Shows one check box for each visible customer-list style from the style service, and returns the
 * checked styles as the selection.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.pleasure.editor.element.checkboxlist.CheckBoxPanel;

import java.awt.Component;
import java.util.Collection;

/**
 * Auswahl eines oder mehrerer Stile für Kundenlisten (z.B. Etiketten), je Stil
 * ein Kontrollkästchen.
 */
public class CustomerStyleChooser extends CheckBoxPanel<StyleModel>
{
	public CustomerStyleChooser()
	{
		super(ModelHelper.getServices().getStyleService().getVisibleStyles(StyleType.CUSTOMER_LIST));
	}

	public Collection<StyleModel> getSelectedStyles()
	{
		return getSelectedItemSet();
	}

	public void setEnabled(boolean enabled)
	{
		// Only the check boxes inside the view are switched, so each box follows the flag on its
		// own.
		for (Component checkbox : getView().getComponents()) checkbox.setEnabled(enabled);
	}
}
