/*
 * Sets up the "Allgemein" administration entry as three tabs in a fixed order: general settings,
 * locale selection and a currency editor. The tabs go into the inherited tabPane. The currency tab
 * is a DefaultEditComponent that combines CurrencyPanel, the currency service and a currency list
 * renderer.
 */
package de.garvirel.pleasure.administration.component.top;

import de.garvirel.pleasure.administration.component.sub.DefaultEditComponent;
import de.garvirel.pleasure.administration.component.sub.GeneralComponent;
import de.garvirel.pleasure.administration.component.sub.LocalesSelectorComponent;
import de.garvirel.pleasure.administration.view.CurrencyCellRenderer;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.editor.view.CurrencyPanel;
import de.garvirel.util.WJResources;

import javax.swing.Icon;

public class GeneralTopComponent extends AbstractTabbedTopComponent {
	public GeneralTopComponent() {
		tabPane.addComponent(new GeneralComponent());
		tabPane.addComponent(new LocalesSelectorComponent());
		tabPane.addComponent(new DefaultEditComponent<>(
				"Währungen", new CurrencyPanel(), ModelHelper
						.getServices().getCurrencyService(),
						new CurrencyCellRenderer()));
	}

	@Override
	public String getTitle() {
		return "Allgemein";
	}
	
	@Override
	public Icon getIcon() {
		return WJResources.getLoader().getIcon("images/adm/adjust_32.png");
	}
}
