/*
 * Builds the price editor view: a form at the top for describing the change, the table of rows in
 * the middle, and cancel and save buttons at the bottom. getChange turns the form's current state
 * into a fresh PriceChange. addEditListener attaches one listener to every input, so the
 * controller hears about any edit. The constructor runs build, so getView is ready once
 * construction ends.
 */
package de.garvirel.pleasure.product.pricemanager;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.CountryGroupModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.global.impl.MwstModelImpl;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.element.AccountSelector;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.gui.element.PleasureTable;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.model.SpecialComboBoxModel;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJComboBox;
import de.garvirel.ui.swing.WJDoubleTextField;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJPriceTextField;
import de.garvirel.ui.swing.WJRadioButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.Arrays;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;

public class PriceEditorPanel2 {
	/**
	 * First entry of the net/gross box; while it is selected, getChange leaves netto null.
	 */
	public static final String UNCHANGED = "unver\u00e4ndert";
	public static final String NETTO = "Netto";
	public static final String BRUTTO = "Brutto";
	
	private JPanel contentPanel;
	
    private JPanel editorPanel;
    private JRadioButton fixedRateRadioButton = new WJRadioButton("fester Betrag");
    private JRadioButton relativeRateRadioButton = new WJRadioButton("prozentual");
    private WJPriceTextField fixedRateField = new WJPriceTextField(14, true);
    private WJDoubleTextField relativeRateField = new WJDoubleTextField(14, true);
    private WJPriceTextField roundValueField = new WJPriceTextField(14, false);
    private JCheckBox roundToCeilCheckBox = new WJCheckBox("immer aufrunden");
    
    private CollectionComboBoxModel<String> nettoComboBoxModel = 
    		new CollectionComboBoxModel<String>(Arrays.asList(UNCHANGED, NETTO, BRUTTO));
    private JComboBox nettoComboBox = new WJComboBox(nettoComboBoxModel);

    private AccountSelector accountSelector = new AccountSelector(true);
	private SpecialComboBoxModel<CountryGroupModel> countryGroupComboBoxModel = new SpecialComboBoxModel<CountryGroupModel>();
    private WJComboBox countrySelector = new WJComboBox();
    private JButton saveButton;
    private JButton cancelButton;
    
	private PriceEditorTableModel2 tableModel = null;
	private JTable table;
	
	/**
	 * Shows the same text as UNCHANGED when displayed.
	 */
	public static final MwstModel UNCHANGED_MWST = new MwstModelImpl() {
		@Override
		public String toString() {
			return "unver\u00e4ndert";
		}
	};

	
	public PriceEditorPanel2(final PriceEditorTableModel2 tableModel, Action saveAction, Action cancelAction, CorporationModel corporation) {
		this.tableModel = tableModel;
		saveButton = new JButton(saveAction);
		cancelButton = new JButton(cancelAction);
	    accountSelector.setCorporation(corporation);

		build();
	}
	
	private void build() {
		// Only the preferred width is pinned to 700; the height still comes from the layout.
		contentPanel = new JPanel() {
			@Override
			public Dimension getPreferredSize() {
				final Dimension dimension = super.getPreferredSize();
				dimension.width = 700;
				return dimension;
			}
		};
		contentPanel.setLayout(new BorderLayout(10, 10));
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPanel.setOpaque(false);

		createEditorPanel();
		
		contentPanel.add(editorPanel, BorderLayout.NORTH);

		table = new PleasureTable();
		table.setModel(tableModel);
		// Widths are set by index, so the table model must have at least six columns or getColumn
		// throws.
		table.getColumnModel().getColumn(0).setPreferredWidth(80);
		table.getColumnModel().getColumn(1).setPreferredWidth(240);
		table.getColumnModel().getColumn(2).setPreferredWidth(180);
		table.getColumnModel().getColumn(3).setPreferredWidth(50);
		table.getColumnModel().getColumn(4).setPreferredWidth(30);
		table.getColumnModel().getColumn(5).setPreferredWidth(50);

		LinedScrollPane summaryScroll = new LinedScrollPane(table);
		contentPanel.add(summaryScroll, BorderLayout.CENTER);
		
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		panel.add(cancelButton);
		panel.add(saveButton);
		saveButton.setOpaque(false);

		contentPanel.add(panel, BorderLayout.SOUTH);
	}

