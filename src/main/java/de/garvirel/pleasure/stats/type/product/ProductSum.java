/*
 * Accumulates the quantity and home net total of all positions that share one stock number,
 * together with a product title for display, and orders instances by total, largest first.
 */
package de.garvirel.pleasure.stats.type.product;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

class ProductSum implements Comparable<ProductSum> {

	private String stockNo;
	private String title;
	private double total = 0;
	private double quantity = 0;
	
	public ProductSum(String stockNo, String title) {
		this.stockNo = stockNo;
		this.title = title;
		// A missing stock number is stored as "???", so the stock number column never shows null;
		// the title can still be null.
		if (this.stockNo==null) {
			this.stockNo="???";
		}
	}

	public String getStockNo() {
		return stockNo;
	}

	public String getTitle() {
		return title;
	}
	
	public double getTotal() {
		return total;
	}
	
	public double getQuantity() {
		return quantity;
	}

	public void add(PositionReportModel report) {
		quantity += report.getQuantity();
		total+= report.getHomeNettoTotal();
	}
	
	public int compareTo(ProductSum comp) {
		Double d1 = total;
		Double d2 = comp.getTotal();
		// Negation puts larger totals first, e.g. 500.0 before 120.0.
		return -d1.compareTo(d2);
	}

}
