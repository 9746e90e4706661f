/*
 * Shows products in a table under a toolbar that holds a search field and an inventory toggle, and
 * reports selection changes to registered listeners. setListData replaces the table data and
 * resizes column 0 to fit the longest stock number. MyListSelectionListener turns each settled
 * table selection into a ProductModel through getSelectedModel and passes it, possibly null, to
 * every listener. The search text is not applied to the table here; callers attach
 * DocumentListeners to act on it.
 */
package de.garvirel.pleasure.gui.dialog.product;

import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.gui.element.PleasureTable;
import de.garvirel.pleasure.product.view.product.ProductTableCellRenderer;
import de.garvirel.pleasure.product.view.product.ProductTableModel;
import de.garvirel.pleasure.product.view.product.QuantityTableCellRenderer;
import de.garvirel.ui.swing.WJTextField;
import de.garvirel.ui.swing.WJToolBar;

import java.awt.BorderLayout;
import java.awt.FontMetrics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ProductColumnView {
	private final JTextField searchField = new WJTextField(24);

	private final JTable table = new PleasureTable();

	private final ProductTableModel tableModel = new ProductTableModel();

	private final JToggleButton showInventoryButton = new JToggleButton("Lagerbestand");

	private final JPanel contentPanel = new JPanel();

	/**
	 * A HashSet means a listener added twice is notified only once, and the order in which
	 * listeners are notified is unspecified.
	 */
	private Collection<Listener> listeners = new HashSet<Listener>();

	private WJToolBar toolbar = new WJToolBar();

	public interface Listener {
		public void selectionChanged(ProductModel product);
	}

	public ProductColumnView() {
		// Client properties are hints read by the look and feel: a search-style field and a
		// gradient button.
		searchField.putClientProperty("JTextField.variant", "search");
		showInventoryButton.putClientProperty("JButton.buttonType", "gradient");
		showInventoryButton.addItemListener(new ShowInventoryListener());
		table.setModel(tableModel);
		table.getSelectionModel().addListSelectionListener(new MyListSelectionListener());
		table.setDefaultRenderer(ProductModel.class, new ProductTableCellRenderer());
		table.setDefaultRenderer(Number.class, new QuantityTableCellRenderer());
		table.setRowHeight(32);
		// Setting preferred, minimum and maximum width all to 60 pins column 2 at exactly 60
		// pixels, so it never stretches when the table resizes.
		table.getColumnModel().getColumn(2).setPreferredWidth(60);
		table.getColumnModel().getColumn(2).setMinWidth(60);
		table.getColumnModel().getColumn(2).setMaxWidth(60);

		toolbar.add(searchField);
		toolbar.addSeparator();
		toolbar.addGlue();
		toolbar.add(showInventoryButton);

		contentPanel.setLayout(new BorderLayout());
		contentPanel.setOpaque(false);
		contentPanel.add(toolbar.getView(), BorderLayout.NORTH);
		contentPanel.add(new LinedScrollPane(table), BorderLayout.CENTER);

		// The focus request goes onto the event queue, so it runs after the constructor and the
		// current event have finished, by which time the view can already be in a window.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				searchField.requestFocusInWindow();
			}
		});
	}

	/**
	 * The longest stock number is picked by character count, not by measured width. Its pixel
	 * width in the default JLabel font, taken through a throwaway image's graphics, gets 10 pixels
	 * of padding and a floor of 100. For example, a text measuring 120 pixels gives 130. An empty
	 * list leaves maxStockNo at "", which measures 0; adding 10 gives 10, which the floor raises
	 * to 100.
	 */
	private void updateStockNoColumnWidth(List<ProductModel> products) {
		String maxStockNo = "";
		for (ProductModel product : products) {
			if (product.getStockNo().length() > maxStockNo.length()) {
				maxStockNo = product.getStockNo();
			}
		}
		JLabel label = new JLabel();
		BufferedImage image = new BufferedImage(500, 500, BufferedImage.TYPE_INT_RGB);
		FontMetrics fm = image.getGraphics().getFontMetrics(label.getFont());
		int width = fm.stringWidth(maxStockNo);
		width += 10;
		if (width < 100) {
			width = 100;
		}
		table.getColumnModel().getColumn(0).setPreferredWidth(width);
		table.getColumnModel().getColumn(0).setMinWidth(width);
		table.getColumnModel().getColumn(0).setMaxWidth(width);
	}

	// Methods
	public void addSearchDocumentListener(DocumentListener listener) {
		searchField.getDocument().addDocumentListener(listener);
	}

	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	public void clearSearchField() {
		searchField.setText(null);
	}

	/**
	 * Column 0 is refitted on every call, so it can both grow and shrink to match the new list.
	 */
	public void setListData(List<ProductModel> products) {
		tableModel.setData(products);
		updateStockNoColumnWidth(products);
		table.repaint();
	}

	/**
	 * Leaves column 0 at whatever width the last setListData gave it.
	 */
	public void clear() {
		tableModel.setData(null);
	}

	public JComponent getView() {
		return contentPanel;
	}

	/**
	 * Finds the product by equals through List.indexOf and uses that model index directly as the
	 * table row. When there is no data or the product is not in the list, the current selection is
	 * left unchanged.
	 */
	public void setSelectedModel(ProductModel product) {
		if (tableModel.getData() != null) {
			int index = tableModel.getData().indexOf(product);
			if (index > -1) {
				table.getSelectionModel().setSelectionInterval(index, index);
			}
		}
	}

	public ProductModel getSelectedModel() {
		// getSelectedRow returns -1 when nothing is selected, and that case becomes null here.
		int row = table.getSelectedRow();
		if (row > -1) {
			return tableModel.getValue(row);
		} else {
			return null;
		}
	}

	// Classes
	private class ShowInventoryListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			boolean selected = e.getStateChange() == ItemEvent.SELECTED;
			// The toggle's selected state is passed straight to the table model, which decides how
			// inventory is shown.
			tableModel.setShowInventory(selected);
		}
	}

	private class MyListSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			// Events that arrive while the selection is still adjusting are skipped, so listeners
			// get one call per settled selection.
			if (!e.getValueIsAdjusting()) {
				ProductModel o = getSelectedModel();
				for (Listener listener : listeners) {
					listener.selectionChanged(o);
				}
			}
		}
	}
}
