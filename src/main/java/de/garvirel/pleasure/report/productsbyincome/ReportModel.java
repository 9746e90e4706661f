/*
 * Holds one report row per stock number. The title is set once, while quantity and net amount are
 * running sums that refunds lower by adding negative values. Rows sort by stock number, ignoring
 * case.
 */
package de.garvirel.pleasure.report.productsbyincome;

class ReportModel implements Comparable<ReportModel> {
	private String stockNo;
	private String productTitle;
	private double quantity	= 0;
	private double nettoAmount	= 0;

	String getStockNo() {
		return stockNo;
	}

	void setStockNo(String stockNo) {
		this.stockNo = stockNo;
	}

	String getProductTitle() {
		return productTitle;
	}

	void setProductTitle(String productTitle) {
		this.productTitle = productTitle;
	}

	double getQuantity() {
		return quantity;
	}
	void addQuantity(double amount) {
		this.quantity	+= amount;
	}

	double getNettoAmount() {
		return nettoAmount;
	}
	void addNettoAmount(double amount) {
		this.nettoAmount	+= amount;
	}
	/**
	 * Both stock numbers must be non-null. The controller always sets one, using "<leer>" when it
	 * is missing.
	 */
	public int compareTo(ReportModel o) {
		return stockNo.toLowerCase().compareTo(o.getStockNo().toLowerCase());
	}

}
