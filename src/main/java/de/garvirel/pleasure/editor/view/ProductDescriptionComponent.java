/*
 * Edits a product's per-locale titles, product types and descriptions: a checkbox list of locales
 * sits beside three text fields. Each marked locale owns one DescriptionStore in localesMap, and
 * selecting a locale copies its store into the fields. The field listeners write typed text back
 * into the store of the selected locale. modelToInterface fills the list and the stores from a
 * ProductModel, and interfaceToModel rebuilds the model's descriptions from the stores. The
 * updatingView flag is raised while modelToInterface rebuilds the list, so that list events fired
 * during loading do not change the selection or the stores.
 */
package de.garvirel.pleasure.editor.view;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.ProductDescriptionModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.test.checkboxlist.WJSelectableCheckBoxList;
import de.garvirel.pleasure.test.checkboxlist.event.ListMarkEvent;
import de.garvirel.pleasure.test.checkboxlist.event.ListMarkEventListener;
import de.garvirel.pleasure.test.checkboxlist.event.ListSelectionEvent;
import de.garvirel.pleasure.test.checkboxlist.event.ListSelectionEventListener;
import de.garvirel.ui.swing.DocumentChangeAdapter;
import de.garvirel.ui.swing.WJTextArea;
import de.garvirel.ui.swing.WJTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;

import org.apache.commons.lang.StringUtils;

public class ProductDescriptionComponent {

	// Die View
	private WJSelectableCheckBoxList<LocaleWrapper> checkBoxList = new WJSelectableCheckBoxList<LocaleWrapper>();

	// Speicher für Lokalespezifische Beshreibungen
	private Map<Locale, DescriptionStore> localesMap = new HashMap<Locale, DescriptionStore>();

	// Layouting
	private GridBagConstraints labelconst = GUI.getFactory().getEastConstraints();
	private GridBagConstraints fieldconst = GUI.getFactory().getRemainderConstraints();
	private GridBagConstraints arealabelconst = GUI.getFactory().getNorthEastConstraints();

	private JPanel localDescriptionPanel = new JPanel(new BorderLayout(0, 0));
	private JLabel localeLabel = new JLabel("   ");
	private JLabel nameLabel = new JLabel("Titel");
	private WJTextField nameField = new WJTextField(30);
	private JLabel typeLabel = new JLabel("Typ");
	private WJTextField typeField = new WJTextField(30);
	private JLabel descrLabel = new JLabel("Beschreibung");
	private JTextArea descrField = new WJTextArea(8, 30);
	private Component descrScrollPane = GUI.getFactory().createScrollPane(descrField);

	/**
	 * True only inside modelToInterface, which blocks the selection jump in the mark listener and
	 * the write-back in the field listeners.
	 */
	private boolean updatingView = false;

	public ProductDescriptionComponent() {
		checkBoxList.addListSelectionListener(new ListSelectionEventListener<LocaleWrapper>() {
			@Override
			public void valueChanged(ListSelectionEvent<LocaleWrapper> e) {
				// Clears the fields before filling them, so a locale with a new, empty store shows
				// blank fields rather than the previous locale's text.
				resetDescriptionFields();

				LocaleWrapper localeWrapper = ((WJSelectableCheckBoxList<LocaleWrapper>) e.getSource()).getSelectedValue();
				if (localeWrapper != null) {
					Locale locale = localeWrapper.getLocale();

					setEnabledDescriptionFields(true);
					localeLabel.setText(locale.getDisplayName());

					DescriptionStore descriptionStore = localesMap.get(locale);
					// A selected locale with no store yet, for example one selected without being
					// marked, gets an empty store here, which also counts it as a description from
					// now on.
					if (descriptionStore == null) {
						// Lege neuen DescriptionStore an und registriere in der Map
						descriptionStore = new DescriptionStore();
						localesMap.put(locale, descriptionStore);
					} else {
						// Werte aus dem DescriptionStore in die View übernehmen.
						nameField.setText(descriptionStore.getName());
						descrField.setText(descriptionStore.getDescription());
						typeField.setText(descriptionStore.getProductType());
					}

					// Cursor ins Namensfeld setzen
					nameField.requestFocus();
				} else {
					setEnabledDescriptionFields(false);
					localeLabel.setText("   ");
				}
			}

			private void setEnabledDescriptionFields(boolean enable) {
				nameLabel.setEnabled(enable);
				nameField.setEnabled(enable);

				descrLabel.setEnabled(enable);
				descrField.setEnabled(enable);
				descrScrollPane.setEnabled(enable);

				typeLabel.setEnabled(enable);
				typeField.setEnabled(enable);
			}

			private void resetDescriptionFields() {
				nameField.setText(null);
				descrField.setText(null);
				typeField.setText(null);
			}
		});

		checkBoxList.addListMarkEventListener(new ListMarkEventListener<LocaleWrapper>() {

			@Override
			public void valueChanged(ListMarkEvent<LocaleWrapper> e) {
				// Works from the full set of marked values rather than the one changed box, so the
				// stores are brought into line with the whole list on every event.
				Collection<Locale> markedLocales = new HashSet<Locale>();
				for (LocaleWrapper wrapper : checkBoxList.getMarkedValues()) {
					markedLocales.add(wrapper.getLocale());
				}

				// More marked locales than stores means a box was just checked: each new locale
				// gets an empty store, and the checked locale is selected so the user can type its
				// title at once.
				if (markedLocales.size() > localesMap.size()) {
					for (Locale locale : markedLocales) {
						if (!localesMap.containsKey(locale)) {
							localesMap.put(locale, new DescriptionStore());
						}
					}

					if (!updatingView)
						checkBoxList.setSelectedValue(e.getMarkableValue());
				}

				// Fewer marked locales than stores means a box was unchecked, so the stores of
				// unmarked locales are dropped together with their text.
				if (markedLocales.size() < localesMap.size()) {
					// Damit "sicheres" Entfernen der Elemente.
					for (Locale locale : new HashSet<Locale>(localesMap.keySet())) {
						if (!markedLocales.contains(locale)) {
							localesMap.remove(locale);
						}
					}
				}
			}
		});

		build();
	}

