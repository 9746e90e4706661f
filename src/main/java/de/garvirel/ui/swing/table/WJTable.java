package de.garvirel.ui.swing.table;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Adapted JTable.
 *
 */
public class WJTable extends JTable {
	
	private boolean striped;
	
	
	public WJTable() {
		super();
		
		striped = true;
	
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
		
		// Set cell renderers

		setDefaultRenderer(Integer.class, new WJStringTableCellRenderer());
		// Integer and Long cells are shown with toString, not grouped like Number.
		setDefaultRenderer(Long.class, new WJStringTableCellRenderer());
		setDefaultRenderer(String.class, new WJStringTableCellRenderer());
		setDefaultRenderer(Double.class, new WJDoubleTableCellRenderer());
		setDefaultRenderer(Date.class, new WJDateTableCellRenderer());
		setDefaultRenderer(Icon.class, new WJIconTableCellRenderer());
		setDefaultRenderer(Number.class, new WJNumberTableCellRenderer());
		setDefaultRenderer(Boolean.class, new WJBooleanTableCellRenderer());
		
		
		// Set the table header renderer
		getTableHeader().setDefaultRenderer(new WJTableHeaderRenderer());
		
		// Only whole rows can be selected, not single columns
		setColumnSelectionAllowed(false);
				
		// Customize the appearance of the table
		setShowGrid(true);
		setRowMargin(0);
		setGridColor(new Color(216, 216, 216));
		setBackground(Color.white);
		// Needed because the aqua components in this package are not opaque by default.
		setOpaque(true);			// JTables are opaque by default, so this isn't needed,
									// but in the case of aqua-based components, transparency is default
		setShowVerticalLines(true);
		setShowHorizontalLines(false);
		getColumnModel().setColumnMargin(1);
		
		
	}
	
	public void setStripedMode(boolean b) {
		striped = b;
	}
	
	/**
	 * Paints below the last row so the stripes and column lines reach the bottom of the viewport.
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		
		Dimension s = getSize();
		int rh = getRowHeight();
		int n = getRowCount();
		// Assumes one fixed row height; rows with their own heights make this total wrong.
		int th = n * rh;

		// Fill the empty area below the last row and continue the column lines
		if (th < s.height) {
			if (striped) {
				// n continues the row count, so the stripe parity follows the last real row; e.g.
				// with 3 rows the first filler row is 3 and gets the default background.
				for (int y=th; y<s.height; y+=rh, n++) {
					g.setColor((n % 2 == 0) ? WJAbstractTableCellRenderer.ALTERNATE_BACKGROUND : WJAbstractTableCellRenderer.DEFAULT_BACKGROUND);
					g.fillRect(0, y, s.width, rh);
				}				
			} else {
				g.setColor(WJAbstractTableCellRenderer.DEFAULT_BACKGROUND);
				g.fillRect(0, th, s.width, s.height-th);
			}
			
			g.setColor(getGridColor());
			TableColumnModel cm = getColumnModel();
			n = cm.getColumnCount();
			// The last column gets no line, so only the gaps between columns are drawn.
			n--;
			int x=0;
			for (int i=0; i<n; i++) {
				TableColumn col = cm.getColumn(i);
				x += col.getWidth();
				// x-1 puts the line on the column's last pixel, where the grid lines are.
				g.drawLine(x-1, th, x-1, s.height);
			}
		}
	}
}
