package de.garvirel.ui.model;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * ListTableModel with integrated sorting based on the Comparator of subclasses. <br>
 * If the table is sorted additional setData invocations resort the data.<br>
 * <br>
 * Note:
 * <li>The sort order is reversed if the same column is selected twice.
 */
public abstract class SortableListTableModel<T> extends ListTableModel<T> {

	private int columnIndex = -1;

	private boolean reverse = false;

	/**
	 * Once a column was chosen, new data is sorted again by that column in the same direction.
	 */
	public void setData(List<T> l) {
		data = l;
		if(data==null) data = new LinkedList<T>();
		if(columnIndex>-1) // Sort Data
			performSort();
		else
			fireTableDataChanged();
	}

	/**
	 * An index outside the data returns null instead of throwing.
	 */
	@Override
	public T getValue(int rowIndex) {
		try {
			return data.get(rowIndex);
		} catch (IndexOutOfBoundsException exc) {
			return null;
		}
	}

	/**
	 * Returns the column index by which the table model is sorted or -1 if no
	 * sorting was performed.
	 */
	public int getSortByColumnIndex() {
		return columnIndex;
	}

	/**
	 * Sorts the data by the specified column. If the column was already
	 * selected revert the sort order.
	 */
	public void sortByColumn(int columnIndex) {
		// Same column again set reverse mode
		if (this.columnIndex == columnIndex) {
			reverse = !reverse;
		} else {
			reverse = false;
		}
		this.columnIndex = columnIndex;
		performSort();
	}

	protected void performSort() {
		final Comparator<T> comparator = getComparatorforColumn(columnIndex);
		Collections.sort(data, comparator);
		if (reverse) {
			Collections.reverse(data);
		}
		fireTableDataChanged();

	}

	/**
	 * Each compare looks up both rows with indexOf and reads the cell again, so sorting n rows
	 * costs about n log n linear searches. A null cell sorts first, two null cells count as equal,
	 * and cells must be Comparable of the same type.
	 */
	protected Comparator<T> getComparatorforColumn(final int columnIndex) {

		Comparator<T> comparator = new Comparator<T>() {

			public int compare(T o1, T o2) {
				int i1 = data.indexOf(o1);
				int i2 = data.indexOf(o2);
				Object value1 = SortableListTableModel.this.getValueAt(i1, columnIndex);
				Object value2 = SortableListTableModel.this.getValueAt(i2, columnIndex);
				if (value1 == null)
					return value2 == null ? 0 : -1;
				if (value2 == null)
					return 1;

				Comparable columnValue1 = (Comparable) SortableListTableModel.this.getValueAt(i1, columnIndex);
				Comparable columnValue2 = (Comparable) SortableListTableModel.this.getValueAt(i2, columnIndex);

				return columnValue1.compareTo(columnValue2);
			}
		};
		return comparator;
	}

}