	private void createEditorPanel() {
		// Columns are label, field and an extra slot used only by the round-up box. Content sits
		// in odd rows with 3dlu gaps between them; row 7 is left empty, which leaves a gap above
		// the account row.
		FormLayout layout = new FormLayout(
				"p, 3dlu, p, 3dlu, p,",
				"p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p"
				);

		WJFormBuilder builder = new WJFormBuilder(layout);
		
		builder.addLabel(fixedRateRadioButton, 1, 1);
		builder.add(fixedRateField, 3, 1);
		
		builder.addLabel(relativeRateRadioButton, 1, 3);
		builder.add(relativeRateField, 3, 3);
		
		builder.addLabel("runden auf ", 1, 5);
		builder.add(roundValueField, 3, 5);
		builder.add(roundToCeilCheckBox, 5, 5);

		builder.addLabel("Konto", 1, 9);
		builder.add(accountSelector.getView(), 3, 9);

		// Country groups are fetched from the service once, when the form is built, and are not
		// reloaded afterwards.
		countryGroupComboBoxModel.setData(ModelHelper.getServices().getCountryGroupService().getAll());
		countrySelector.setModel(countryGroupComboBoxModel);
		builder.addLabel("L\u00e4ndergruppe", 1, 11);
		builder.add(countrySelector, 3, 11);

		// Starts on UNCHANGED, so a change does not touch net/gross unless the user picks a value.
		nettoComboBox.setSelectedItem(UNCHANGED);
		builder.addLabel("Netto/Brutto", 1, 13);
		builder.add(nettoComboBox, 3, 13);
		
		// Makes the two rate options exclusive; neither starts selected, so no rate is set until
		// one is chosen.
		ButtonGroup group = new ButtonGroup();
		group.add(fixedRateRadioButton);
		group.add(relativeRateRadioButton);
		
		editorPanel = builder.getPanel();
	}
    
    public JComponent getView() {
    	return contentPanel;
    }
    
	/**
	 * Example: "prozentual" selected with 5 typed, "Brutto" chosen and the round-up box empty
	 * gives relativeRatePercentage 5.0, netto false, and fixedRate and roundToCeil null. The
	 * account is copied even when none is chosen, and roundValue is always copied.
	 */
	public PriceChange getChange() {
		PriceChange change = new PriceChange();
		change.setAccount(accountSelector.getAccount());
		
		if (!UNCHANGED.equals(nettoComboBoxModel.getSelectedItem())) {
			if (NETTO.equals(nettoComboBoxModel.getSelectedItem())) {
				change.setNetto(true);
			}
			if (BRUTTO.equals(nettoComboBoxModel.getSelectedItem())) {
				change.setNetto(false);
			}
		}

		// Only the selected option's field is read; a value typed into the other field is ignored.
		if (fixedRateRadioButton.isSelected()) {
			change.setFixedRate(fixedRateField.getDoubleValue());
		}
		if (relativeRateRadioButton.isSelected()) {
			change.setRelativeRatePercentage(relativeRateField.getDoubleValue());
		}
		if (roundToCeilCheckBox.isSelected()) {
			change.setRoundToCeil(true);
		}
		// Anything that is not a CountryGroupModel, such as an empty selection, leaves
		// countryGroup null.
		if (countrySelector.getSelectedItem() instanceof CountryGroupModel) {
			change.setCountryGroup(countryGroupComboBoxModel.getSelectedItem());
		}
		change.setRoundValue(roundValueField.getDoubleValue());
		return change;
	}
	
	/**
	 * The listener must serve as both an item listener and a document listener. Registering
	 * through the text fields' documents means every typed character counts as an edit.
	 */
	public void addEditListener(EditListener listener) {
		fixedRateRadioButton.addItemListener(listener);
		relativeRateRadioButton.addItemListener(listener);
		roundToCeilCheckBox.addItemListener(listener);
		accountSelector.addEditListener(listener);
		nettoComboBox.addItemListener(listener);
		countrySelector.addItemListener(listener);
		roundValueField.getDocument().addDocumentListener(listener);
		fixedRateField.getDocument().addDocumentListener(listener);
		relativeRateField.getDocument().addDocumentListener(listener);
		roundValueField.getDocument().addDocumentListener(listener);
	}


}
