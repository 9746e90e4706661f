/*
 * Shows the items of a sorted list model as a non-editable, gridless Swing table and opens the
 * clicked row's item through the owning customer component. The hover listener selects the row
 * under the mouse, and the renderers registered here check isRowSelected to draw that row in the
 * highlight colour. An unmodified left click builds a ComponentTableEvent and passes it to the
 * installed Listener. By default that listener looks up the row's object in the model and calls
 * edit on the component.
 */
package de.garvirel.pleasure.mainwindow.customer.renderer;

import de.garvirel.pleasure.mainwindow.customer.impl.AbstractCustomerComponent;
import de.garvirel.ui.model.SortedListTableModel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.ListSelectionModel;

public class ComponentTable<T extends Comparable> extends JTable {
	
	/**
	 * Receives click events; while it is null, mouseClicked does nothing.
	 */
	private Listener listener;
	private SortedListTableModel<T> model;
	private AbstractCustomerComponent<T> component;
	
	/**
	 * widths holds preferred widths for the first widths.length columns and must not have more
	 * entries than the model has columns, or getColumn fails.
	 */
	public ComponentTable(AbstractCustomerComponent<T> component, SortedListTableModel<T> model, int[] widths) {
		super(model);
		this.model = model;
		this.component = component;
		
		for (int i = 0; i < widths.length; i++) {
			setColumnWidth(i, widths[i]);
		}
		
		setDefaultRenderer(String.class, new StringTableRenderer());
		setDefaultRenderer(JLabel.class, new JLabelTableRenderer());
		setDefaultRenderer(Icon.class, new IconTableRenderer());
		getTableHeader().setOpaque(false);
		// Only the last column absorbs size changes, so the preferred widths set above hold for
		// the other columns.
		setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setColumnSelectionAllowed(true);
		setRowSelectionAllowed(true);
		setShowGrid(false);
		setShowVerticalLines(false);
		setOpaque(false);
		getColumnModel().setColumnMargin(0);
		setRowMargin(0);
		setCursor(new Cursor(Cursor.HAND_CURSOR));
		setRowHeight(18);
		
		// edit the clicked row's object outside the event dispatch thread
		setListener(new Listener() {
			@Override
			public void tableEventPerformed(final ComponentTableEvent e) {
				Thread thread = new Thread() {
					@Override
					public void run() {
						component.edit(model.getObjectForIndex(e.getRow()));
					}
				};
				thread.start();
			}
		});
		
		addMouseListener(new TableMouseListener());
		addMouseMotionListener(new RollOverListener());
	}
	
	/**
	 * Asks the component for tooltip text for the item under the mouse; null, returned for a point
	 * below the rows or a null item, shows no tooltip.
	 */
	public String getToolTipText(MouseEvent event) {
		int row = rowAtPoint(event.getPoint());
		if (row > -1) {
			T value = model.getObjectForIndex(row);
			if (value != null) {
				return component.createTooltipText(value);
			}
		}
		return null;
	}
	
	/**
	 * set width of column
	 */
	public void setColumnWidth(int index, int width) {
		getColumnModel().getColumn(index).setPreferredWidth(width);
	}
	
	/**
	 * set a listener wich handles the clicks on this table
	 */
	public void setListener(Listener listener) {
		this.listener = listener;
	}
	
	/**
	 * Always false, so no cell editor opens on a click.
	 */
	public boolean isCellEditable(int rowIndex, int vColIndex) {
		return false;
	}
	
	private class RollOverListener implements MouseMotionListener {
		public void mouseDragged(MouseEvent e) {
			
		}
		/**
		 * Selection follows the mouse: hovering a row selects just that row. Points outside the
		 * rows leave the selection as it was.
		 */
		public void mouseMoved(MouseEvent e) {
			int row = rowAtPoint(e.getPoint());
			if (row >= 0) {
				getSelectionModel().setSelectionInterval(row, row);
			}
		}
	}
	
	/**
	 * White text on black, with 4 pixels of padding above and below and 10 at the sides.
	 */
	public JToolTip createToolTip() {
		JToolTip tooltip = super.createToolTip();
		tooltip.setForeground(Color.WHITE);
		tooltip.setBackground(Color.BLACK);
		tooltip.setBorder(BorderFactory.createEmptyBorder(4, 10, 4, 10));
		return tooltip;
	}
	
	private class TableMouseListener extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent e) {
			// Only plain clicks count: popup triggers and clicks with Ctrl or Alt held are
			// ignored.
			if(listener != null && !e.isPopupTrigger() && !e.isControlDown() && !e.isAltDown()) {
				if(e.getButton() == MouseEvent.BUTTON1) {
					// rowAtPoint returns -1 when the click lands outside any row, and the event is
					// still fired with that value.
					int row = rowAtPoint(e.getPoint());
					ComponentTableEvent event = new ComponentTableEvent(ComponentTable.this,row);
					listener.tableEventPerformed(event);
				}
			}
		}
		
		/**
		 * Clearing on exit stops the last hovered row from staying highlighted after the mouse
		 * leaves the table.
		 */
		public void mouseExited(MouseEvent e) {
			getSelectionModel().clearSelection();
		}
	}
	
	/**
	 * Listener zum Abnehmen der ComponentTableEvents
	 */
	public interface Listener {
		/**
		 * Called from mouseClicked, so it runs on the event dispatch thread; the default listener
		 * hands its edit call to a new thread.
		 */
		public void tableEventPerformed(ComponentTableEvent e);
	}
	
}
