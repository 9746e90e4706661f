/*
 * An administration editor panel that assigns, for each business locale, a set of eight styles
 * (one per procedure state) to a RessortModel. A checkbox list of locales drives it: marking a
 * locale gives it an empty StyleGroupStore in localesMap, unmarking drops its store, and selecting
 * a locale loads its stored styles into the eight combo boxes. The combos' item listeners write
 * each change back into the selected locale's store. modelToInterface fills the list and the map
 * from a model, interfaceToModel rebuilds the model's style groups from the map, and
 * isSaveableState blocks saving while the map is empty. The write-back listeners are only attached
 * in getView, so combo edits reach localesMap only after getView has run.
 */
package de.garvirel.pleasure.editor.view;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.administration.AdministrationEditorView;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.ProcedureStyleGroupModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.element.ProcedureStyleComboBox;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.test.checkboxlist.WJSelectableCheckBoxList;
import de.garvirel.pleasure.test.checkboxlist.event.ListMarkEvent;
import de.garvirel.pleasure.test.checkboxlist.event.ListMarkEventListener;
import de.garvirel.pleasure.test.checkboxlist.event.ListSelectionEvent;
import de.garvirel.pleasure.test.checkboxlist.event.ListSelectionEventListener;
import de.garvirel.ui.swing.WJFormBuilder;

