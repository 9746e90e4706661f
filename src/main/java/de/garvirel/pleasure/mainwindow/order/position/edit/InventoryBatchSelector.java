/*
 * A batch-entry control made of a text field and a "more" button; getView returns the panel to
 * embed. setModel looks up the product's batch stock on a single background thread, then on the
 * Swing event thread replaces the popup with one entry per batch that has stock. Choosing an entry
 * writes that batch into the text field, which notifies the listeners registered through
 * addDocumentListener.
 */
package de.garvirel.pleasure.mainwindow.order.position.edit;

import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.stats.type.stocksummary.BatchInventoryModel;
import de.garvirel.pleasure.stats.type.stocksummary.InventoryCache;
import de.garvirel.ui.swing.Glyphicon;
import de.garvirel.ui.swing.WJTextField;
import de.garvirel.ui.swing.WJToolBarButtonUI;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;

public class InventoryBatchSelector {
	
	private JPanel panel;
	private WJTextField textField;
	private JPopupMenu menu;
	private JButton button;
	/**
	 * With a single thread, lookups from successive setModel calls run one at a time, in call
	 * order.
	 */
	private ExecutorService executor;
	
	public InventoryBatchSelector() {
		panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		textField = new WJTextField(10);
		menu = new JPopupMenu();
		button = new JButton();
		executor = Executors.newSingleThreadExecutor();
		
		button.setIcon(new Glyphicon(Glyphicon.MORE));
		// The lambda reads the menu field at click time, so it shows whichever menu setModel
		// installed most recently.
		button.addActionListener(event -> menu.show(button, 0, 23));
		button.setUI(new WJToolBarButtonUI(WJToolBarButtonUI.TYPE_STANDALONE));
		
		panel.add(textField);
		panel.add(Box.createHorizontalStrut(10));
		panel.add(button);
		panel.setOpaque(false);
	}
	
	public void setModel(ProductModel product) {
		executor.execute(() -> {
			HashSet<String> set = new HashSet<>();
			set.add(product.getStockNo());
			// The cache is built for just this product's stock number.
			InventoryCache cache = new InventoryCache(set);
			List<BatchInventoryModel> batches = cache.getBatchesQuantity(product.getStockNo());
			// Swing components are touched only on the event thread, so the menu swap is posted
			// there.
			SwingUtilities.invokeLater(() -> {
				// A new menu replaces the old one rather than being cleared; until the first
				// lookup finishes, the button opens an empty menu.
				menu = new JPopupMenu();
				for (BatchInventoryModel batch : batches) {
					// Batches with zero or negative stock are left out.
					if (batch.getQuantityInStock() > 0d) {
						menu.add(new WrappedBatch(batch));
					}
				}
			});
		});
	}
	
	public void setText(String text) {
		textField.setText(text);
	}
	
	public String getText() {
		return textField.getText();
	}
	
	public void addDocumentListener(DocumentListener listener) {
		textField.getDocument().addDocumentListener(listener);
	}
	
	public JComponent getView() {
		return panel;
	}
	
	private class WrappedBatch extends AbstractAction {
		
		private BatchInventoryModel model;
		
		public WrappedBatch(BatchInventoryModel m) {
			model = m;
			// The label is HTML, so the batch number is bold and its stock count follows in plain
			// text.
			putValue(NAME, "<html><b>" + model.getBatch() + "</b> (" + m.getQuantityInStock() + " auf Lager)</html>");
		}
		
		public void actionPerformed(ActionEvent e) {
			textField.setText(model.getBatch());
		}
	}
}
