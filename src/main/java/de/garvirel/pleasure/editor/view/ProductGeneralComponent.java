/*
 * Edits a product's general data: product group and category, order number, barcode, statistics
 * group, flags, image URL, weight and discount groups, all laid out in one form. modelToInterface
 * copies a ProductModel into the widgets and interfaceToModel copies them back. Weight is held in
 * grams on the model but is shown in kilograms when it is above 1000. isSaveableState depends on
 * the productID that modelToInterface stored, to tell a clash with another product's order number
 * from the product's own number.
 */
package de.garvirel.pleasure.editor.view;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.DiscountGroupModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.service.ProductService;
import de.garvirel.pleasure.editor.EditListener;
import de.garvirel.pleasure.editor.element.discountGroup.DiscountGroupsPanel;
import de.garvirel.pleasure.editor.element.productgroup.ProductGroupComboBox;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;
import de.garvirel.ui.swing.WJEditableComboBox;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJFormattedTextField;
import de.garvirel.ui.swing.WJNumberFields;
import de.garvirel.ui.swing.WJTextField;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.apache.commons.lang.StringUtils;

public class ProductGeneralComponent {

	private String[] weightUnits = new String[] {"g", "kg"};

	// Felder
	private WJTextField orderNoField = new WJTextField(16);
	private WJTextField barcodeField = new WJTextField(14);
	/**
	 * Decimal input with up to three fraction digits, interpreted in whichever unit
	 * weightUnitComboBox shows.
	 */
	private WJFormattedTextField weightField = WJNumberFields.createDecimal("###0.###");
	private WJComboBox weightUnitComboBox = new WJComboBox(weightUnits);
	private JCheckBox deliverableCheckBox = new JCheckBox("lieferbarer Warentyp");
	private JCheckBox countableCheckBox = new JCheckBox("zählbar");
	private JCheckBox forceStatsGroupCheckBox = new JCheckBox("Auswertungsgruppen erzwingen");
	private JCheckBox forceInventoryBatchCheckBox = new JCheckBox("Chargen-Nummer erzwingen");

	private ProductGroupComboBox productGroupComboBox = new ProductGroupComboBox();
	private WJEditableComboBox productCategoryComboBox = new WJEditableComboBox();

	private DiscountGroupsPanel discountGroupPanel = new DiscountGroupsPanel(null);

	// Layouting
	private JPanel innerPanel;

	private WJTextField imageURLField = new WJTextField(30);

	private WJEditableComboBox statsGroupCombo = new WJEditableComboBox();

	private ProductService productService = ModelHelper.getServices().getProductService();

	/**
	 * ID of the loaded product. It stays null until modelToInterface runs, and a null ID marks the
	 * product as new for the order-number check.
	 */
	private Long productID = null;

