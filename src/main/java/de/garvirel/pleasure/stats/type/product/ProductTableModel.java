/*
 * Builds a table with one row per stock number from position reports. setPositionData keeps the
 * reports the current user may access, sums their quantity and net total into a ProductSum per
 * stock number, and looks up the product title through the product service only the first time
 * each stock number appears. Rows are sorted by total, largest first, before the table is
 * notified.
 */
package de.garvirel.pleasure.stats.type.product;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.stats.model.StatsModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ProductTableModel extends StatsModel<ProductSum> {

	public ProductTableModel() {
	}

	public double getQuantitySum() {
		return 0;
	}
	
	public int getColumnWidth(int columnIndex) {
		switch (columnIndex) {
			case 0:
				return 80;
			case 1:
				return 150;
			case 2:
				return 80;
			case 3:
				return 80;
		}
		// Columns beyond the four listed get width 0.
		return 0;
	}

	public void setPositionData(List<PositionReportModel> positionReports) {
		// Reset so that repeated calls start from zero; total then sums the net totals of all
		// included reports.
		total = 0;
		Map<String,ProductSum> map = new HashMap<String,ProductSum>();
		for (PositionReportModel report:positionReports) {
			if (Application.getAccessService().hasAccess(Application.getUser(),report)) {
				String stockNo = report.getStockNo();
				// Grouping uses the raw stock number, and HashMap accepts a null key, so reports
				// without a stock number share a single row shown as "???".
				ProductSum sum = map.get(stockNo);
				if (sum==null) {
					String name = null;
					// The lookup makes one service call per distinct stock number; when no product
					// is found, the title stays null.
					ProductModel product = ModelHelper.getServices().getProductService().getProductForStockNo(stockNo);
					if (product!=null) {
						name = product.getTitle();
					}
					sum = new ProductSum(report.getStockNo(), name);
					map.put(stockNo,sum);
				}
				sum.add(report);
				total+=report.getHomeNettoTotal();
			}
		}
		data.clear();
		data.addAll(map.values());
		Collections.sort(data);
		this.fireTableDataChanged();
	}

	public Class<?> getColumnClass(int columnIndex) {
		// Columns 2 and 3 hold quantity and price as numbers; stock number and title are strings.
		if ((columnIndex==2)||(columnIndex==3)) {
			return Double.class;
		}
		return String.class;
	}

	public String getColumnName(int columnIndex) {
		switch (columnIndex) {
			case 0:
				return "Bestell-Nr";
			case 1:
				return "Titel";
			case 2:
				return "Anzahl";
			case 3:
				return "Preis";
		}
		return null;
	}

	public int getColumnCount() {
		return 4;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		ProductSum model = getValue(rowIndex);
		switch(columnIndex) {
			case 0:
				return model.getStockNo();
			case 1:
				return model.getTitle();
			case 2:
				return model.getQuantity();
			case 3:
				return model.getTotal();
		}
		return null;
	}

}
