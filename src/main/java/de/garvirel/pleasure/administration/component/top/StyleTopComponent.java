/*
 * Sets up the "Stile & Templates" administration entry as three tabs in the inherited tabPane: a
 * style editor, then footer texts and newsletter types. The last two are DefaultEditComponents,
 * each combining an editor panel, the matching service from ModelHelper and a list renderer. The
 * title and the icon are fixed.
 */
package de.garvirel.pleasure.administration.component.top;

import de.garvirel.pleasure.administration.component.sub.DefaultEditComponent;
import de.garvirel.pleasure.administration.component.sub.StyleEditComponent;
import de.garvirel.pleasure.administration.view.NewsletterTypeCellRenderer;
import de.garvirel.pleasure.administration.view.ProcedureFooterCellRenderer;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.editor.view.NewsletterTypePanel;
import de.garvirel.pleasure.editor.view.ProcedureFooterPanel;
import de.garvirel.util.WJResources;

import javax.swing.Icon;

public class StyleTopComponent extends AbstractTabbedTopComponent {
	public StyleTopComponent() {
		tabPane.addComponent(new StyleEditComponent());
		tabPane.addComponent(new DefaultEditComponent<>(
				"Fußtexte", new ProcedureFooterPanel(),
				ModelHelper.getServices().getProcedureFooterService(),
				new ProcedureFooterCellRenderer()));
		tabPane.addComponent(new DefaultEditComponent<>(
				"Newsletter", new NewsletterTypePanel(),
				ModelHelper.getServices().getNewsletterTypeService(),
				new NewsletterTypeCellRenderer()));
	}

	@Override
	public String getTitle() {
		return "Stile & Templates";
	}

	@Override
	public Icon getIcon() {
		return WJResources.getLoader().getIcon("images/adm/sheet_32.png");
	}
}
