/*
 * Sets up a read-only, gridless, transparent single-selection table whose selection follows the
 * mouse. Moving over a row selects it and leaving the table clears it, so selection acts as a
 * hover highlight that renderers read through isRowSelected. A plain left click builds a
 * WorkspaceTableEvent for the row under the pointer and hands it to the one registered Listener.
 */
package de.garvirel.pleasure.mainwindow.customer.table;

import de.garvirel.pleasure.mainwindow.customer.renderer.JLabelTableRenderer;
import de.garvirel.pleasure.mainwindow.customer.renderer.StringTableRenderer;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * Table that selects the row under the mouse and reports plain left clicks
 * to its listener.
 */
public class WorkspaceTable extends JTable {
	
	/**
	 * Holds at most one listener; setListener replaces it, and null stops click reporting.
	 */
	private Listener _listener;
	
	public WorkspaceTable(TableModel m) {
		super(m);
		
		// Renderers are picked by the column class the model reports.
		setDefaultRenderer(String.class, new StringTableRenderer());
		setDefaultRenderer(JLabel.class, new JLabelTableRenderer());
		setDefaultRenderer(Icon.class, new IconTableRenderer());
		getTableHeader().setOpaque(false);
		setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setColumnSelectionAllowed(true);
		setRowSelectionAllowed(true);
		setShowGrid(false);
		setShowVerticalLines(false);
		setOpaque(false);
		
		TableColumnModel colModel = getColumnModel();
		colModel.setColumnMargin(0);
		setRowMargin(0);
		setCursor(new Cursor(Cursor.HAND_CURSOR));
		
		addMouseListener(new TableMouseListener());
		addMouseMotionListener(new RollOverListener());
	}
	
	/**
	 * The index counts columns in view order, through the column model.
	 */
	public void setColumnWidth(int index, int width) {
		getColumnModel().getColumn(index).setPreferredWidth(width);
	}
	
	public void setListener(Listener l) {
		_listener = l;
	}
	
	/**
	 * Returns false for every cell, so clicks never start an editor.
	 */
	public boolean isCellEditable(int rowIndex, int vColIndex) {
		return false;
	}
	
	private class RollOverListener implements MouseMotionListener {
		public void mouseDragged(MouseEvent e) { }

		public void mouseMoved(MouseEvent e) {
    		// rowAtPoint gives -1 below the last row, and the current selection is then kept.
    		int row = rowAtPoint(e.getPoint());
    		if (row >= 0)
    			getSelectionModel().setSelectionInterval(row, row);
		}
	}
	
	private class TableMouseListener extends MouseAdapter {		
		public void mouseClicked(MouseEvent e) {		
			if (_listener != null) {
				// Escape table-events for popup listeners and combined mouse events.
				if (!e.isPopupTrigger() && !e.isControlDown() && !e.isAltDown() && e.getButton() == MouseEvent.BUTTON1) {
					// A click below the last row yields -1, which the event carries unchanged.
					int row = rowAtPoint(e.getPoint());
			    	WorkspaceTableEvent event = new WorkspaceTableEvent(WorkspaceTable.this, row);
			    	_listener.tableEventPerformed(event);
		    	}
			}
		}
		
		public void mouseExited(MouseEvent e) {
			// Clears the hover highlight once the pointer leaves the table.
			getSelectionModel().clearSelection();
		}

	}	
	
	public interface Listener {
		void tableEventPerformed(WorkspaceTableEvent event);
	}
}