	private void build() {

		JPanel localPanel = new JPanel(new BorderLayout(0, 0));
		localPanel.setPreferredSize(new Dimension(240, 144));
		localPanel.setMinimumSize(new Dimension(240, 144));

		localPanel.add(checkBoxList.getView(), BorderLayout.CENTER);
		localPanel.add(Box.createHorizontalStrut(20), BorderLayout.EAST);
		localPanel.setOpaque(false);

		localDescriptionPanel.add(localPanel, BorderLayout.WEST);
		localDescriptionPanel.setOpaque(false);

		JPanel descriptionPanel = new JPanel(new GridBagLayout());
		descriptionPanel.add(Box.createHorizontalStrut(20), labelconst);
		descriptionPanel.add(localeLabel, fieldconst);
		descriptionPanel.add(nameLabel, labelconst);
		// Copies the title into the selected locale's store whenever the adapter reports a change,
		// creating the store if none exists yet.
		nameField.getDocument().addDocumentListener(new DocumentChangeAdapter() {
			@Override
			public void changedUpdate(DocumentEvent documentEvent) {
				if (!updatingView && checkBoxList.getSelectedValue() != null) {
					Locale locale = checkBoxList.getSelectedValue().getLocale();
					if (locale != null) {
						if (!localesMap.containsKey(locale)) {
							localesMap.put(locale, new DescriptionStore());
						}
						localesMap.get(locale).setName(nameField.getText());
					}
				}
			}
		});
		descriptionPanel.add(nameField, fieldconst);
		descriptionPanel.add(typeLabel, labelconst);
		// Same write-back as for the title, but into the store's product type.
		typeField.getDocument().addDocumentListener(new DocumentChangeAdapter() {
			@Override
			public void changedUpdate(DocumentEvent documentEvent) {
				if (!updatingView && checkBoxList.getSelectedValue() != null) {
					Locale locale = checkBoxList.getSelectedValue().getLocale();
					if (locale != null) {
						if (!localesMap.containsKey(locale)) {
							localesMap.put(locale, new DescriptionStore());
						}
						localesMap.get(locale).setProductType(typeField.getText());
					}
				}
			}
		});
		descriptionPanel.add(typeField, fieldconst);
		descriptionPanel.add(descrLabel, arealabelconst);
		// Same write-back as for the title, but into the store's description.
		descrField.getDocument().addDocumentListener(new DocumentChangeAdapter() {
			@Override
			public void changedUpdate(DocumentEvent documentEvent) {
				if (!updatingView && checkBoxList.getSelectedValue() != null) {
					Locale locale = checkBoxList.getSelectedValue().getLocale();
					if (locale != null) {
						if (!localesMap.containsKey(locale)) {
							localesMap.put(locale, new DescriptionStore());
						}
						localesMap.get(locale).setDescription(descrField.getText());
					}
				}
			}
		});
		descriptionPanel.add(descrScrollPane, fieldconst);
		descriptionPanel.setOpaque(false);

		localDescriptionPanel.add(descriptionPanel, BorderLayout.CENTER);
		localDescriptionPanel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
	}

	public Component getView() {
		return localDescriptionPanel;
	}

	/**
	 * Every stored locale needs a non-blank title of at most 150 characters. A blank title fails
	 * silently, while a title that is too long also shows a dialog. With no stores at all the
	 * result is true.
	 */
	public boolean isSaveableState() {
		for (DescriptionStore store : localesMap.values()) {
			if (StringUtils.isBlank(store.getName()))
				return false;
			if (store.getName().length() > 150) {
				DialogFactory.showInfoDialog("Fehlerhafte Eingabe", "Bitte verwenden Sie maximal 150 Zeichen als Titel.");
				return false;
			}
		}
		return true;
	}

