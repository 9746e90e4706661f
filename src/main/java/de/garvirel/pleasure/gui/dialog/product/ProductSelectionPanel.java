/*
 * Builds a two-column product picker: groups on the left at 200 pixels and products in the center
 * at 320 pixels, each column with a titled toolbar and its own cell renderer. It only builds the
 * view. The owner supplies the data and selection listeners through the two column getters, as
 * ProductSelectionDialog does.
 */
package de.garvirel.pleasure.gui.dialog.product;

import de.garvirel.pleasure.backend.model.global.ProductGroupModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ProductSelectionPanel {
	private JPanel panel = new JPanel();

	private ColumnView<ProductGroupModel> groupColumn = new ColumnView<ProductGroupModel>();

	private ColumnView<ProductModel> productColumn = new ColumnView<ProductModel>();

	private ProductGroupCellRenderer	  productGroupRenderer	  = new ProductGroupCellRenderer();

	private ProductCellRenderer			  productCellRenderer	  = new ProductCellRenderer();

	public ProductSelectionPanel() {
		build();
	}

	private void build() {
		// The columns sit with no gap between them, inside a 10-pixel empty border.
		panel.setLayout(new BorderLayout(0, 0));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		panel.add(groupColumn.getView(), BorderLayout.WEST);
		panel.add(productColumn.getView(), BorderLayout.CENTER);

		groupColumn.getToolbar().add(new JLabel("Warengruppen"));

		productColumn.getToolbar().add(new JLabel("Produkte"));

		groupColumn.setWidth(200);
		productColumn.setWidth(320);

		groupColumn.setCellRenderer(productGroupRenderer);
		productColumn.setCellRenderer(productCellRenderer);
	}

	// Methods
	public ColumnView<ProductGroupModel> getProductGroupColumn() {
		return groupColumn;
	}

	public ColumnView<ProductModel> getProductColumn() {
		return productColumn;
	}

	public JComponent getView() {
		return panel;
	}
}
