/*
 * Combines a newsletter type choice with an activity filter (all, active only, inactive only).
 * Both selections must be set for anything to be saved or queried. toXML writes the type ID as
 * text plus an optional "active" attribute, fromXML reverses that, and getSubQuery passes the type
 * and the filter key to a NewsletterTypeQuery.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.NewsletterTypeModel;
import de.garvirel.pleasure.backend.query.Query;
import de.garvirel.pleasure.backend.query.customer.NewsletterTypeQuery;
import de.garvirel.pleasure.editor.element.NewsletterTypeComboBox;

import javax.swing.JComboBox;

import org.dom4j.Element;

public class NewsletterModule extends AbstractExtendedSearchModule {

	/**
	 * Pairs the label shown in the combo box, via toString, with the key handed to the query.
	 */
	private static class ActiveMode {
		private String title; //text der im gui zu sehen ist
		private String key; //schluessel fuer die Abfrage
		private ActiveMode(String title, String key) {
			this.title = title;
			this.key = key;
		}
		public String toString() { return title; }
	}
	
	private final static ActiveMode MODE_ALL      = new ActiveMode("Alle", "all");
	private final static ActiveMode MODE_ACTIVE   = new ActiveMode("nur aktive", "active");
	private final static ActiveMode MODE_INACTIVE = new ActiveMode("nur inaktiv", "inactive");
	/**
	 * The combo starts on the first entry, MODE_ALL. equals is not overridden, so mode checks
	 * compare these exact instances, which fromXML also selects.
	 */
	private ActiveMode[] mode = {MODE_ALL, MODE_ACTIVE, MODE_INACTIVE}; 
	
	private JComboBox activeCombo = new JComboBox(mode);
	private NewsletterTypeComboBox typeCombo = new NewsletterTypeComboBox();
	
	public NewsletterModule() {
		super("Newsletter-Typ", "newslettertype");
		typeCombo.setOpaque(false);
		this.getContentPanel().add(typeCombo);
		this.getContentPanel().add(activeCombo);
	}
	
	public void toXML(Element xelem) {
		NewsletterTypeModel type = typeCombo.getSelectedModel();
		ActiveMode mode = (ActiveMode) activeCombo.getSelectedItem();
		if (type != null && mode != null) {
			// "all" writes no attribute; active writes "true" and inactive "false".
			if (!MODE_ALL.equals(mode)) {
				xelem.addAttribute("active", MODE_ACTIVE.equals(mode) ? "true" : "false");
			}
			xelem.setText(String.valueOf(type.getID()));
		}
	}

	public void fromXML(Element xelem) {
		String text = xelem.getTextTrim();
		if (text.length() > 0) {
			// Non-numeric text throws NumberFormatException.
			Long id = new Long(text);
			NewsletterTypeModel type = ModelHelper.getServices().getNewsletterTypeService().getByID(id);
			typeCombo.setSelectedModel(type);
		}
		
		String active = xelem.attributeValue("active");
		// Any value other than "true" selects inactive.
		if (active == null) {
			activeCombo.setSelectedItem(MODE_ALL);
		} else if ("true".equals(active)) {
			activeCombo.setSelectedItem(MODE_ACTIVE);
		} else {
			activeCombo.setSelectedItem(MODE_INACTIVE);
		}
	}
		
	public Query getSubQuery() {
		ActiveMode mode = (ActiveMode) activeCombo.getSelectedItem();
		NewsletterTypeModel type = typeCombo.getSelectedModel();
		
		if (type != null && mode != null) {
			NewsletterTypeQuery s = new NewsletterTypeQuery();
			s.setMode(mode.key);
			s.setType(typeCombo.getSelectedModel());
			return s;
		}
		return null;
	}

}
