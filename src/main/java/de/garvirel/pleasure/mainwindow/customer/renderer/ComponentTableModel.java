package de.garvirel.pleasure.mainwindow.customer.renderer;

import de.garvirel.ui.model.SortedListTableModel;

public class ComponentTableModel<T> extends SortedListTableModel {


	/**
	 * A value of -1 means no limit; otherwise the reported row count is capped, e.g. 12 rows with
	 * maxRows 5 shows 5.
	 */
	public int maxRows = -1;

	/* (Kein Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		int rowCount = super.getRowCount();
		if (maxRows != -1 && rowCount >= maxRows)
			return maxRows;

		return rowCount;
	}

	/**
	 * @param maxRows The maxRows to set.
	 */
	public void setMaxRows(int maxRows) {
		this.maxRows = maxRows;
	}

	/* (Kein Javadoc)
	 * @see de.garvirel.ui.model.SortedListTableModel#getColumnCount()
	 */
	public int getColumnCount() {

		// Reports no columns, overriding whatever the sorted list model would return.
		return 0;
	}

}
