package de.garvirel.pleasure.plugin.webshop;

/**
 * One item of a web shop cart as read from a transfer document. Quantity, price and discount
 * default to 0, so an item without a discount element has no discount.
 */
public class CartItemModel {

	private String stockNo;
	private String title;
	private String description;
	private String type;
	/**
	 * The primitive fields stay 0 or false until set; only tax can remain null.
	 */
	private int quantity;
	private double price;
	private boolean netto;
	/** Tax rate, null when the shop sent none. */
	private Double tax;
	/** Discount in percent. */
	private double discount;
	private String discountName;

	public String getStockNo() {
		return stockNo;
	}

	public void setStockNo(String stockNo) {
		this.stockNo = stockNo;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public boolean isNetto() {
		return netto;
	}

	public void setNetto(boolean netto) {
		this.netto = netto;
	}

	/**
	 * Null is stored as given, so a missing rate stays distinct from a rate of 0.
	 */
	public void setTax(Double tax) {
		this.tax = tax;
	}

	public double getDiscount() {
		return discount;
	}

	/**
	 * The value is a percentage: 10 means ten percent, not a factor of 0.1.
	 */
	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public String getDiscountName() {
		return discountName;
	}

	public void setDiscountName(String discountName) {
		this.discountName = discountName;
	}
}
