/*
 * Lets the user pick a locale and stores it as a child "locale" element in its text form. On load
 * the Locale is rebuilt from that text, and getSubQuery returns a LocaleQuery for the pick, or
 * null when none is chosen.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.query.Query;
import de.garvirel.pleasure.backend.query.customer.LocaleQuery;
import de.garvirel.pleasure.editor.element.LocaleComboBox;

import java.util.Locale;
import java.util.StringTokenizer;

import org.dom4j.Element;

public class LocaleModule extends AbstractExtendedSearchModule {

	private LocaleComboBox localeComboBox = new LocaleComboBox();

	public LocaleModule() {
		super("Sprache", "locale");
		localeComboBox.setOpaque(false);
		this.getContentPanel().add(localeComboBox);
	}

	@Override
	public void toXML(Element xelem) {
		if (localeComboBox.getSelectedModel() != null) {
			xelem.addElement("locale").setText(localeComboBox.getSelectedModel().toString());
		}
	}

	@Override
	public void fromXML(Element xelem) {
		// dom4j gives null when no child "locale" element exists, in which case the current
		// selection is kept.
		String localeString = xelem.elementTextTrim("locale");
		if (localeString == null) {
			return;
		}

		// The text is split on underscores: "de_CH" gives language "de", country "CH" and no
		// variant, while "a_b_c_d" gives variant "c_d" because the later tokens are joined back
		// with "_".
		StringTokenizer tokens = new StringTokenizer(localeString, "_");
		String language = tokens.hasMoreTokens() ? tokens.nextToken() : "";
		String country = tokens.hasMoreTokens() ? tokens.nextToken() : "";
		String variant = "";
		String sep = "";
		while (tokens.hasMoreTokens()) {
			variant = variant + sep + tokens.nextToken();
			sep = "_";
		}

		Locale locale = new Locale(language, country, variant);
		localeComboBox.setSelectedModel(locale);
	}

	@Override
	public Query getSubQuery() {
		if (localeComboBox.getSelectedModel() == null) {
			return null;
		}
		LocaleQuery query = new LocaleQuery();
		query.setLocale(localeComboBox.getSelectedModel());
		return query;
	}

}
