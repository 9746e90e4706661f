/*
 * Builds the form for the dunning wizard: a booking-cutoff date, one letter-style chooser per
 * customer locale, a signature image and text, and an option to print the affected invoices.
 * DunningAssistent reads the chosen values through the getters when a run starts. checkConditions
 * enables its start action only while the date field holds a date. The locale-to-entry-count map
 * passed in decides how many style rows appear. Its counts appear in the notice for locales
 * without a style template.
 */
package de.garvirel.pleasure.accounting.openentry;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.pleasure.editor.element.SVGPanel;
import de.garvirel.pleasure.editor.element.SignatureChooser;
import de.garvirel.pleasure.editor.element.StyleComboBox;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.ui.swing.DocumentChangeAdapter;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJFormBuilder;

import java.awt.Dimension;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;

class DunningAssistentView {

	private Map<Locale, Integer> localesMap;
	private JPanel content;
	private Map<Locale, StyleComboBox> styleComboMap = new HashMap<Locale, StyleComboBox>();
	private SVGPanel svgPanel = new SVGPanel();
	private WJDateField bookedDateField = new WJDateField();
	private JTextArea signatureTextField = new JTextArea(3, 24);
	private WJCheckBox createInvoicePDFCheckBox = new WJCheckBox("betroffene Rechnungen drucken");
	private DunningAssistent assistent;
	/**
	 * Declared after signatureTextField and svgPanel because field initializers run in textual
	 * order and the chooser needs both already created.
	 */
	private SignatureChooser signatureCombo = new SignatureChooser(signatureTextField, svgPanel);

	public DunningAssistentView(DunningAssistent a, Map<Locale, Integer> localesMap) {
		assistent = a;
		if (localesMap.size() == 0) {
			throw new IllegalArgumentException("No customers or customers with no locales");
		}
		this.localesMap = localesMap;
		buildGUI();
	}

	public JComponent getView() {
		return content;
	}

	/**
	 * Every locale has a combo in styleComboMap, even when it was not placed on the form, so the
	 * lookup finds an entry for each key.
	 */
	public Map<Locale, StyleModel> getStyleMap() {
		final Map<Locale, StyleModel> styleModelMap = new HashMap<Locale, StyleModel>();
		for (Locale locale : localesMap.keySet()) {
			styleModelMap.put(locale, styleComboMap.get(locale).getSelectedModel());
		}
		return styleModelMap;
	}

	public String getSignatureText() {
		return signatureTextField.getText();
	}

	public String getSignatureSVG() {
		return svgPanel.getSVG();
	}

	public Date getBookedDate() {
		return bookedDateField.getDate();
	}

	public boolean getCreateInvoicePDF() {
		return createInvoicePDFCheckBox.isSelected();
	}

	private void buildGUI() {
		// Only the number of locales matters here, not their order. With two locales the rows are
		// 14 in all: date at 2, heading at 4, styles at 6 and 8, signature at 10, text at 12,
		// checkbox at 14.
		final StringBuffer localeRows = new StringBuffer("0, p, 17dlu, p, ");
		// one row per locale
		for (Locale locale : localesMap.keySet()) {
			localeRows.append("3dlu, p, ");
		}
		localeRows.append("17dlu, p, 3dlu, p, 3dlu, p");

		// Labels go in column 2, right-aligned, and fields in column 4; columns 1 and 3 are
		// spacers.
		final FormLayout layout = new FormLayout("0," +
				"right:pref, 3dlu, " +
				"pref",
				localeRows.toString()
        );

		final WJFormBuilder builder = new WJFormBuilder(layout);
        // Defaults to today, so the start action is enabled until the field is emptied or holds no
        // valid date.
        bookedDateField.setDate(new Date());
        bookedDateField.getDocument().addDocumentListener(new DocumentChangeAdapter() {
            public void changedUpdate(DocumentEvent documentEvent) {
                checkConditions();
            }
        });
		int row = 1;
		// Components are placed at row 2*row because each odd row of the layout is a gap row.
		builder.addLabel("Zahlungen gebucht bis", 2, 2*row);
		builder.addWrapped(bookedDateField, 4, 2*row);

		row++;
		builder.add("Stil je Sprache", 4, 2*row);
		final LinkedList<Locale> locales = new LinkedList<Locale>(localesMap.keySet());
		// Sorting applies only to display order; the row layout was already sized from the map's
		// count.
		Collections.sort(locales, ModelHelper.getServices().getLocaleService().getLocaleComparator());
		StyleComboBox styleCombo;
		for (Locale locale : locales) {
			row++;
			builder.addLabel(locale.getDisplayName(), 2, 2*row);
			styleCombo = new StyleComboBox(StyleType.CONTACT_LETTER);
			styleComboMap.put(locale, styleCombo);
			// An empty combo means no contact-letter template exists for that locale. A notice
			// replaces the combo and gives the number of entries from localesMap that get no
			// dunning letter.
			if (styleCombo.getModel().getSize() != 0) {
				builder.add(styleCombo, 4, 2*row);
			} else {
				final Integer count = localesMap.get(locale);
				if (count == 1) {
					builder.add(new JLabel(" Keine Stilvorlage vorhanden. 1 Mahnung wird nicht erstellt."), 4, 2*row);
				} else {
					builder.add(new JLabel(" Keine Stilvorlage vorhanden. " + count + " Mahnungen werden nicht erstellt."), 4, 2*row);
				}
			}
		}

        final JScrollPane scrollPane = new LinedScrollPane(svgPanel.getView());
        scrollPane.setPreferredSize(new Dimension(300, 70));
		row++;
		builder.addLabelTopAlign(signatureCombo.getView(), 2, 2*row);
		builder.add(scrollPane, 4, 2*row);
		row++;
		builder.add(new LinedScrollPane(signatureTextField), 4, 2*row);
        row++;
        builder.add(createInvoicePDFCheckBox, 4, 2*row);

        content = builder.getPanel();
		content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}

    protected void checkConditions() {
		// A null date covers both an empty and an unparseable field, and either keeps the start
		// action disabled.
		assistent.getStartAction().setEnabled((bookedDateField.getDate() != null));
	}

}
