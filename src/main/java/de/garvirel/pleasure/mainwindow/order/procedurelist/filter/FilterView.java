/*
 * Builds the filter panel beside the procedure list: one tab stacks the billing-state and
 * inventory-state lists, the other holds a scrollable list of order numbers. update refills all
 * three list models from the current customer, both on setModel and on each model change event, so
 * the counters follow the customer's procedures. Choosing a row in any list passes its filter to
 * the ProcedureListController and clears the other two lists, so at most one filter is selected at
 * a time. Switching tabs resets the controller's filter to null.
 */
package de.garvirel.pleasure.mainwindow.order.procedurelist.filter;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.order.procedurelist.ProcedureListController;
import de.garvirel.pleasure.mainwindow.order.procedurelist.filter.impl.OrderNoFilter;
import de.garvirel.pleasure.mainwindow.order.procedurelist.filter.impl.StateFilter;
import de.garvirel.ui.AquaBarTabbedPaneUI;
import de.garvirel.ui.border.LineBorder;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.logging.LogFactory;

public class FilterView implements ModelChangeListener {
	private JList billingStateList = new JList();
	private JList inventoryStateList = new JList();
	private JList orderNoList = new JList();
	
	private OrderNoFilterListModel orderNoModel = new OrderNoFilterListModel();
	private BillingStateFilterListModel billingStateModel = new BillingStateFilterListModel();
	private InventoryStateFilterListModel inventoryStateModel = new InventoryStateFilterListModel();
	private CustomerModel customerModel = null;
	private JScrollPane orderNoScrollPane;
	
	private ProcedureListController listController;

	private JTabbedPane tabPane = new JTabbedPane();