	/**
	 * Clears only the text fields; the stores and the marked locales stay as they are.
	 */
	public void reset() {
		nameField.setText(null);
		descrField.setText(null);
		typeField.setText(null);
	}

	/**
	 * Registers the listener on all three documents, so any text change in a field reports an
	 * edit.
	 */
	public void addEditListener(EditListener listener) {
		nameField.getDocument().addDocumentListener(listener);
		descrField.getDocument().addDocumentListener(listener);
		typeField.getDocument().addDocumentListener(listener);
	}

	/**
	 * Offers every locale from the preferences plus every locale that already has a description,
	 * marks only those with a description, and selects the first marked one in sorted order. If
	 * the product has no descriptions, one for the default locale is created and added to the
	 * product itself.
	 */
	public void modelToInterface(ProductModel product) {
		// Beim Updaten nicht die Werte der View übernehmen
		updatingView = true;
		checkBoxList.setEnabled(true);

		// Lokalen sammeln, initialzierung durch alle Lokalen die in der Konfiguration gesetzt wurden.
		Collection<Locale> locales = new HashSet<Locale>(ModelHelper.getPreferences().getLocales());

		// Jetzt noch aus dem Model alle DecriptionModels holen und in die Map einsortieren
		Map<Locale, ProductDescriptionModel> map = new HashMap<Locale, ProductDescriptionModel>();

		// Stelle sicher, das immer eine DescriptionModel besteht
		if (product.getDescriptions().isEmpty()) {
			ProductDescriptionModel description = product.createDescription();
			description.setLocale(ModelHelper.getPreferences().getDefaultLocale());
			product.getDescriptions().add(description);
		}

		for (ProductDescriptionModel description : product.getDescriptions()) {
			// Füge die Map-Locale den Locales hinzu
			locales.add(description.getLocale());

			// Registriere das Model
			map.put(description.getLocale(), description);
		}

		// Daten ins Gui übernehmen
		checkBoxList.clear();
		// Stores are rebuilt from the model, so any text the user typed before the reload is
		// discarded.
		localesMap.clear();
		for (Locale locale : locales) {
			// A description or preference with a null locale gets neither a list entry nor a
			// store.
			if (locale == null)
				continue;

			LocaleWrapper wrapper = new LocaleWrapper(locale);
			checkBoxList.addValue(wrapper);
			if (map.containsKey(locale)) {
				ProductDescriptionModel description = map.get(locale);

				// Teste auf bestehende Lokalen Beschreibungen
				if (description.getLocale() != null) {
					// If setMarkedValue notifies the mark listener, updatingView stops that
					// listener from selecting the value. The put below then replaces any empty
					// store the listener added with one holding the model's text.
					if (description.getLocale().equals(locale)) {
						// Setze auf markiert
						checkBoxList.setMarkedValue(wrapper);
						// Keinen selektieren
						checkBoxList.clearSelection();
						// Registriere den DescriptionStore
						localesMap.put(locale,
								new DescriptionStore(description.getTitle(), description.getDescription(), description.getProductType()));
					}
				}
			}
		}

		// Wieder entsperren
		updatingView = false;

		// Selektiere das erste markierte Element
		List<LocaleWrapper> marked = new LinkedList(checkBoxList.getMarkedValues());
		// Sorting relies on LocaleWrapper being Comparable. next() needs at least one marked
		// locale; the default-description step above normally provides one unless its locale is
		// null.
		Collections.sort(marked);
		checkBoxList.setSelectedValue(marked.iterator().next());
	}

	/**
	 * Replaces all of the model's descriptions with one per entry in localesMap. The order follows
	 * HashMap iteration, not the order of the list.
	 */
	public void interfaceToModel(ProductModel inputModel) {
		// Lösche Beschreibungen im Model
		inputModel.getDescriptions().clear();
		// Save runs after the descriptions are cleared and before the new ones are added.
		inputModel.save();

		// Übernehme alle Markierten Sprachen.
		for (Locale locale : localesMap.keySet()) {
			DescriptionStore store = localesMap.get(locale);

			// Erzeuge ein ProductDescriptionModel mit den Werten
			ProductDescriptionModel model = inputModel.createDescription();
			model.setLocale(locale);
			model.setTitle(store.getName());
			model.setDescription(store.getDescription());
			model.setProductType(store.getProductType());

			// Übernehme es ins Haupt-Model
			inputModel.getDescriptions().add(model);
		}
	}

	/**
	 * Holds the text for one locale between the view and the model. Fields may hold null when the
	 * view sets them from a field's text.
	 */
	private class DescriptionStore {
		private String name = null;
		private String description = null;
		private String productType;

		public DescriptionStore(String name, String description, String productType) {
			this.name = name;
			this.description = description;
			this.productType = productType;
		}

		/**
		 * New stores start with empty strings, so isSaveableState rejects them until a title is
		 * typed.
		 */
		public DescriptionStore() {
			this("", "", "");
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String value) {
			description = value;
		}

		public String getProductType() {
			return productType;
		}

		public void setProductType(String value) {
			productType = value;
		}
	}
}
