/*
 * Edits an EventModel in a two-column form. The left side holds group, title, location, tutor,
 * times, dates and repeat days; the right side holds corporation, ressort, stock number, price
 * override, participant limit, session count and description. modelToInterface copies an event
 * into the widgets, and interfaceToModel writes them back, resolving the stock number to a product
 * through the product service. isSaveableState gates saving by checking the required fields in a
 * fixed order. Two listeners keep dependent widgets in step: the first group combo refills the
 * second with its sub-groups, and the corporation combo passes its selection to the ressort combo.
 */
package de.garvirel.pleasure.editor.view;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.event.DayOfWeek;
import de.garvirel.pleasure.backend.model.event.EventModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.EditorView;
import de.garvirel.pleasure.editor.element.CorporationComboBox;
import de.garvirel.pleasure.editor.element.EditorInfoPanel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.dialog.product.ProductSelectionDialog;
import de.garvirel.pleasure.stats.RessortComboBox;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.DocumentChangeAdapter;
import de.garvirel.ui.swing.WJCheckBox;
import de.garvirel.ui.swing.WJDateField;
import de.garvirel.ui.swing.WJEditableComboBox;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJIntegerTextField;
import de.garvirel.ui.swing.WJPriceTextField;
import de.garvirel.ui.swing.WJTextArea;
import de.garvirel.ui.swing.WJTextField;
import de.garvirel.ui.swing.WJTimeField;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

import org.apache.commons.lang.StringUtils;

/**
 * Implements the EditorView contract: the editor gets the component from getView, registers change
 * tracking through addEditListener, and moves data with modelToInterface and interfaceToModel.
 */
public class EventPanel extends JPanel implements EditorView<EventModel> {
	private WJTextField titleField = new WJTextField(24, false);

	/**
	 * Top-level group name; its text, read through getText, is what validation and
	 * interfaceToModel use.
	 */
	private WJEditableComboBox groupName1Combo = new WJEditableComboBox();

	/**
	 * Sub-group name; its list model is replaced whenever the first group combo fires an item
	 * event.
	 */
	private WJEditableComboBox groupName2Combo = new WJEditableComboBox();

	private WJDateField startDateField = new WJDateField();

	private WJDateField endDateField = new WJDateField();

	private WJTimeField startTimeField = new WJTimeField();

	private WJTimeField endTimeField = new WJTimeField();

	private WJTextField locationField = new WJTextField(24, false);

	private WJTextField durationField = new WJTextField(24, false);

	/**
	 * Customer number of the tutor; updateTutorName resolves it into tutorNameLabel.
	 */
	private WJIntegerTextField tutorCustomerIDField = new WJIntegerTextField(8,
			false);

	private JLabel tutorNameLabel = new JLabel();

	/**
	 * The seven day boxes are folded into one value by calculateDays and restored one by one
	 * through EventModel.isOnDay.
	 */
	private WJCheckBox mondayCheckBox = new WJCheckBox("Montag");

	private WJCheckBox tuesdayCheckBox = new WJCheckBox("Dienstag");

	private WJCheckBox wednesdayCheckBox = new WJCheckBox("Mittwoch");

	private WJCheckBox thursdayCheckBox = new WJCheckBox("Donnerstag");

	private WJCheckBox fridayCheckBox = new WJCheckBox("Freitag");

	private WJCheckBox saturdayCheckBox = new WJCheckBox("Samstag");

	private WJCheckBox sundayCheckBox = new WJCheckBox("Sonntag");

	private WJIntegerTextField sessionCountField = new WJIntegerTextField(2,
			false);

	private WJIntegerTextField maxMembersField = new WJIntegerTextField(2,
			false);

	private WJPriceTextField priceOverrideField = new WJPriceTextField();

	/**
	 * Stock number of the linked product, typed by hand or filled by SelectProductAction; it is
	 * resolved to a ProductModel both on validation and on save.
	 */
	private WJTextField stockNoField = new WJTextField(8);

	private WJTextArea descriptionArea = new WJTextArea(12, 32);

	/**
	 * Selecting a corporation here hands it to ressortCombo.setCorporation through the listener
	 * added in buildFormPanel.
	 */
	private CorporationComboBox corporationCombo = new CorporationComboBox(
			false, true);

