/*
 * Lets the user pick which available locales belong to the locale set in the shared preferences.
 * The constructor fills a check box list with every locale the locale service returns, each
 * wrapped for display. init must then run to tick the locales already stored in the preferences
 * and mark the default locale as immutable. Each later tick or untick is written straight into the
 * preferences' locale set and saved on a background thread, so there is no separate save step and
 * closing always succeeds.
 */
package de.garvirel.pleasure.administration.component.sub;

import de.garvirel.pleasure.administration.AdministrationComponent;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.test.checkboxlist.WJDivisibleCheckBoxList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class LocalesSelectorComponent implements AdministrationComponent {
	
	private JPanel view = new JPanel(new FlowLayout(FlowLayout.CENTER));
	private WJDivisibleCheckBoxList<LocaleWrapper> checkBoxList = new WJDivisibleCheckBoxList<LocaleWrapper>(new Dimension(360, 500));
	
	public LocalesSelectorComponent() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);
		panel.add(checkBoxList.getView(), BorderLayout.CENTER);
		view.setOpaque(false);
		view.add(panel);
		
		List<LocaleWrapper> availableWrappers = new LinkedList<LocaleWrapper>();
		for(Locale locale : ModelHelper.getServices().getLocaleService().getSortedAvailableLocales()) {
			availableWrappers.add(new LocaleWrapper(locale));
		}
		checkBoxList.setAvailableValues(availableWrappers);
		checkBoxList.addItemListener(new LocaleListener());
	}
	
	public String getTitle() {
		return "Geschäftssprachen";
	}
	
	public JComponent getView() {
		return view;
	}
	
	public boolean requestClose() {
		return true;
	}
	
	public void init() {
		// get the locales and the default locale
		Set<Locale> locales = ModelHelper.getPreferences().getLocales();
		Locale defaultLocale = ModelHelper.getPreferences().getDefaultLocale();
		
		// compile and set selected values
		Set<LocaleWrapper> selectedWrappers = new HashSet<LocaleWrapper>();
		Set<LocaleWrapper> immutableWrappers = new HashSet<LocaleWrapper>();
		// LocaleWrapper keeps Object's identity equality, so these sets match wrappers by instance
		// and are built from the list's own available values; a null default locale leaves no
		// value immutable.
		for(LocaleWrapper wrapper : checkBoxList.getAvailableValues()) {
			if(locales.contains(wrapper.getLocale())) {
				selectedWrappers.add(wrapper);
				if(wrapper.getLocale().equals(defaultLocale))
					immutableWrappers.add(wrapper);
			}
		}
		checkBoxList.setSelectedValues(selectedWrappers);
		checkBoxList.setImmutableValues(immutableWrappers);
	}
	
	private class LocaleWrapper {
		
		Locale locale;
		
		public LocaleWrapper(Locale locale) {
			this.locale = locale;
		}
		
		public Locale getLocale() {
			return locale;
		}
		
		@Override
		public String toString() {
			// Reads the default locale from the preferences on every call, so the marker follows
			// the currently stored default; with no default set, no entry is marked.
			if(ModelHelper.getPreferences().getDefaultLocale() != null &&
					ModelHelper.getPreferences().getDefaultLocale().equals(locale))
				return locale.getDisplayName() + "   [Standard]";
			else
				return locale.getDisplayName();
		}
		
	}
	
	private class LocaleListener implements ItemListener {
		
		private boolean reset = false;
		
		private final Object saveLock = new Object();
		
		public void itemStateChanged(final ItemEvent event) {
			if(!reset) {
				// The cast relies on the list reporting the wrapper itself as the event source.
				final LocaleWrapper wrapper = (LocaleWrapper)event.getSource();
				final Locale locale = wrapper.getLocale();

				// Each change updates and saves the shared preferences on its own thread. The
				// threads take turns on a common lock, so updates and saves do not overlap.
				Thread thread = new Thread() {
					@Override
					public void run() {
						// The lock belongs to this listener, and the constructor registers exactly
						// one, so every save thread started from this list shares it.
						synchronized(saveLock) {
							if(event.getStateChange() == ItemEvent.SELECTED)
								ModelHelper.getPreferences().getLocales().add(locale);
							else
								ModelHelper.getPreferences().getLocales().remove(locale);
							
							ModelHelper.getPreferences().save();
						}
					}
				};
				thread.start();
			}
		}
	}
}
