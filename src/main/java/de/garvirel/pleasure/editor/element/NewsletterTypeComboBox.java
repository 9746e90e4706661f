/*
 * Lists all newsletter types from the newsletter type service after an empty first entry, which
 * stands for null when setting and reading the selection.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.NewsletterTypeModel;
import de.garvirel.ui.model.SpecialComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;

/**
 * Auswahl einer Newsletter-Art, mit leerem ersten Eintrag.
 */
public class NewsletterTypeComboBox extends WJComboBox
{
	public NewsletterTypeComboBox()
	{
		super();
		// The list is loaded once here, so types added later appear only in a newly built box.
		setModel(new SpecialComboBoxModel<NewsletterTypeModel>(ModelHelper.getServices().getNewsletterTypeService().getAll()));
	}

	/**
	 * Null selects the empty entry.
	 */
	public void setSelectedModel(NewsletterTypeModel type)
	{
		if (type == null) setSelectedIndex(0);
		else setSelectedItem(type);
	}

	public NewsletterTypeModel getSelectedModel()
	{
		Object o = getSelectedItem();
		if (o instanceof NewsletterTypeModel) return (NewsletterTypeModel)o;
		return null;
	}
}
