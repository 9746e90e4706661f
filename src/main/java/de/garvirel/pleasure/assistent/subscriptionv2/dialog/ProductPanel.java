/*
 * Shows the products linked to a subscribeable model as checkboxes in a scrollable list and lets
 * the user restrict a run to a chosen subset. A filter checkbox at the top gates everything: while
 * it is off, the product checkboxes and the "alle an"/"alle aus" buttons are disabled and the
 * products stay selected. Turning the filter on unlocks them. setSubscribeable fills the list, and
 * getSelectedProducts reads it back, returning null when no filter applies.
 */
package de.garvirel.pleasure.assistent.subscriptionv2.dialog;

import de.garvirel.exception.InvalidConfigException;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.backend.persistence.PersistQuery;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.ui.swing.WJCheckBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ProductPanel {

	private final JPanel panel = new JPanel();
	private final JPanel checkboxPanel = new JPanel();
	private final JButton allOnButton;
	private final JButton allOffButton;
	
	private final JCheckBox useProduktFilterCheckBox = new JCheckBox("nur ausgewählte Produkte im Lauf verwenden");
	
	/**
	 * Holds the same checkboxes that checkboxPanel displays, for bulk enabling, selecting and
	 * reading; being a HashSet, its iteration order does not follow the sorted display order.
	 */
	private final Collection<ProductCheckBox> productCheckBoxes = new HashSet<ProductCheckBox>();
	
	public ProductPanel() {
		// Produkte
		checkboxPanel.setLayout(new VFlowLayout(FlowLayout.LEFT, 0, 0));
		checkboxPanel.setOpaque(true);
		checkboxPanel.setBackground(Color.WHITE);
		JScrollPane checkScroll = new LinedScrollPane(checkboxPanel);
		checkScroll.setPreferredSize(new Dimension(470, 300));
		
		allOnButton = new JButton(new AbstractAction("alle an") {
			public void actionPerformed(ActionEvent e) {
				setCheckboxesSelected(true);
			}
			
		});
		
		allOffButton = new JButton(new AbstractAction("alle aus") {
			public void actionPerformed(ActionEvent e) {
				setCheckboxesSelected(false);
			}
		});
		
		allOnButton.putClientProperty("JButton.buttonType", "segmentedTextured");
		allOffButton.putClientProperty("JButton.buttonType", "segmentedTextured");
		allOnButton.putClientProperty("JButton.segmentPosition", "first");
		allOffButton.putClientProperty("JButton.segmentPosition", "last");
		
		// Both buttons start disabled to match the initially unselected filter checkbox; the
		// filter's item listener is the only code that enables them.
		allOnButton.setEnabled(false);
		allOffButton.setEnabled(false);
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		buttonPanel.add(allOnButton);
		buttonPanel.add(allOffButton);
		buttonPanel.setOpaque(false);
		
		panel.setLayout(new BorderLayout(10,10));
		
		panel.add(useProduktFilterCheckBox, BorderLayout.NORTH);
		panel.add(checkScroll, BorderLayout.CENTER);
		panel.add(buttonPanel, BorderLayout.SOUTH);
		
		panel.setOpaque(false);
		panel.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		
		// add ItemListener to Produktfilter checkbox
		useProduktFilterCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// When the filter is switched off, every product is re-selected, restoring the
				// all-selected state that new checkboxes start in.
				boolean enable = e.getStateChange() == ItemEvent.SELECTED;
				setCheckboxesEnabled(enable);
				allOnButton.setEnabled(enable);
				allOffButton.setEnabled(enable);
				
				if (!enable) {
					setCheckboxesSelected(true);
				}
			}
		});
	}
	
	/** Method to get the View for this panel
	 * @return
	 */
	public JComponent getView() {
		return panel;
	}
	
	/** Set Subscribeable Model to show corresponding Products
	 * @param model
	 */
	public void setSubscribeable(SubscribeableModel model) {
		// Runs a query built from the model through PersistUtil and treats the result as a list of
		// ProductModel; each product is appended as a checkbox after any already in the panel.
		String query = PersistQuery.selectProductsFromSubscriptions(model);
		
		List<ProductModel> l = (List<ProductModel>)PersistUtil.getInstance().query(query);
		
		// Sorts by title; a product without a title sorts first.
		Collections.sort(l,new Comparator<ProductModel>() {

			
			// Example: titles null, "B" and "A" end up ordered null, "A", "B"; two null titles
			// compare equal. Non-null titles use String.compareTo, which is case-sensitive, so
			// "Zebra" comes before "apple".
			public int compare(ProductModel o1, ProductModel o2) {
				 if(o1.getTitle() == null || o2.getTitle() == null)
					 return o1.getTitle() == null ? (o2.getTitle() == null ? 0 : -1) : 1;
				 return o1.getTitle().compareTo(o2.getTitle());
			}
			
		});
		
		// add Products to checkboxPanel
		for(ProductModel product : l) {
			ProductCheckBox cb = new ProductCheckBox(product);
			checkboxPanel.add(cb);
			productCheckBoxes.add(cb);
		}
	}
	
	/** Get Collection of selected Products, if filter is used, else null is returned</br>
	 * throws an </br>
	 * {@link InvalidConfigException}, if filter is set, but no product is selected
	 * @return
	 * @throws InvalidConfigException
	 */
	public Collection<ProductModel> getSelectedProducts() throws InvalidConfigException {
		// Reads the selection state whether or not the boxes are enabled; products are gathered in
		// a HashSet, so equal ProductModel instances count once.
		if (useProduktFilterCheckBox.isSelected()) {
			Collection<ProductModel> selected = new HashSet<ProductModel>();
			
			for(ProductCheckBox cb : productCheckBoxes) {
				if (cb.isSelected()) {
					selected.add(cb.getProduct());
				}
			}
			
			if (selected.size() == 0) {
				throw new InvalidConfigException("Sie haben kein Produkt ausgewählt.");
			} else {
				return selected;
			}
		} else {
			return null;
		}
	}
	
	private void setCheckboxesEnabled(boolean enable) {
		for(ProductCheckBox cb : productCheckBoxes) {
			cb.setEnabled(enable);
		}
	}
	
	/**
	 * Shared by both bulk buttons and the filter listener; it only affects checkboxes already
	 * added by setSubscribeable.
	 */
	private void setCheckboxesSelected(boolean selected) {
		for(ProductCheckBox cb : productCheckBoxes) {
			cb.setSelected(selected);
		}
	}
	
	/**
	 * Checkbox that keeps its ProductModel, so that a ticked box can be mapped back to its product
	 * in getSelectedProducts.
	 */
	private class ProductCheckBox extends WJCheckBox {
		
		private ProductModel product;
		
		public ProductCheckBox(ProductModel m) {
			product = m;
			
			// text
			StringBuilder sb = new StringBuilder();
			// The label is HTML so the stock number can follow the title in grey, e.g. title "Foo"
			// with stock number 12 shows "Foo (12)" with "(12)" in grey.
			sb.append("<html>");
			sb.append(product.getTitle());
			sb.append(" <font color=\"#808080\">");
			sb.append("("+product.getStockNo()+")");
			sb.append("</font>");
			sb.append("</html>");
			setText(sb.toString());
			
			// New boxes start selected and disabled, which matches the filter-off state.
			setSelected(true);
			setEnabled(false);
		}
		
		public ProductModel getProduct() {
			return product;
		}
	}
}
