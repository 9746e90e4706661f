/*
 * Builds the Swing editor for a position's basic data and exposes it through a single content
 * panel. The constructor loads the statistics group list from the shared cache and links the group
 * combo to the sub-group combo. make() lays every field out into three tabs, a summary area on the
 * east and the info panel on top. setDiscountPanel must be called before make(), because make()
 * embeds that component in the discount tab. getView() returns the same panel before and after
 * make(), but it is empty until make() has run.
 */
package de.garvirel.pleasure.mainwindow.order.position.edit;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.editor.element.AccountSelector;
import de.garvirel.pleasure.editor.element.EditorInfoPanel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJComboBox;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJDoubleTextField;
import de.garvirel.ui.swing.WJEditableComboBox;
import de.garvirel.ui.swing.WJFormattedTextField;
import de.garvirel.ui.swing.WJNumberFields;
import de.garvirel.ui.swing.WJPriceTextField;
import de.garvirel.ui.swing.WJTextArea;
import de.garvirel.ui.swing.WJTextField;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Bearbeitungskomponenten der grundlegenden Daten einer Position
 */
public class MainDataPanel {
	/**
	 * Created eagerly so getView() always returns one stable instance, even before make() fills
	 * it.
	 */
	private JPanel contentPanel = new JPanel();
	private String[] weightUnits = new String[] {"g", "kg"};
	/**
	 * Accepts up to six integer digits and at most three decimals, so 1234.5678 is shown as
	 * 1234.568.
	 */
	protected WJFormattedTextField weightField = WJNumberFields.createDecimal("#####0.###");
	protected InventoryBatchSelector batchSelector = new InventoryBatchSelector();
	/**
	 * The combo starts with the first entry of weightUnits, "g", selected.
	 */
	protected WJComboBox weightUnitComboBox = new WJComboBox(weightUnits);
	protected JTextArea descField = new WJTextArea(6, 35);
	protected JTextArea infoField = new WJTextArea(6, 35);
	protected JTextArea noteField = new WJTextArea(2, 35);
	protected JTextField nameField = new WJTextField(35);
	protected JTextField typeField = new WJTextField(20);
	protected JTextField customerReferenceField = new WJTextField(35);
	protected JTextField projectInfoField = new WJTextField(35);
	protected JLabel priceLabel = new JLabel();
	protected JCheckBox deliverableCheckBox = new JCheckBox("lieferbare Ware");
	/**
	 * Editable, so a user may type a group that is not in the cached list; the constructor
	 * replaces the model.
	 */
	protected JComboBox statsGroupCombo = new WJEditableComboBox();
	/**
	 * Its model is rebuilt each time the group selection changes, so any earlier sub-group
	 * selection is discarded.
	 */
	protected JComboBox statsSubGroupCombo = new WJEditableComboBox();
	protected JLabel infoLabel = new JLabel("Zusatz");
	protected AccountSelector accountSelector = new AccountSelector(false);
	protected EditorInfoPanel infoPanel = new EditorInfoPanel();
	protected JLabel mwstLabel = new JLabel("");
	protected JLabel homeCurrencyLabel = new JLabel();
	protected JTextField orderNoField = new WJTextField(10);
	protected WJPriceTextField priceField = new WJPriceTextField(true);
	protected WJDoubleTextField quantityField = new WJDoubleTextField(true, "0.####");
	/**
	 * Its selection decides whether quantityField is editable (see checkQuantisable).
	 */
	protected UnitSelector unitComboBox = new UnitSelector(false);
	protected UnitSelector baseUnitComboBox = new UnitSelector(true);
	protected WJPriceTextField homeCurrencyPriceField = new WJPriceTextField(true);
	protected WJPriceTextField rrtPriceField = new WJPriceTextField(true);
	protected JCheckBox cbProcedureDiscountable = new WJCheckBox("Gesamtrabatt anwenden");
	protected JCheckBox	cbNetto = new WJCheckBox("Netto");
	protected JCheckBox cbShowGroup = new WJCheckBox("Gruppen im Ausdruck zeigen");
	protected JCheckBox forceStatsGroupCheckbox = new WJCheckBox("Auswertungsgruppen erforderlich");
	protected JCheckBox forceInventoryBatchCheckbox = new WJCheckBox("Chargen-Nummer erforderlich");
	protected JCheckBox cbOptional = new WJCheckBox("Optional");
	protected WJDateField deliverDateField = new WJDateField();
	protected JLabel calculatorLabel = new JLabel();
	/**
	 * Only reachable through setSumText; make() places it inside the scrolling summary panel.
	 */
	private JLabel sumLabel = new JLabel();
	/**
	 * Stays null until setDiscountPanel is called; make() adds it to the discount tab as given.
	 */
	private JComponent discountPanel = null;