import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RessortStyleComponent implements AdministrationEditorView<RessortModel>{

	/**
	 * Marks say which locales have a style group; the single selection says whose styles the
	 * combos currently show and edit.
	 */
	private WJSelectableCheckBoxList<LocaleWrapper> checkBoxList = new WJSelectableCheckBoxList<LocaleWrapper>();
	/**
	 * Working copy of the styles per locale, written to the model only by interfaceToModel. The
	 * mark listener keeps its keys in step with the marked locales. updateStyleCombos and the
	 * combo listeners also add a store for a selected locale that has none.
	 */
	private Map<Locale, StyleGroupStore> localesMap = new HashMap<Locale, StyleGroupStore>();
	/**
	 * True only while modelToInterface runs, so restoring marks from a model does not move the
	 * selection the way a user's mark does.
	 */
	private boolean updatingView = false;

    /**
     * One combo per procedure state; getView wires each to the field of the same name in the
     * selected locale's StyleGroupStore.
     */
    private ProcedureStyleComboBox infoStyleCombo = new ProcedureStyleComboBox();
    private ProcedureStyleComboBox offerStyleCombo = new ProcedureStyleComboBox();
    private ProcedureStyleComboBox confirmStyleCombo = new ProcedureStyleComboBox();
    private ProcedureStyleComboBox invoiceStyleCombo = new ProcedureStyleComboBox();
    private ProcedureStyleComboBox deliverStyleCombo = new ProcedureStyleComboBox();
    private ProcedureStyleComboBox refundStyleCombo = new ProcedureStyleComboBox();
    private ProcedureStyleComboBox demandStyleCombo = new ProcedureStyleComboBox();
    private ProcedureStyleComboBox recieveStyleCombo = new ProcedureStyleComboBox();

	public RessortStyleComponent() {
		// On every selection change the combos are emptied first. They are then either loaded with
		// the new locale's styles and enabled, or disabled when nothing is selected.
		checkBoxList.addListSelectionListener(new ListSelectionEventListener<LocaleWrapper>() {
			public void valueChanged(ListSelectionEvent<LocaleWrapper> e) {
				System.out.println("valueChanged");
				resetStyleComboBoxes();
				LocaleWrapper localeWrapper = checkBoxList.getSelectedValue();
				if (localeWrapper != null) {
					Locale locale = localeWrapper.getLocale();
					setEnabledStyleComboBoxes(true);
					updateStyleCombos(locale);
				}
				else {
					setEnabledStyleComboBoxes(false);
				}
			}
		});
		// Syncs localesMap with the marked locales by comparing set sizes. Example: map {de}, user
		// marks en; marked {de,en} has size 2 > 1, so en gets an empty store and becomes selected.
		// Unmarking de then gives size 1 < 2, so de's store and its chosen styles are discarded.
		checkBoxList.addListMarkEventListener(new ListMarkEventListener<LocaleWrapper>() {
			public void valueChanged(ListMarkEvent<LocaleWrapper> e) {
				Collection<Locale> markedLocales = new HashSet<Locale>();
				for (LocaleWrapper wrapper : checkBoxList.getMarkedValues()) {
					markedLocales.add(wrapper.getLocale());
				}
				if (markedLocales.size() > localesMap.size()) {
					for (Locale locale : markedLocales) {
						if (!localesMap.containsKey(locale)) {
							localesMap.put(locale, new StyleGroupStore());
						}
					}
					// While a model is being loaded, marks are set in bulk and the selection is
					// chosen once at the end of modelToInterface instead.
					if (!updatingView) {
						checkBoxList.setSelectedValue(e.getMarkableValue());
					}
				}
				if (markedLocales.size() < localesMap.size()) {
					// Iterates over a copy of the key set because removing from the map while
					// looping over its own key set would throw ConcurrentModificationException.
					for (Locale locale : new HashSet<Locale>(localesMap.keySet())) {
						if (!markedLocales.contains(locale)) {
							localesMap.remove(locale);
						}
					}
				}
			}
		});
	}

	/**
	 * Gets the locale's store, creating and registering an empty one if absent, then pushes each
	 * of its eight styles into the matching combo. Fields never set stay null and are passed on as
	 * null.
	 */
	private void updateStyleCombos(Locale locale) {
		StyleGroupStore styleGroupStore = localesMap.get(locale);
		if (styleGroupStore == null) {
			styleGroupStore = new StyleGroupStore();
			localesMap.put(locale, styleGroupStore);
		}
        infoStyleCombo.setSelectedModel(styleGroupStore.infoStyle);
        offerStyleCombo.setSelectedModel(styleGroupStore.offerStyle);
        confirmStyleCombo.setSelectedModel(styleGroupStore.confirmStyle);
        invoiceStyleCombo.setSelectedModel(styleGroupStore.invoiceStyle);
        deliverStyleCombo.setSelectedModel(styleGroupStore.deliverStyle);
        refundStyleCombo.setSelectedModel(styleGroupStore.refundStyle);
        demandStyleCombo.setSelectedModel(styleGroupStore.demandStyle);
        recieveStyleCombo.setSelectedModel(styleGroupStore.recieveStyle);
	}

	/**
	 * Saving is allowed only when at least one locale holds a style store. Otherwise it beeps,
	 * tells the user that at least one business language needs a set of styles, and returns false.
	 */
	public boolean isSaveableState() {
		boolean saveable = !localesMap.isEmpty();
		if (!saveable) {
			Toolkit.getDefaultToolkit().beep();
            DialogFactory.showInfoDialog("Speichern nicht m\u00f6glich", "Es mu\u00df mindestens einer Gesch\u00e4ftssprache\n" +
            		"ein Set von Stilen zugeordnet sein.");
		}
		return saveable;
	}

	/**
	 * Disabling also clears every mark and disables the combos. Enabling turns the combos on only
	 * when a locale is selected, since they edit that locale's store.
	 */
	public void setEnabled(boolean enable) {
		checkBoxList.setEnabled(enable);
		if (!enable) {
			checkBoxList.clearMarks();
			setEnabledStyleComboBoxes(false);
		}
		else if (checkBoxList.getSelectedValue() != null) {
			setEnabledStyleComboBoxes(true);
		}
		else {
			setEnabledStyleComboBoxes(false);
		}
	}

	private void setEnabledStyleComboBoxes(boolean enable) {
        infoStyleCombo.setEnabled(enable);
        offerStyleCombo.setEnabled(enable);
        confirmStyleCombo.setEnabled(enable);
        invoiceStyleCombo.setEnabled(enable);
        deliverStyleCombo.setEnabled(enable);
        refundStyleCombo.setEnabled(enable);
        demandStyleCombo.setEnabled(enable);
        recieveStyleCombo.setEnabled(enable);
	}

	/**
	 * Clears the list selection and empties the combos; localesMap and the marks are left as they
	 * are.
	 */
	public void reset() {
		checkBoxList.clearSelection();
		resetStyleComboBoxes();
	}

	private void resetStyleComboBoxes() {
		// Only infoStyleCombo's size is checked, on the basis that all eight combos are filled and
		// emptied together. refresh is then called on all eight whether or not the models were
		// replaced.
		if (infoStyleCombo.getModel().getSize() > 0) {
            infoStyleCombo.setModel(new DefaultComboBoxModel<StyleModel>());
            offerStyleCombo.setModel(new DefaultComboBoxModel<StyleModel>());
            confirmStyleCombo.setModel(new DefaultComboBoxModel<StyleModel>());
            invoiceStyleCombo.setModel(new DefaultComboBoxModel<StyleModel>());
            deliverStyleCombo.setModel(new DefaultComboBoxModel<StyleModel>());
            refundStyleCombo.setModel(new DefaultComboBoxModel<StyleModel>());
            demandStyleCombo.setModel(new DefaultComboBoxModel<StyleModel>());
            recieveStyleCombo.setModel(new DefaultComboBoxModel<StyleModel>());
		}
        infoStyleCombo.refresh();
        offerStyleCombo.refresh();
        confirmStyleCombo.refresh();
        invoiceStyleCombo.refresh();
        deliverStyleCombo.refresh();
        refundStyleCombo.refresh();
        demandStyleCombo.refresh();
        recieveStyleCombo.refresh();
	}

	/**
	 * Any mark change and any item change in any of the eight combos report an edit to the
	 * listener. l is registered directly as an ItemListener on each combo.
	 */
	public void addEditListener(final EditListener l) {
		checkBoxList.addListMarkEventListener(new ListMarkEventListener<LocaleWrapper>() {
			public void valueChanged(ListMarkEvent<LocaleWrapper> e) {
				l.editPerformed();
			}
		});
        infoStyleCombo.addItemListener(l);
        offerStyleCombo.addItemListener(l);
        confirmStyleCombo.addItemListener(l);
        invoiceStyleCombo.addItemListener(l);
        deliverStyleCombo.addItemListener(l);
        refundStyleCombo.addItemListener(l);
        demandStyleCombo.addItemListener(l);
        recieveStyleCombo.addItemListener(l);
	}

	/**
	 * No per-field checks; the only save rule is the non-empty map enforced in isSaveableState.
	 */
	public boolean validateData() {
		return true;
	}

	/**
	 * Step order matters. Marks are restored under updatingView, the map is rebuilt, and only then
	 * is a locale selected, so the selection listener finds the loaded styles.
	 */
	public void modelToInterface(RessortModel m) {
        resetStyleComboBoxes();
        updatingView = true;
        checkBoxList.setEnabled(true);
        // The list shows the union of the preference locales and the model's group locales; the
        // HashSet removes duplicates. Example: preferences {de, en} plus a group for fr yield
        // three entries, with only fr marked.
        Collection<Locale> locales = new HashSet<Locale>(ModelHelper.getPreferences().getLocales());
        for (ProcedureStyleGroupModel styleGroup : m.getStyleGroups()) {
			locales.add(styleGroup.getLocale());
		}
        checkBoxList.clear();
        for (Locale locale : locales) {
        	LocaleWrapper wrapper = new LocaleWrapper(locale);
			checkBoxList.addValue(wrapper);
	        for (ProcedureStyleGroupModel styleGroup : m.getStyleGroups()) {
				if (styleGroup.getLocale().equals(locale)) {
					// Each mark fires the mark listener, which adds an empty store for the locale;
					// those stores are replaced at the map rebuild below. Clearing the selection
					// after each mark keeps the list unselected until the end.
					checkBoxList.setMarkedValue(wrapper);
			        checkBoxList.clearSelection();
				}
			}
		}
        // Sorted with the wrapper's natural ordering, so the first marked locale in that order
        // gets the initial selection.
        List<LocaleWrapper> marked = new LinkedList<LocaleWrapper>(checkBoxList.getMarkedValues());
        Collections.sort(marked);
        // Drops the empty stores the mark listener created and any stores from a previously loaded
        // model before copying the real styles.
        localesMap.clear();
        for (ProcedureStyleGroupModel styleGroup : m.getStyleGroups()) {
        	StyleGroupStore styleGroupStore = new StyleGroupStore();
        	styleGroupStore.infoStyle = styleGroup.getStyleForState(ProcedureState.INFO);
        	styleGroupStore.offerStyle = styleGroup.getStyleForState(ProcedureState.OFFER);
        	styleGroupStore.confirmStyle = styleGroup.getStyleForState(ProcedureState.CONFIRM);
        	styleGroupStore.invoiceStyle = styleGroup.getStyleForState(ProcedureState.INVOICE);
        	styleGroupStore.deliverStyle = styleGroup.getStyleForState(ProcedureState.DELIVER);
        	styleGroupStore.refundStyle = styleGroup.getStyleForState(ProcedureState.REFUND);
        	styleGroupStore.demandStyle = styleGroup.getStyleForState(ProcedureState.DEMAND);
        	styleGroupStore.recieveStyle = styleGroup.getStyleForState(ProcedureState.RECIEVE);

        	localesMap.put(styleGroup.getLocale(), styleGroupStore);
		}
        // Selects only the first sorted marked locale and stops; with no marked locale, nothing is
        // selected and the combos stay empty.
        for (Iterator<LocaleWrapper> iterator = marked.iterator(); iterator.hasNext();) {
        	LocaleWrapper wrapper = iterator.next();
			// Fires the selection listener, which loads this locale's styles from the map just
			// filled.
			checkBoxList.setSelectedValue(wrapper);
			break;
		}
        updatingView = false;
	}

	/**
	 * Replaces the model's style groups with one new group per key of localesMap. The existing
	 * groups are cleared and save is called before any group is created.
	 */
	public void interfaceToModel(RessortModel m) {
		m.getStyleGroups().clear();
		m.save();
        // HashMap key order is not fixed, so the order of the re-created groups can differ between
        // saves.
        for (Locale locale : localesMap.keySet()) {
			ProcedureStyleGroupModel styleGroup = m.createStyleGroup(locale);
        	StyleGroupStore styleGroupStore = localesMap.get(locale);
        	styleGroup.setInfoStyle(styleGroupStore.infoStyle);
        	styleGroup.setOfferStyle(styleGroupStore.offerStyle);
        	styleGroup.setConfirmStyle(styleGroupStore.confirmStyle);
        	styleGroup.setInvoiceStyle(styleGroupStore.invoiceStyle);
        	styleGroup.setDeliverStyle(styleGroupStore.deliverStyle);
        	styleGroup.setRefundStyle(styleGroupStore.refundStyle);
        	styleGroup.setDemandStyle(styleGroupStore.demandStyle);
        	styleGroup.setRecieveStyle(styleGroupStore.recieveStyle);
        	m.getStyleGroups().add(styleGroup);
		}
	}

	public JComponent getView() {
      // Column 2 holds the locale list, and columns 4 and 6 hold label/combo pairs on the even
      // rows 4 to 18. Column 1 and row 1 are zero-width.
      FormLayout layout = new FormLayout(
              // columns:
              "0,120dlu,10dlu,right:115px, 3dlu, pref",
              // rows:
              "0,p,3dlu,p,3dlu,p,3dlu,p,12dlu,p,3dlu,p,12dlu,p,3dlu,p,3dlu,p,7dlu");
      WJFormBuilder builder = new WJFormBuilder(layout);
      builder.add(new JLabel("Stilgruppen:"), 2, 2);
      // The list starts disabled and holds only the preference locales; modelToInterface clears it
      // and refills it with the model's locales as well.
      checkBoxList.setEnabled(false);
      Collection<Locale> locales = ModelHelper.getPreferences().getLocales();
      for (Locale locale : locales) {
    	  checkBoxList.addValue(new LocaleWrapper(locale));
	}
      // The list spans 11 rows starting at row 4, that is rows 4 to 14, alongside the first six
      // combos.
      builder.add(checkBoxList.getView(), 2, 4, 1, 11);
      builder.add(new JLabel("Stil:"), 6, 2);
      
      builder.add(new JLabel("Info"), 4, 4);
      builder.add(infoStyleCombo, 6, 4);
      // Same pattern for all eight combos: with a locale selected, ensure it has a store, then
      // copy the combo's selected style into the matching field. With no selection, the change is
      // not stored.
      infoStyleCombo.addItemListener(new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			if (checkBoxList.getSelectedValue() != null) {
				Locale locale = checkBoxList.getSelectedValue().getLocale();
				if (locale != null) {
					if (!localesMap.containsKey(locale)) {
						localesMap.put(locale, new StyleGroupStore());
					}
					localesMap.get(locale).infoStyle = infoStyleCombo.getSelectedModel();
				}
			}
		}
	});
      
      builder.add(new JLabel("Angebot"), 4, 6);
      builder.add(offerStyleCombo, 6, 6);
	      offerStyleCombo.addItemListener(new ItemListener() {
              public void itemStateChanged(ItemEvent e) {
                      if (checkBoxList.getSelectedValue() != null) {
                              Locale locale = checkBoxList.getSelectedValue().getLocale();
                              if (locale != null) {
                                      if (!localesMap.containsKey(locale)) {
                                              localesMap.put(locale, new StyleGroupStore());
                                      }
                                      localesMap.get(locale).offerStyle = offerStyleCombo.getSelectedModel();
                              }
                      }
              }
      });
      
      builder.add(new JLabel("Auftragsbest\u00e4tigung"), 4, 8);
      builder.add(confirmStyleCombo, 6, 8);
      confirmStyleCombo.addItemListener(new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			if (checkBoxList.getSelectedValue() != null) {
				Locale locale = checkBoxList.getSelectedValue().getLocale();
				if (locale != null) {
					if (!localesMap.containsKey(locale)) {
						localesMap.put(locale, new StyleGroupStore());
					}
					localesMap.get(locale).confirmStyle = confirmStyleCombo.getSelectedModel();
				}
			}
		}
	});
      builder.add(new JLabel("Rechnung"), 4, 10);
      builder.add(invoiceStyleCombo, 6, 10);
      invoiceStyleCombo.addItemListener(new ItemListener() {
          public void itemStateChanged(ItemEvent e) {
                  if (checkBoxList.getSelectedValue() != null) {
                          Locale locale = checkBoxList.getSelectedValue().getLocale();
                          if (locale != null) {
                                  if (!localesMap.containsKey(locale)) {
                                          localesMap.put(locale, new StyleGroupStore());
                                  }
                                  localesMap.get(locale).invoiceStyle = invoiceStyleCombo.getSelectedModel();
                          }
                  }
          }
      });

      builder.add(new JLabel("Gutschrift"), 4, 12);
      builder.add(refundStyleCombo, 6, 12);
      refundStyleCombo.addItemListener(new ItemListener() {
          public void itemStateChanged(ItemEvent e) {
                  if (checkBoxList.getSelectedValue() != null) {
                          Locale locale = checkBoxList.getSelectedValue().getLocale();
                          if (locale != null) {
                                  if (!localesMap.containsKey(locale)) {
                                          localesMap.put(locale, new StyleGroupStore());
                                  }
                                  localesMap.get(locale).refundStyle = refundStyleCombo.getSelectedModel();
                          }
                  }
          }
      });

      // Row 14 is the ordering style and row 16 the delivery note, the reverse of the field order
      // in StyleGroupStore.
      builder.add(new JLabel("Bestellung"), 4, 14);
      builder.add(demandStyleCombo, 6, 14);
      demandStyleCombo.addItemListener(new ItemListener() {
          public void itemStateChanged(ItemEvent e) {
                  if (checkBoxList.getSelectedValue() != null) {
                          Locale locale = checkBoxList.getSelectedValue().getLocale();
                          if (locale != null) {
                                  if (!localesMap.containsKey(locale)) {
                                          localesMap.put(locale, new StyleGroupStore());
                                  }
                                  localesMap.get(locale).demandStyle = demandStyleCombo.getSelectedModel();
                          }
                  }
          }
      });

      builder.add(new JLabel("Lieferschein"), 4, 16);
      builder.add(deliverStyleCombo, 6, 16);
      deliverStyleCombo.addItemListener(new ItemListener() {
          public void itemStateChanged(ItemEvent e) {
                  if (checkBoxList.getSelectedValue() != null) {
                          Locale locale = checkBoxList.getSelectedValue().getLocale();
                          if (locale != null) {
                                  if (!localesMap.containsKey(locale)) {
                                          localesMap.put(locale, new StyleGroupStore());
                                  }
                                  localesMap.get(locale).deliverStyle = deliverStyleCombo.getSelectedModel();
                          }
                  }
          }
      });

      builder.add(new JLabel("Wareneingang"), 4, 18);
      builder.add(recieveStyleCombo, 6, 18);
      recieveStyleCombo.addItemListener(new ItemListener() {
          public void itemStateChanged(ItemEvent e) {
                  if (checkBoxList.getSelectedValue() != null) {
                          Locale locale = checkBoxList.getSelectedValue().getLocale();
                          if (locale != null) {
                                  if (!localesMap.containsKey(locale)) {
                                          localesMap.put(locale, new StyleGroupStore());
                                  }
                                  localesMap.get(locale).recieveStyle = recieveStyleCombo.getSelectedModel();
                          }
                  }
          }
      });

      JPanel formPanel = builder.getPanel();
      // A 10-pixel empty margin on every side; non-opaque so the parent's background shows
      // through.
      formPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      formPanel.setOpaque(false);
      return formPanel;
  }
	
	/**
	 * Mutable holder for one locale's eight styles, one per procedure state. Each field starts
	 * null until a combo or the loaded model sets it, and interfaceToModel copies the fields
	 * unchanged, nulls included.
	 */
	private class StyleGroupStore {
        StyleModel infoStyle = null;
		StyleModel offerStyle = null;
		StyleModel confirmStyle = null;
		StyleModel invoiceStyle = null;
		StyleModel deliverStyle = null;
		StyleModel refundStyle = null;
		StyleModel demandStyle = null;
		StyleModel recieveStyle = null;
	}
}
