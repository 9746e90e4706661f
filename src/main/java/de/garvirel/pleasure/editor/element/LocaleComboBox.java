package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.ui.swing.WJComboBox;

import java.awt.Component;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Auswahlbox für die Geschäftssprachen aus den Einstellungen, dazu die Standardsprache, falls
 * sie nicht darunter ist. Nullable bietet
 * einen leeren ersten Eintrag, der mit dem angegebenen Text angezeigt wird.
 */
public class LocaleComboBox extends WJComboBox
{
	private boolean nullable;
	private String nullText;

	public LocaleComboBox()
	{
		this(false);
	}

	public LocaleComboBox(boolean nullable)
	{
		// Without a given text the empty entry is rendered as a single space.
		this(nullable, " ");
	}

	public LocaleComboBox(boolean nullable, String nullText)
	{
		super();
		this.nullable = nullable;
		this.nullText = nullText;
		setRenderer(new LocaleRenderer());
		// Copied, so adding the default locale leaves the preferences list unchanged.
		List<Locale> locales = new LinkedList<Locale>(ModelHelper.getPreferences().getLocales());
		Locale defaultLocale = ModelHelper.getPreferences().getDefaultLocale();
		// This way the default locale can always be chosen, even when it is not among the
		// configured ones.
		if (!locales.contains(defaultLocale)) locales.add(defaultLocale);
		// Sorting after the addition puts the default locale in its sorted place rather than at
		// the end.
		Collections.sort(locales, ModelHelper.getServices().getLocaleService().getLocaleComparator());
		setLocales(locales);
	}

	/**
	 * Replaces the listed locales; a nullable box starts with the empty entry selected.
	 */
	public void setLocales(List<Locale> locales)
	{
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		// Added first, so the model selects it on creation. A box that is not nullable starts with
		// the first locale selected instead.
		if (nullable) model.addElement("");
		for (Locale locale : locales) model.addElement(locale);
		setModel(model);
	}

	/**
	 * Null selects the empty entry of a nullable box. A locale that is not listed is not selected,
	 * so the selection stays as it was.
	 */
	public void setSelectedModel(Locale locale)
	{
		if (locale == null && nullable) setSelectedIndex(0);
		else setSelectedItem(locale);
	}

	public Locale getSelectedModel()
	{
		Object o = getSelectedItem();
		if (o instanceof Locale) return (Locale)o;
		return null;
	}

	private class LocaleRenderer extends DefaultListCellRenderer
	{
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			// Every value that is not a Locale, including the empty entry, is shown with nullText.
			if (value instanceof Locale) setText(((Locale)value).getDisplayName());
			else setText(nullText);
			return this;
		}
	}
}
