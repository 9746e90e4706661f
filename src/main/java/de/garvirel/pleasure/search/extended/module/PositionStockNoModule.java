/*
 * Builds a search panel with a stock-number field, a product-picker button and a batch field, and
 * turns their text into a PositionStockNoQuery. toXML and fromXML save and restore both texts
 * under the element names "stockNo" and "inventoryBatchField", so those names must match between
 * the two methods. The picker button fills only the stock-number field; the batch is typed by
 * hand.
 */
package de.garvirel.pleasure.search.extended.module;

import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.query.Query;
import de.garvirel.pleasure.backend.query.customer.PositionStockNoQuery;
import de.garvirel.pleasure.gui.dialog.product.ProductSelectionDialog;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.WJResources;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.dom4j.Element;

public class PositionStockNoModule extends AbstractExtendedSearchModule {

	private JTextField stockNoField = new JTextField(8);

	private JTextField inventoryBatchField = new JTextField(8);

	public PositionStockNoModule() {

		super("Artikel / Charge", "stockno");

		// The button is driven by SelectProductAction, which supplies its icon and tooltip and
		// writes the chosen product's stock number into stockNoField.
		JButton selectProductButton = new JButton(new SelectProductAction());
		selectProductButton.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE));

		getContentPanel().add(stockNoField);
		getContentPanel().add(Box.createHorizontalStrut(1));
		getContentPanel().add(selectProductButton);
		getContentPanel().add(Box.createHorizontalStrut(4));
		getContentPanel().add(new JLabel("Charge:"));
		getContentPanel().add(inventoryBatchField);
	}

	public Query getSubQuery() {
		PositionStockNoQuery s = new PositionStockNoQuery();
		// Both texts are passed on as typed, untrimmed and unchecked.
		s.setStockNo(stockNoField.getText());
		s.setInventoryBatch(inventoryBatchField.getText());
		return (s);
	}

	public void toXML(Element xelem) {
		if (stockNoField.getText() != null) {
			xelem.addElement("stockNo").setText(stockNoField.getText());
		}
		if (inventoryBatchField.getText() != null) {
			xelem.addElement("inventoryBatchField").setText(inventoryBatchField.getText());
		}
	}

	public void fromXML(Element xelem) {
		// elementTextTrim returns the trimmed child text, or null when the child is absent;
		// setText with null clears the field, so a missing element empties it.
		String stockNo = xelem.elementTextTrim("stockNo");
		String inventoryBatch = xelem.elementTextTrim("inventoryBatchField");
		stockNoField.setText(stockNo);
		inventoryBatchField.setText(inventoryBatch);
	}

	private class SelectProductAction extends AbstractAction {

		public SelectProductAction() {
			putValue(SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/search.png"));
			putValue(SHORT_DESCRIPTION, "Produkt suchen");
		}

		public void actionPerformed(ActionEvent e) {
			ProductSelectionDialog dialog = new ProductSelectionDialog();
			dialog.show();
			// Only a confirmed dialog with a selected product changes the field; cancelling, or OK
			// with nothing selected, leaves the previous stock number in place.
			if (dialog.getOption() == ProductSelectionDialog.OK_OPTION) {
				ProductModel product = dialog.getSelectedProduct();
				if (product != null) {
					stockNoField.setText(product.getStockNo());
				}
			}
		}
	}
}
