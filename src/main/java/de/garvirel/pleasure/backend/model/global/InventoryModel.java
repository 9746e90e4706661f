/*
 * Records an inventory entry: a product, a date, a quantity held as a double so that fractional
 * amounts fit, and a batch string.
 */
package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;

import java.util.Date;

public interface InventoryModel extends DefaultModel {

	public abstract Date getDate();

	public abstract void setDate(Date date);

	public abstract ProductModel getProduct();

	public abstract void setProduct(ProductModel product);

	/**
	 * Number of items
	 */
	public abstract double getQuantity();

	/**
	 * Number of items
	 */
	public abstract void setQuantity(double quantity);

	public abstract String getBatch();

	public abstract void setBatch(String batch);

}