	public ProductGeneralComponent() {
		// Each change of product group reloads the category list for the new group. An empty
		// string is put at index 0 so that "no category" is the first choice.
		productGroupComboBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				List<String> categories = ModelHelper.getServices().getProductService()
						.getAllProductCategories(productGroupComboBox.getSelectedModel());
				categories.add(0, "");
				productCategoryComboBox.setModel(new CollectionComboBoxModel<String>(categories));
			}
		});

		// Statistics groups are read from the cache once, when the component is built, and not on
		// each load.
		CollectionComboBoxModel<String> statsGroupModel = new CollectionComboBoxModel<String>();
		statsGroupModel.setData(ModelHelper.getStatsGroupCache().getGroups());

		statsGroupCombo.setModel(statsGroupModel);

		build();
	}

	/**
	 * Needs a product group and a non-blank order number. The number must also not belong to
	 * another product: a new product (null ID) fails on any match, while an existing one fails
	 * only if the match has a different ID. On a clash the field shows its caution marker.
	 */
	public boolean isSaveableState() {
		if (productGroupComboBox.getSelectedModel() == null)
			return false;
		if (StringUtils.isBlank(orderNoField.getText()))
			return false;

		String stockNo = orderNoField.getText();
		ProductModel product = ModelHelper.getServices().getProductService().getProductForStockNo(stockNo);
		if (product != null) {
			if (productID == null || !productID.equals(product.getID())) {
				orderNoField.setCautionVisible(true);
				return false;
			}
		}

		return true;
	}

	public JComponent getView() {
		return innerPanel;
	}

	/**
	 * Clears the number fields, the weight and the four checkboxes and selects the first
	 * statistics group if there is one. The product group, category, image URL, weight unit and
	 * discount groups keep their values.
	 */
	public void reset() {
		orderNoField.setText(null);
		barcodeField.setText(null);
		weightField.setValue(null);
		deliverableCheckBox.setSelected(false);
		countableCheckBox.setSelected(false);
		forceStatsGroupCheckBox.setSelected(false);
		forceInventoryBatchCheckBox.setSelected(false);

		if (statsGroupCombo.getModel().getSize() > 0)
			statsGroupCombo.setSelectedIndex(0);
	}

	public void addEditListener(EditListener listener) {

		// Felder
		barcodeField.getDocument().addDocumentListener(listener);
		orderNoField.getDocument().addDocumentListener(listener);
		imageURLField.getDocument().addDocumentListener(listener);

		deliverableCheckBox.addItemListener(listener);
		countableCheckBox.addItemListener(listener);

		discountGroupPanel.addItemListener(listener);

		productGroupComboBox.addItemListener(listener);
		productCategoryComboBox.addItemListener(listener);
		// The category combo is editable, so typed text is reported through its document as well
		// as through item changes; the same holds for statsGroupCombo below.
		productCategoryComboBox.addDocumentListener(listener);

		forceStatsGroupCheckBox.addItemListener(listener);
		forceInventoryBatchCheckBox.addItemListener(listener);

		statsGroupCombo.addItemListener(listener);
		statsGroupCombo.addDocumentListener(listener);

		weightField.getDocument().addDocumentListener(listener);
	}

	public void modelToInterface(ProductModel product) {
		// Stored for isSaveableState, so this must run before that check for an existing product.
		productID = product.getID();
		barcodeField.setText(product.getBarcode());
		orderNoField.setText(product.getStockNo());

		statsGroupCombo.setSelectedItem(product.getDefaultStatsGroup());
		deliverableCheckBox.setSelected(product.isDeliverable());
		countableCheckBox.setSelected(product.isCountable());

		discountGroupPanel.setSelectedItems(product.getDiscountGroups());

		productGroupComboBox.setSelectedModel(product.getProductGroup());
		productCategoryComboBox.setSelectedItem(product.getProductCategory());

		forceStatsGroupCheckBox.setSelected(product.isForceStatsGroup());
		forceInventoryBatchCheckBox.setSelected(product.isForceInventoryBatch());

		imageURLField.setText(product.getImageURL());

		Double weight = product.getWeight();
		// Weights above 1000 g are shown in kilograms, for example 2500 becomes 2.5 kg, while
		// exactly 1000 stays 1000 g. A null weight selects "g" and leaves the field empty.
		if (weight != null && weight > 1000) {
			weight = weight / 1000;
			weightUnitComboBox.setSelectedItem("kg");
		} else {
			weightUnitComboBox.setSelectedItem("g");
		}
		weightField.setValue(weight);
	}

	public void interfaceToModel(ProductModel product) {
		product.setBarcode(barcodeField.getText());
		product.setStockNo(orderNoField.getText());

		product.setDeliverable(deliverableCheckBox.isSelected());
		product.setCountable(countableCheckBox.isSelected());

		product.setForceStatsGroup(forceStatsGroupCheckBox.isSelected());
		product.setForceInventoryBatch(forceInventoryBatchCheckBox.isSelected());

		product.setImageURL(imageURLField.getText());

		product.setProductGroup(productGroupComboBox.getSelectedModel());

		// Converts back to grams: 2.5 with "kg" selected is stored as 2500. A null weight is
		// stored as null whatever the unit.
		Double weight = weightField.getDoubleValue();
		if (weight != null && weightUnitComboBox.getSelectedItem().equals("kg"))
			weight = weight * 1000;
		product.setWeight(weight);

		if (productCategoryComboBox.getSelectedItem() == null) {
			product.setProductCategory(null);
		} else {
			// An editable combo may return typed text rather than a list item, hence toString
			// instead of a cast.
			product.setProductCategory(productCategoryComboBox.getSelectedItem().toString());
		}

		product.setDefaultStatsGroup((String) statsGroupCombo.getSelectedItem());

		// Rabattgruppen übertragen
		product.getDiscountGroups().clear();
		for (DiscountGroupModel discount : discountGroupPanel.getSelectedItems()) {
			product.getDiscountGroups().add(discount);
		}
	}

	private void build() {
		// Erzeuge Layout
		FormLayout formLayout = new FormLayout("0,p,3dlu,p,3dlu,p,3dlu,p", "0,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p");

		WJFormBuilder builder = new WJFormBuilder(formLayout);

		// Zeile 1
		orderNoField.setCautionVisibleWhenEmpty(true);

		builder.addLabel("Warengruppe", 2, 2);
		builder.add(productGroupComboBox, 4, 2);

		// Zeile 2
		builder.addLabel("Bestellnummer", 2, 4);
		deliverableCheckBox.setOpaque(false);
		countableCheckBox.setOpaque(false);

		builder.add(orderNoField, 4, 4);
		builder.add(deliverableCheckBox, 6, 4);
		builder.add(countableCheckBox, 8, 4);

		// Zeile 3
		builder.addLabel("Strichcode", 2, 6);
		builder.add(barcodeField, 4, 6);

		// Zeile 4
		builder.addLabel("Kategorie", 2, 8);
		builder.add(productCategoryComboBox, 4, 8);

		// Zeile 5
		builder.addLabel("Auswertungsgruppe", 2, 10);
		forceStatsGroupCheckBox.setOpaque(false);

		builder.add(statsGroupCombo, 4, 10);
		builder.add(forceStatsGroupCheckBox, 6, 10);

		// Zeile 7
		builder.addLabel("Abbildung (URL)", 2, 14);
		// Spans five columns starting at column 4, so the URL reaches through column 8.
		builder.add(imageURLField, 4, 14, 5, 1);

		// Zeile 8
		builder.addLabel("Gewicht", 2, 16);

		// The weight field and its unit combo share one cell in column 4. The batch
		// checkbox sits next to them in column 6.
		builder.addWrapped(weightField, weightUnitComboBox, 4, 16, 1, 1);

		builder.add(forceInventoryBatchCheckBox, 6, 16);

		// Zeile 9
		builder.addLabelTopAlign("relevante Rabattgruppen", 2, 18);
		builder.add(discountGroupPanel.getView(), 4, 18);

		innerPanel = builder.getPanel();
		innerPanel.setOpaque(false);
		innerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}
}