	public FilterView(ProcedureListController c) {
		listController = c;

		billingStateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		billingStateList.setModel(billingStateModel);
		
		// Shows every row of the fixed-size model at once, so this list needs no scroll pane.
		billingStateList.setVisibleRowCount(billingStateModel.getSize());
				
		billingStateList.setCellRenderer(new FilterListCellRenderer());
		// The prototype lets the list size its cells from one rendered sample instead of measuring
		// each filter.
		billingStateList.setPrototypeCellValue(new StateFilter(ProcedureState.INFO));
		
		billingStateList.getSelectionModel().addListSelectionListener(new BillingStateFilterSelectionListener());
		// Pressing down on the last billing row moves selection and focus to the first inventory
		// row, so the two stacked lists behave like one for the arrow keys.
		billingStateList.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (billingStateList.getSelectedIndex() == billingStateModel.getSize() - 1 && e.getKeyCode() == KeyEvent.VK_DOWN) {
					inventoryStateList.setSelectedIndex(0);
					inventoryStateList.requestFocus();
				}
			}
		});
		
		inventoryStateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		inventoryStateList.setModel(inventoryStateModel);
		
		inventoryStateList.setVisibleRowCount(inventoryStateModel.getSize());
				
		inventoryStateList.setCellRenderer(new FilterListCellRenderer());
		inventoryStateList.setPrototypeCellValue(new StateFilter(ProcedureState.INFO));
		
		inventoryStateList.getSelectionModel().addListSelectionListener(new InventoryStateFilterSelectionListener());
		inventoryStateList.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// The mirror case: up on the first inventory row jumps to the last billing row,
				// found as size minus one, which is 3 for the four billing states.
				if (inventoryStateList.getSelectedIndex() == 0 && e.getKeyCode() == KeyEvent.VK_UP) {
					int index = billingStateModel.getSize() - 1;
					billingStateList.setSelectedIndex(index);
					billingStateList.requestFocus();
				}
			}
		});
		
		orderNoList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		orderNoList.setModel(orderNoModel);
		
		// Order numbers can be many, so only seven rows show and the scroll pane adds a vertical
		// bar when more exist.
		orderNoList.setVisibleRowCount(7);
				
		orderNoList.setCellRenderer(new FilterListCellRenderer());
		orderNoList.setPrototypeCellValue(new OrderNoFilter("Dummy"));
		
		orderNoList.getSelectionModel().addListSelectionListener(new OrderNoFilterSelectionListener());
		
		orderNoScrollPane = new JScrollPane(orderNoList);
		orderNoScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        orderNoScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		orderNoScrollPane.setBorder(null);

		tabPane = new JTabbedPane();
		tabPane.setUI(new AquaBarTabbedPaneUI());
		
		billingStateList.setBorder(new LineBorder(false, false, true, false));
		inventoryStateList.setBorder(new LineBorder(true, false, false, false));
		
		JPanel panel = new JPanel(new BorderLayout(10, 10));
		
		panel.add(billingStateList, BorderLayout.NORTH);
		panel.add(inventoryStateList, BorderLayout.CENTER);
		
		panel.setBackground(GUI.DEFAULT_BG_COLOR);
		tabPane.addTab("Vorgänge", panel);
		tabPane.addTab("Aufträge", orderNoScrollPane);
				
		tabPane.setBorder(new LineBorder());
		// Any tab switch sets the controller's filter to null; a selection made afterwards sets a
		// new one.
		tabPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				listController.setFilter(null);
			}
		});
	}

	public void modelChanged(ModelChangeEvent e) {
		update();
	}
	
	/**
	 * Returns the selected order number only while the order tab is showing and a row is selected;
	 * otherwise null.
	 */
	public String getSelectedOrderNo() {
		if (tabPane.getSelectedComponent() == orderNoScrollPane) {
			int row = orderNoList.getSelectedIndex();
			if (row >= 0) {
				Object o = orderNoList.getModel().getElementAt(row);
				if (o instanceof OrderNoFilter) {
					OrderNoFilter filter = (OrderNoFilter)o;
					System.out.println("getSelectedOrderNo: " + filter.getTitle());
					return filter.getTitle();
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Switches to the order tab first, which runs the tab listener and clears the controller
	 * filter if the tab actually changes, then selects the matching row and scrolls to it; a null
	 * order number clears the selection instead.
	 */
	public void setSelectedOrderNo(String orderNo) {
		tabPane.setSelectedComponent(orderNoScrollPane);
		if (orderNo == null) {
			orderNoList.clearSelection();
		} else {			
			OrderNoFilter filter = orderNoModel.getFilter(orderNo);
			orderNoList.setSelectedValue(filter, true);
		}
	}
	
	/**
	 * Selects and scrolls to the filter covering the given procedure: its order number on the
	 * order tab, otherwise its state, tried in the billing model and then the inventory model. A
	 * state in neither model, such as INFO, selects nothing. The selection listeners then hand the
	 * chosen filter to the controller.
	 */
	public void ensureModelIsVisible(ProcedureModel model) {
		if (tabPane.getSelectedComponent() == orderNoScrollPane) {
			OrderNoFilter filter = orderNoModel.getFilter(model.getOrderNumber());
			orderNoList.setSelectedValue(filter, true);
		} else {
			StateFilter filter = billingStateModel.getFilter(model.getState());
			if (filter == null) {
				filter = inventoryStateModel.getFilter(model.getState());
				if (filter != null)
					inventoryStateList.setSelectedValue(filter, true);
			} else {			
				billingStateList.setSelectedValue(filter, true);
			}
		}
	}

	/**
	 * m must not be null, since the view subscribes to it directly; the previous customer is
	 * unsubscribed first so its change events stop reaching this view.
	 */
	public void setModel(CustomerModel m) {
		// update event subscriber
		if (customerModel != null)
			customerModel.removeModelChangeListener(this);
		customerModel = m;
		customerModel.addModelChangeListener(this);
		
		update();
	}

	public JComponent getView() {
		return tabPane;
	}

	/**
	 * Refills all three list models from the current customer; each model fires its own change
	 * event so the lists repaint.
	 */
	private void update() {
		LogFactory.getLog(this.getClass()).info("update after modelChanged");
		billingStateModel.setModel(customerModel);
		inventoryStateModel.setModel(customerModel);
		orderNoModel.setModel(customerModel);
	}
	
	private class BillingStateFilterSelectionListener implements ListSelectionListener {
		/**
		 * @see ListSelectionListener#valueChanged(ListSelectionEvent)
		 */
		public void valueChanged(ListSelectionEvent e) {
			// Acts only on the final event of a selection change and only when a row is selected;
			// when a sibling listener clears this list the row is -1 and is skipped, so the
			// controller filter is left alone.
			if (!e.getValueIsAdjusting()) {
				int row = billingStateList.getSelectedIndex();
				if (row >= 0) {
					Object o = billingStateList.getModel().getElementAt(row);
					if (o instanceof StateFilter) {
						StateFilter filter = (StateFilter)o;
						listController.setFilter(filter);
					}
					inventoryStateList.clearSelection();
					orderNoList.clearSelection();
				}
			}
		}
	}
	
	private class InventoryStateFilterSelectionListener implements ListSelectionListener {
		/**
		 * @see ListSelectionListener#valueChanged(ListSelectionEvent)
		 */
		public void valueChanged(ListSelectionEvent e) {
			if (!e.getValueIsAdjusting()) {
				int row = inventoryStateList.getSelectedIndex();
				if (row >= 0) {
					Object o = inventoryStateList.getModel().getElementAt(row);
					if (o instanceof StateFilter) {
						StateFilter filter = (StateFilter)o;
						listController.setFilter(filter);
					}
					billingStateList.clearSelection();
					orderNoList.clearSelection();
				}
			}
		}
	}
	
	private class OrderNoFilterSelectionListener implements ListSelectionListener {
		/**
		 * @see ListSelectionListener#valueChanged(ListSelectionEvent)
		 */
		public void valueChanged(ListSelectionEvent e) {
			// Same steps for the order list; it clears both state lists so the order filter is the
			// only selection.
			if (!e.getValueIsAdjusting()) {
				int row = orderNoList.getSelectedIndex();
				if (row >= 0) {
					Object o = orderNoList.getModel().getElementAt(row);
					if (o instanceof OrderNoFilter) {
						OrderNoFilter filter = (OrderNoFilter)o;
						listController.setFilter(filter);
					}
					inventoryStateList.clearSelection();
					billingStateList.clearSelection();
				}
			}
		}
	}
}
