/*
 * Runs a modal dialog in which the user picks one product. The left column lists the product
 * groups of the set corporation, or all groups when no corporation is set, and choosing a group
 * fills the product column with that group's sorted products. The OK button is enabled only while
 * a product is selected. OK or a double-click on a product closes the dialog with OK_OPTION and
 * stores that product; Cancel closes it with CANCEL_OPTION. Because the dialog is modal, show
 * blocks until the dialog closes, and only then do callers read getOption and getSelectedProduct.
 */
package de.garvirel.pleasure.gui.dialog.product;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.ProductGroupModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.service.ProductService;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class ProductSelectionDialog {
	public static final int CANCEL_OPTION = 0;

	public static final int OK_OPTION = 1;

	private JDialog _frame = new JDialog();

	private ProductSelectionPanel _columnView = new ProductSelectionPanel();

	private Action _cancelAction = new CancelAction();

	private Action _okAction = new OKAction();

	/**
	 * Starts as CANCEL_OPTION, so closing the window any way other than OK or a double-click
	 * reports a cancel.
	 */
	private int _option = CANCEL_OPTION;

	/**
	 * Read only in show, so it must be set before show to limit the listed groups.
	 */
	private CorporationModel corporation = null;

	private ProductModel _selectedProduct = null;

	public CorporationModel getCorporation() {
		return corporation;
	}

	public void setCorporation(CorporationModel corporation) {
		this.corporation = corporation;
	}

	/**
	 * Listeners are attached and group data loaded before setVisible. For a modal dialog,
	 * setVisible(true) does not return until the dialog has been closed.
	 */
	public void show() {
		ProductService service = ModelHelper.getServices().getProductService();

		_frame.setTitle("Bitte w\u00e4hlen Sie ein Produkt:");
		_frame.setModal(true);

		JButton cancelButton = new JButton(_cancelAction);
		JButton okButton = new JButton(_okAction);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(cancelButton);
		buttonPanel.add(okButton);

		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.add(_columnView.getView(), BorderLayout.CENTER);
		contentPanel.add(buttonPanel, BorderLayout.SOUTH);

		_frame.setContentPane(contentPanel);
		// Enter in the dialog triggers the OK button, which only has an effect while a product is
		// selected.
		_frame.getRootPane().setDefaultButton(okButton);

		_columnView.getProductGroupColumn().addListener(new ProductGroupListener());
		_columnView.getProductColumn().addListener(new ProductListener());
		_columnView.getProductColumn().addMouseListener(new ProductDoubleClickListener());

		if (corporation != null) {
			_columnView.getProductGroupColumn().setListData(service.getAllProductGroups(corporation));
		} else {
			_columnView.getProductGroupColumn().setListData(service.getAllProductGroups());
		}

		_frame.setSize(700, 500);
		AppUtilities.centerWindowOnScreen(_frame);
		_frame.setVisible(true);
	}

	public ProductModel getSelectedProduct() {
		return _selectedProduct;
	}

	public int getOption() {
		return _option;
	}

	// Classes
	private class ProductGroupListener implements ColumnView.Listener<ProductGroupModel> {
		public void selectionChanged(ProductGroupModel group) {
			// A null group comes from a cleared group selection and empties the product column.
			if (group != null) {
				_columnView.getProductColumn().setListData(group.getSortedProducts());
			} else {
				_columnView.getProductColumn().clear();
			}
		}
	}

	private class ProductListener implements ColumnView.Listener<ProductModel> {
		public void selectionChanged(ProductModel product) {
			// Keeps the OK action enabled exactly while some product is selected; it starts
			// disabled in OKAction's constructor.
			_okAction.setEnabled(product != null);
		}
	}

	private class CancelAction extends AbstractAction {
		public CancelAction() {
			putValue(Action.NAME, "Abbrechen");
		}

		public void actionPerformed(ActionEvent e) {
			_option = CANCEL_OPTION;
			_frame.dispose();
		}
	}

	private class OKAction extends AbstractAction {
		public OKAction() {
			putValue(Action.NAME, "Auswählen");
			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e) {
			_option = OK_OPTION;
			_frame.dispose();
			_selectedProduct = _columnView.getProductColumn().getSelectedItem();
		}
	}

	private class ProductDoubleClickListener extends DoubleClickListener {
		public void doubleClicked(MouseEvent e) {
			ProductModel product = _columnView.getProductColumn().getSelectedItem();
			// A double-click with no product selected is ignored, and the dialog stays open.
			if (product == null) {
				return;
			}
			_option = OK_OPTION;
			_selectedProduct = product;
			_frame.dispose();
		}
	}
}
