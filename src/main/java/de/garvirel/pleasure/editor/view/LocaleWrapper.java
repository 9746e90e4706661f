/*
 * Wraps a non-null Locale so it is shown by its display name in the default locale, and compares
 * wrappers by case-sensitive String ordering of those names.
 */
package de.garvirel.pleasure.editor.view;

import java.util.Locale;

public class LocaleWrapper implements Comparable<LocaleWrapper> {

	private final Locale locale;

	public LocaleWrapper(Locale locale) {
		if (locale == null) {
			throw new IllegalArgumentException("locale must be not null");
		}
		this.locale = locale;
	}
	
	@Override
	public int compareTo(LocaleWrapper o) {
		return toString().compareTo(o.toString());
	}

	public Locale getLocale() {
		return locale;
	}
	
	@Override
	public String toString() {
		return locale.getDisplayName();
	}
}