	private RessortComboBox ressortCombo = new RessortComboBox();

	private EditorInfoPanel infoPanel = new EditorInfoPanel();

	private EventModel model = null;

	public EventPanel() {
		// Gruppe
		final CollectionComboBoxModel<String> groupName1Model = new CollectionComboBoxModel<String>();
		// The group names are taken from the event group cache when the panel is built.
		groupName1Model.setData(ModelHelper.getEventGroupCache()
				.getGroupNames1());
		groupName1Combo.setModel(groupName1Model);
		// Runs for every item event, deselection as well as selection. Each time it builds a fresh
		// sub-group model from the cache for the currently selected group, replacing whatever the
		// second combo showed.
		groupName1Combo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				final String group = groupName1Model.getSelectedItem();
				final CollectionComboBoxModel<String> subGroupModel = new CollectionComboBoxModel<String>();
				subGroupModel.setData(ModelHelper.getEventGroupCache()
						.getGroupNames2(group));
				groupName2Combo.setModel(subGroupModel);
			}
		});

		// The info panel sits above the form.
		setLayout(new BorderLayout());
		add(buildFormPanel(), BorderLayout.CENTER);
		add(infoPanel, BorderLayout.NORTH);

		setOpaque(false);
	}

	@Override
	public boolean isSaveableState() {
		// Checks run in this order and stop at the first failure, which beeps and moves focus to
		// the field at fault: group, sub-group, start date, stock number, then the product's
		// corporation.
		if (StringUtils.isBlank(groupName1Combo.getText())) {
			Toolkit.getDefaultToolkit().beep();
			groupName1Combo.requestFocus();
			return false;
		}
		if (StringUtils.isBlank(groupName2Combo.getText())) {
			Toolkit.getDefaultToolkit().beep();
			groupName2Combo.requestFocus();
			return false;
		}
		if (startDateField.getDate() == null) {
			Toolkit.getDefaultToolkit().beep();
			startDateField.requestFocus();
			return false;
		}
		String stockNo = stockNoField.getText();
		if (stockNo == null) {
			Toolkit.getDefaultToolkit().beep();
			stockNoField.requestFocus();
			return false;
		}
		// A stock number that yields no product blocks saving.
		ProductModel product = ModelHelper.getServices().getProductService()
				.getProductForStockNo(stockNo);
		if (product == null) {
			Toolkit.getDefaultToolkit().beep();
			stockNoField.requestFocus();
			return false;
		}

		// The product must belong, through its product group, to the same corporation as the
		// selected ressort. For example, a product of one corporation under a ressort of another
		// is rejected, with focus on the stock number.
		if (!product.getProductGroup().getCorporation()
				.equals(ressortCombo.getSelectedModel().getCorporation())) {
			Toolkit.getDefaultToolkit().beep();
			stockNoField.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Nothing to clear; the next modelToInterface overwrites every field, except that corporation
	 * and ressort keep their selection when the event has no ressort.
	 */
	@Override
	public void reset() {
		// nothing to do
	}

	/**
	 * The listener is registered as an ItemListener on the day boxes and the corporation and
	 * ressort combos, and as a DocumentListener on every text document, so any edit reaches it.
	 * The group combos report typing through their documents rather than item events.
	 */
	@Override
	public void addEditListener(EditListener listener) {
		mondayCheckBox.addItemListener(listener);
		tuesdayCheckBox.addItemListener(listener);
		wednesdayCheckBox.addItemListener(listener);
		thursdayCheckBox.addItemListener(listener);
		fridayCheckBox.addItemListener(listener);
		saturdayCheckBox.addItemListener(listener);
		sundayCheckBox.addItemListener(listener);

		corporationCombo.addItemListener(listener);
		ressortCombo.addItemListener(listener);

		groupName1Combo.getDocument().addDocumentListener(listener);
		groupName2Combo.getDocument().addDocumentListener(listener);
		titleField.getDocument().addDocumentListener(listener);
		descriptionArea.getDocument().addDocumentListener(listener);
		locationField.getDocument().addDocumentListener(listener);
		durationField.getDocument().addDocumentListener(listener);
		tutorCustomerIDField.getDocument().addDocumentListener(listener);
		maxMembersField.getDocument().addDocumentListener(listener);
		startDateField.getDocument().addDocumentListener(listener);
		endDateField.getDocument().addDocumentListener(listener);
		priceOverrideField.getDocument().addDocumentListener(listener);
		stockNoField.getDocument().addDocumentListener(listener);
		startTimeField.getDocument().addDocumentListener(listener);
		endTimeField.getDocument().addDocumentListener(listener);
		sessionCountField.getDocument().addDocumentListener(listener);
	}

	@Override
	public JComponent getView() {
		return this;
	}

	@Override
	public void modelToInterface(EventModel eventModel) {
		model = eventModel;
		infoPanel.setModel(eventModel);
		titleField.setText(eventModel.getTitle());
		descriptionArea.setText(eventModel.getDescription());
		groupName1Combo.setText(eventModel.getGroupName1());
		groupName2Combo.setText(eventModel.getGroupName2());
		locationField.setText(eventModel.getLocation());
		sessionCountField.setValue(eventModel.getSessionCount());
		startTimeField.setDate(eventModel.getStartTime());
		endTimeField.setDate(eventModel.getEndTime());
		startDateField.setDate(eventModel.getStartDate());
		endDateField.setDate(eventModel.getEndDate());
		priceOverrideField.setValue(eventModel.getPriceOverride());
		// Max participants and tutor ID are written when present; a null value clears the field.
		if (eventModel.getMaxParticipants() != null)
			maxMembersField
					.setText(String.valueOf(eventModel.getMaxParticipants()));
		else
			maxMembersField.setText("");
		if (eventModel.getTutorCustomerID() != null)
			tutorCustomerIDField.setText(String.valueOf(eventModel
					.getTutorCustomerID()));
		else
			tutorCustomerIDField.setText("");
		// Runs after the ID has been set, so the label matches the loaded event rather than the
		// previous one.
		updateTutorName();
		// Without a linked product, the stock number is cleared.
		if (eventModel.getProduct() != null)
			stockNoField.setText(eventModel.getProduct().getStockNo());
		else
			stockNoField.setText("");

		mondayCheckBox.setSelected(eventModel.isOnDay(DayOfWeek.MONDAY));
		tuesdayCheckBox.setSelected(eventModel.isOnDay(DayOfWeek.TUESDAY));
		wednesdayCheckBox.setSelected(eventModel.isOnDay(DayOfWeek.WEDNESDAY));
		thursdayCheckBox.setSelected(eventModel.isOnDay(DayOfWeek.THURSDAY));
		fridayCheckBox.setSelected(eventModel.isOnDay(DayOfWeek.FRIDAY));
		saturdayCheckBox.setSelected(eventModel.isOnDay(DayOfWeek.SATURDAY));
		sundayCheckBox.setSelected(eventModel.isOnDay(DayOfWeek.SUNDAY));

		// The corporation is selected before the ressort because the corporation listener hands
		// the new corporation to ressortCombo. Without a ressort, both combos keep their previous
		// selection.
		if (eventModel.getRessort() != null) {
			corporationCombo.setSelectedModel(eventModel.getRessort()
					.getCorporation());
			ressortCombo.setSelectedItem(eventModel.getRessort());
		}
	}

	@Override
	public void interfaceToModel(EventModel eventModel) {
		eventModel.setTitle(titleField.getText());
		// The checked day boxes are combined into a single value by calculateDays before it is
		// stored.
		eventModel.setDayOfWeek(calculateDays());
		eventModel.setStartDate(startDateField.getDate());
		eventModel.setEndDate(endDateField.getDate());
		eventModel.setLocation(locationField.getText());
		eventModel.setTutorCustomerID(tutorCustomerIDField.getIntegerValue());
		eventModel.setGroupName1(groupName1Combo.getText());
		eventModel.setGroupName2(groupName2Combo.getText());
		eventModel.setMaxParticipants(maxMembersField.getIntegerValue());
		eventModel.setStartTime(startTimeField.getDate());
		eventModel.setEndTime(endTimeField.getDate());
		eventModel.setDescription(descriptionArea.getText());
		eventModel.setRessort(ressortCombo.getSelectedModel());
		eventModel.setPriceOverride(priceOverrideField.getDoubleValue());
		eventModel.setSessionCount(sessionCountField.getIntegerValue());

		// The product is looked up again from the current stock number rather than kept from
		// modelToInterface, so an edited stock number replaces the event's product.
		ProductModel product = ModelHelper.getServices().getProductService()
				.getProductForStockNo(stockNoField.getText());
		eventModel.setProduct(product);
	}

	private JPanel buildFormPanel() {
		// Separate from the edit listener registered in addEditListener: this one re-resolves the
		// tutor name in the document's changedUpdate callback.
		tutorCustomerIDField.getDocument().addDocumentListener(
				new DocumentChangeAdapter() {

					@Override
					public void changedUpdate(DocumentEvent e) {
						updateTutorName();
					}
				});

		// The ressort combo is set non-nullable and is given the corporation that is selected at
		// construction.
		ressortCombo.setNullable(false);
		ressortCombo.setCorporation(corporationCombo.getSelectedModel());
		corporationCombo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED is handled; the DESELECTED event for the old corporation is
				// ignored, so the ressort combo gets one setCorporation call per change.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					CorporationModel corporation = corporationCombo
							.getSelectedModel();
					ressortCombo.setCorporation(corporation);
				}
			}

		});

		// Column 1 holds the left labels, columns 3 and 6 the fields, with column 4 for "bis",
		// column 8 the right labels, and columns 10 and 11 the right fields. Content sits in odd
		// rows with 3dlu gaps in the even rows. A span of 4 from column 3 covers columns 3 to 6,
		// and a span of 2 from column 10 covers 10 and 11.
		FormLayout layout = new FormLayout(
				"right:115px, 3dlu, pref, right:35px, 3dlu, pref, 6dlu," +
				" right:115px, 3dlu, 85px, 200px",
				"p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p");

		WJFormBuilder builder = new WJFormBuilder(layout);
		CellConstraints cc = new CellConstraints();

		JButton selectProductButton = new JButton(new SelectProductAction());
		selectProductButton.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE));
		selectProductButton.setOpaque(false);
		builder.addLabel("Gruppe", 1, 1);
		builder.add(groupName1Combo, 3, 1);
		builder.add(groupName2Combo, 6, 1);

		builder.addLabel("Titel", 1, 3);
		builder.add(titleField, 3, 3, 4, 1);

		builder.addLabel("Ort", 1, 5);
		builder.add(locationField, 3, 5, 4, 1);

		builder.addLabel("Kd-Nr. Leiter", 1, 7);
		builder.addWrapped(tutorCustomerIDField, tutorNameLabel, 3, 7, 4, 1);

		builder.addLabel("Zeit von", 1, 9);
		builder.addWrapped(startTimeField, 3, 9);
		builder.add("bis", 4, 9);
		builder.addWrapped(endTimeField, 6, 9);

		builder.addLabel("Datum von", 1, 11);
		builder.addWrapped(startDateField, 3, 11);
		builder.add("bis", 4, 11);
		builder.addWrapped(endDateField, 6, 11);

		// The days sit one per row in a single-column sub-panel, placed top-left at row 15 on the
		// same row as the description.
		FormLayout daysLayout = new FormLayout("p",
				"p, p, p, p, p, p, p");
		WJFormBuilder daysBuilder = new WJFormBuilder(daysLayout);
		daysBuilder.add(mondayCheckBox, 1, 1);
		daysBuilder.add(tuesdayCheckBox, 1, 2);
		daysBuilder.add(wednesdayCheckBox, 1, 3);
		daysBuilder.add(thursdayCheckBox, 1, 4);
		daysBuilder.add(fridayCheckBox, 1, 5);
		daysBuilder.add(saturdayCheckBox, 1, 6);
		daysBuilder.add(sundayCheckBox, 1, 7);
		builder.addLabelTopAlign("Wiederholen", 1, 15);
		builder.add(daysBuilder.getPanel(), cc.xy(3, 15, CellConstraints.LEFT,
				CellConstraints.TOP));

		builder.addLabel("Mandant", 8, 3);
		builder.add(corporationCombo, 10, 3, 2, 1);
		builder.addLabel("Geschäftsbereich", 8, 5);
		builder.add(ressortCombo, 10, 5, 2, 1);
		builder.addLabel("Artikel", 8, 7);
		builder.addWrapped(stockNoField, selectProductButton, 10, 7, 2, 1);

		builder.addLabel("alternativer Betrag", 8, 9);
		builder.add(priceOverrideField, 10, 9);

		builder.addLabel("max. Teilnehmer", 8, 11);
		builder.add(maxMembersField, 10, 11);

		builder.addLabel("Anzahl Lektionen", 8, 13);
		builder.add(sessionCountField, 10, 13);

		builder.addLabelTopAlign("Beschreibung", 8, 15);
		builder.addScrolled(descriptionArea, 10, 15, 2, 1);

		JPanel formPanel = builder.getPanel();
		formPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		formPanel.setOpaque(false);
		return formPanel;
	}

	/**
	 * Three outcomes: no number clears the label, a number missing from the customer cache shows
	 * "nicht gefunden" in the label font, and a found customer shows the name in bold. The integer
	 * ID is widened to Long for the cache lookup.
	 */
	private void updateTutorName() {
		if (tutorCustomerIDField.getIntegerValue() == null) {
			tutorNameLabel.setText(null);
		} else {
			Long customerId = tutorCustomerIDField.getIntegerValue().longValue();
			MiniCustomerModel customer = ModelHelper
					.getCustomerCache().get(customerId);
			if (customer == null) {
				tutorNameLabel.setText("nicht gefunden");
				tutorNameLabel.setFont(GUI.LABEL_FONT);
			} else {
				tutorNameLabel.setText(customer.getName());
				tutorNameLabel.setFont(GUI.CONTENT_BOLD_FONT);
			}
		}
	}

	/**
	 * Adds the DayOfWeek constant of each checked box. For example, Monday and Friday checked give
	 * MONDAY + FRIDAY, and no box checked gives 0.
	 */
	private int calculateDays() {
		int days = 0;
		if (mondayCheckBox.isSelected()) {
			days += DayOfWeek.MONDAY;
		}
		if (tuesdayCheckBox.isSelected()) {
			days += DayOfWeek.TUESDAY;
		}
		if (wednesdayCheckBox.isSelected()) {
			days += DayOfWeek.WEDNESDAY;
		}
		if (thursdayCheckBox.isSelected()) {
			days += DayOfWeek.THURSDAY;
		}
		if (fridayCheckBox.isSelected()) {
			days += DayOfWeek.FRIDAY;
		}
		if (saturdayCheckBox.isSelected()) {
			days += DayOfWeek.SATURDAY;
		}
		if (sundayCheckBox.isSelected()) {
			days += DayOfWeek.SUNDAY;
		}
		return days;
	}

	/**
	 * Action for the toolbar-style button next to the stock number; it opens the product selection
	 * dialog and copies the chosen product's stock number into stockNoField.
	 */
	private class SelectProductAction extends AbstractAction {
		public SelectProductAction() {
			putValue(SMALL_ICON,
					WJResources.getLoader().getIcon("images/toolbar2/search.png"));
			putValue(SHORT_DESCRIPTION, "Produkt suchen");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			ProductSelectionDialog dialog = new ProductSelectionDialog();
			// When a ressort is selected, the dialog is given its corporation, the same
			// corporation that isSaveableState later compares against.
			RessortModel ressort = ressortCombo.getSelectedModel();
			if (ressort != null)
				dialog.setCorporation(ressort.getCorporation());
			dialog.show();
			// OK means the dialog was confirmed; any other option leaves the stock
			// number unchanged.
			if (dialog.getOption() == ProductSelectionDialog.OK_OPTION) {
				// Setting the text changes the stock number document, so an attached edit listener
				// sees the change.
				ProductModel product = dialog.getSelectedProduct();
				if (product != null)
					stockNoField.setText(product.getStockNo());
			}
		}
	}
}
