/*
 * Builds a white panel that lists one corporation's product groups in a JList supplied by the
 * caller, optionally headed by the corporation's name. The panel is created on the first getView
 * call and reused after that. The list's model, selection mode and renderer are replaced at that
 * point, and its entries are a sorted copy of the groups taken then. A null corporation stands for
 * groups that belong to no corporation.
 */
package de.garvirel.pleasure.product.view.group;

import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.ProductGroupModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.dialog.product.ProductGroupCellRenderer;
import de.garvirel.ui.model.ListListModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class CorporationProductGroupsPanel {

	private CorporationModel corporation = null;

	private Collection<ProductGroupModel> productGroups;

	private JPanel view;

	private JList list;

	/**
	 * Value the panel reports from getWidth; it is read on each call, so setWidth still takes
	 * effect after the view exists.
	 */
	private int width = 10;

	private boolean showCorporationName = true;

	public CorporationProductGroupsPanel(CorporationProductGroupsModel model,
			JList list) {
		this(model.getCorporation(), model.getProductGroups(), list, true);
	}

	public CorporationProductGroupsPanel(CorporationProductGroupsModel model,
			JList list, boolean showCorporationName) {
		this(model.getCorporation(), model.getProductGroups(), list,
				showCorporationName);
	}

	public CorporationProductGroupsPanel(
			Collection<ProductGroupModel> unasignedProductGroups, JList list) {
		this(unasignedProductGroups, list, true);
	}

	public CorporationProductGroupsPanel(
			Collection<ProductGroupModel> unasignedProductGroups, JList list,
			boolean showCorporationName) {
		this(null, unasignedProductGroups, list, showCorporationName);
	}

	/**
	 * Every other constructor ends here; the corporation may be null.
	 */
	public CorporationProductGroupsPanel(CorporationModel corporation,
			Collection<ProductGroupModel> unasignedProductGroups, JList list,
			boolean showCorporationName) {
		super();
		this.corporation = corporation;
		this.productGroups = unasignedProductGroups;
		this.list = list;

		this.showCorporationName = showCorporationName;
	}

	public CorporationModel getCorporation() {
		return corporation;
	}

	public Collection<ProductGroupModel> getProductGroups() {
		return productGroups;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public JPanel getView() {
		if (this.view == null) {
			// getWidth is overridden so the panel reports the configured width instead of its
			// laid-out width.
			this.view = new JPanel(new BorderLayout()) {
				@Override
				public int getWidth() {
					return CorporationProductGroupsPanel.this.width;
				}
			};
			this.view.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			this.view.setBackground(Color.WHITE);

			// When the name is shown, the 16-pixel strut on the west side indents the list below
			// the label.
			if (this.showCorporationName) {
				JLabel label = new JLabel();
				label.setForeground(GUI.SUB_INFO_COLOR);
				if (this.corporation == null) {
					label.setText("Nicht zugeordnet");
				} else {
					label.setText(this.corporation.getName());
				}

				this.view.add(label, BorderLayout.NORTH);
				this.view.add(Box.createHorizontalStrut(16), BorderLayout.WEST);
			}

			LinkedList<ProductGroupModel> listData = new LinkedList<ProductGroupModel>();
			// Copies the groups so that sorting does not reorder the caller's collection.
			listData.addAll(this.productGroups);
			Collections.sort(listData, new Comparator<ProductGroupModel>() {

				@Override
				public int compare(ProductGroupModel o1, ProductGroupModel o2) {
					// Orders by lower-cased name, so "beta" and "Beta" compare equal and "alpha"
					// comes before "Beta".
					return o1.getName().toLowerCase()
							.compareTo(o2.getName().toLowerCase());
				}

			});

			ListListModel<ProductGroupModel> listModel = new ListListModel<>(
					listData);

			// The JList is shared with the caller, who keeps it and can read selections from it.
			this.list.setModel(listModel);
			this.list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			this.list.setCellRenderer(new ProductGroupCellRenderer());

			this.view.add(this.list, BorderLayout.CENTER);
			this.view.add(Box.createVerticalStrut(8), BorderLayout.SOUTH);

		}
		return this.view;
	}
}