	/**
	 * The group list is read from the cache once, when the panel is constructed, so groups added
	 * to the cache later do not appear in this combo.
	 */
	public MainDataPanel() {
		CollectionComboBoxModel<String> m = new CollectionComboBoxModel<String>();
		m.setData(ModelHelper.getStatsGroupCache().getGroups());
		statsGroupCombo.setModel(m);
		// JComboBox fires a DESELECTED and then a SELECTED event on each change. Both read the
		// model's current selection, so switching from group A to B builds B's sub-group list
		// twice.
		statsGroupCombo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				String group = m.getSelectedItem();
				CollectionComboBoxModel<String> subGroupModel = new CollectionComboBoxModel<String>();
				subGroupModel.setData(ModelHelper.getStatsGroupCache().getSubGroups(group));
				// Setting a fresh model drops the old sub-group entries and any text typed into
				// that combo.
				statsSubGroupCombo.setModel(subGroupModel);
			}
		});
	}
	public JComponent getView() {
		return contentPanel;
	}
	/**
	 * Must be called before make(); otherwise make() hands the initial null to the discount tab's
	 * layout.
	 */
	public void setDiscountPanel(JComponent c) {
		discountPanel = c;
	}
	/**
	 * Can be called at any time; the text becomes visible once make() has placed sumLabel in the
	 * view.
	 */
	public void setSumText(String s) {
		sumLabel.setText(s);
	}
	/**
	 * Builds the whole component tree into contentPanel and should run once, after
	 * setDiscountPanel. Each form row is a label added with a label constraint, followed by an
	 * input added with the remainder constraint, which ends the row.
	 */
	public void make() {
		descField.setLineWrap(true);
		descField.setWrapStyleWord(true);
		mwstLabel.setFont(GUI.CONTENT_BOLD_FONT);
		sumLabel.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
		JPanel sumPanel = new JPanel(new VFlowLayout(FlowLayout.LEFT));
		sumPanel.add(sumLabel);
		sumPanel.setBackground(Color.WHITE);
		sumPanel.setOpaque(true);

		// These three constraint objects are reused for every add. GridBagLayout stores a copy on
		// each add, so sharing them between rows is harmless.
		GridBagConstraints fieldLabelConst =
			GUI.getFactory().getEastConstraints();
		GridBagConstraints areaLabelConst =
			GUI.getFactory().getNorthEastConstraints();
		GridBagConstraints inputConst =
			GUI.getFactory().getRemainderConstraints();
		JPanel formPanel = new JPanel();
		formPanel.setLayout(new GridBagLayout());
		formPanel.setOpaque(false);
		formPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		JPanel quantityPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0)) ;
		quantityPanel.add(quantityField);
		quantityPanel.add(Box.createHorizontalStrut(4));
		quantityPanel.add(unitComboBox.getView());
		// A change in either unit combo re-runs checkQuantisable, but only unitComboBox's
		// selection affects the result.
		unitComboBox.addItemListener(e -> checkQuantisable());
		baseUnitComboBox.addItemListener(e -> checkQuantisable());
		quantityPanel.setOpaque(false);
		// Sets the initial enabled state for whatever unit is selected when the panel is built,
		// because the listeners only react to later changes.
		checkQuantisable();
		quantityField.setColumns(10);
		priceField.setColumns(10);
		homeCurrencyPriceField.setColumns(10);
		rrtPriceField.setColumns(10);
		calculatorLabel.setIcon(WJResources.getLoader().getIcon("images/toolbar/calculator_16.png"));
		calculatorLabel.setCursor(GUI.HAND_CURSOR);
		
		// The empty strut fills the label column, so the checkbox lines up with the input column
		// below it.
		formPanel.add(Box.createHorizontalStrut(10), fieldLabelConst);
		formPanel.add(cbOptional, inputConst);
		formPanel.add(new JLabel("Anzahl"), fieldLabelConst);
		formPanel.add(quantityPanel, inputConst);

		JPanel pricePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		pricePanel.add(priceField);
		pricePanel.add(Box.createHorizontalStrut(4));
		pricePanel.add(baseUnitComboBox.getView());
		pricePanel.add(Box.createHorizontalStrut(4));
		pricePanel.add(calculatorLabel);
		pricePanel.add(Box.createHorizontalStrut(10));
		pricePanel.add(cbNetto);
		pricePanel.setOpaque(false);
		formPanel.add(priceLabel, fieldLabelConst);
		formPanel.add(pricePanel, inputConst);

		// The currency code is read once while building. The label keeps that code even if the
		// default currency changes later.
		String homeCurrencyCode = ModelHelper.getServices().getCurrencyService().getDefaultCurrency().getCurrencyCode();
		homeCurrencyLabel.setText("in " + homeCurrencyCode);
		formPanel.add(homeCurrencyLabel, fieldLabelConst);
		formPanel.add(homeCurrencyPriceField, inputConst);

		JPanel orderPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		orderPanel.add(orderNoField);
		orderPanel.add(Box.createHorizontalStrut(5));
		deliverableCheckBox.setOpaque(false);
		orderPanel.add(deliverableCheckBox);
		orderPanel.setOpaque(false);
		formPanel.add(new JLabel("Bestellnummer"), fieldLabelConst);
		formPanel.add(orderPanel, inputConst);

		formPanel.add(new JLabel("Titel"), fieldLabelConst);
		formPanel.add(nameField, inputConst);
		formPanel.add(new JLabel("Beschreibung"), areaLabelConst);
		formPanel.add(GUI.getFactory().createScrollPane(descField), inputConst);
		formPanel.add(new JLabel("Typ"), fieldLabelConst);
		formPanel.add(typeField, inputConst);

		// The batch selector supplies its own view; this panel only positions it.
		formPanel.add(new JLabel("Charge"), fieldLabelConst);
		formPanel.add(batchSelector.getView(), inputConst);

		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		p.add(statsGroupCombo);
		p.add(Box.createHorizontalStrut(4));
		p.add(statsSubGroupCombo);
		p.setOpaque(false);
		formPanel.add(new JLabel("Gruppe"), fieldLabelConst);
		formPanel.add(p, inputConst);

		// Same spacer technique as the first row, keeping cbShowGroup in the input column.
		formPanel.add(Box.createHorizontalStrut(4), fieldLabelConst);
		formPanel.add(cbShowGroup, inputConst);

		JPanel weightPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		weightPanel.add(weightField);
		weightPanel.add(Box.createHorizontalStrut(4));
		weightPanel.add(weightUnitComboBox);
		weightPanel.setOpaque(false);

		JPanel extrasPanel = new JPanel();
		extrasPanel.setLayout(new GridBagLayout());
		extrasPanel.setOpaque(false);
		extrasPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// areaLabelConst anchors labels to the north-east, so they align with the top of
		// multi-line areas instead of their vertical middle.
		extrasPanel.add(infoLabel, areaLabelConst);
		extrasPanel.add(GUI.getFactory().createScrollPane(infoField), inputConst);
		extrasPanel.add(new JLabel("interne Notiz"), areaLabelConst);
		extrasPanel.add(GUI.getFactory().createScrollPane(noteField), inputConst);
		extrasPanel.add(new JLabel("Projekt-Info"), areaLabelConst);
		extrasPanel.add(projectInfoField, inputConst);
		extrasPanel.add(new JLabel("Bestellzeichen"), fieldLabelConst);
		extrasPanel.add(customerReferenceField, inputConst);
		extrasPanel.add(new JLabel("Gewicht"), fieldLabelConst);
		extrasPanel.add(weightPanel, inputConst);
		extrasPanel.add(new JLabel("Lieferdatum"), fieldLabelConst);
		extrasPanel.add(deliverDateField, inputConst);

		extrasPanel.add(new JLabel("EVP"), fieldLabelConst);
		extrasPanel.add(rrtPriceField, inputConst);

		extrasPanel.add(new JLabel("Ertragskonto"), fieldLabelConst);
		extrasPanel.add(accountSelector.getView(), inputConst);
		extrasPanel.add(new JLabel("MWSt"), areaLabelConst);
		extrasPanel.add(mwstLabel, inputConst);

		extrasPanel.add(Box.createHorizontalStrut(4), fieldLabelConst);
		extrasPanel.add(forceStatsGroupCheckbox, inputConst);
		extrasPanel.add(Box.createHorizontalStrut(4), fieldLabelConst);
		extrasPanel.add(forceInventoryBatchCheckbox, inputConst);

		cbProcedureDiscountable.setOpaque(false);
		// This local variable hides the field of the same name; this.discountPanel is the caller's
		// component, placed below the "apply total discount" checkbox.
		JPanel discountPanel = new JPanel(new BorderLayout());
		discountPanel.add(cbProcedureDiscountable, BorderLayout.NORTH);
		discountPanel.add(this.discountPanel, BorderLayout.CENTER);
		discountPanel.setOpaque(false);

		JTabbedPane tabPane = new JTabbedPane();
		tabPane.addTab("Allgemein", formPanel);
		tabPane.addTab("Zusätze", extrasPanel);
		tabPane.addTab("Rabatte und Zuschläge", discountPanel);

		// The preferred size of 400 by 350 sets the initial width of the east-side summary;
		// BorderLayout gives the tabs the rest of the space.
		JScrollPane summaryScroll = new LinedScrollPane(sumPanel);
		summaryScroll.setPreferredSize(new Dimension(400, 350));
		JPanel summaryPanel = new JPanel(new BorderLayout());
		summaryPanel.add(summaryScroll, BorderLayout.CENTER);
		summaryPanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		contentPanel.setLayout(new BorderLayout(10, 10));
		contentPanel.add(tabPane, BorderLayout.CENTER);
		contentPanel.add(summaryPanel, BorderLayout.EAST);
		// The north slot is added last, but BorderLayout ignores insertion order, so infoPanel
		// still appears above the tabs.
		contentPanel.add(infoPanel, BorderLayout.NORTH);
	}
	/**
	 * Without a selected unit the quantity is forced to 1.0 and locked. Example: clearing the unit
	 * while 5 is entered resets the field to 1.0 and disables it. Choosing a unit again re-enables
	 * the field but keeps the 1.0.
	 */
	private void checkQuantisable() {
		if (unitComboBox.getSelectedModel() == null) {
			quantityField.setValue(1.0);
			quantityField.setEnabled(false);
		} else {
			quantityField.setEnabled(true);
		}
	}
}
