/*
 * Records a quantity of a product with a batch string and a date.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.InventoryModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;

import java.util.Date;

public class InventoryModelImpl extends AbstractDefaultModel implements InventoryModel {

	private double quantity;
	private ProductModel product;
	/**
	 * Set to the moment this object is constructed until setDate replaces it.
	 */
	private Date date = new Date();
	private String batch;
	
	@Override
	public Date getDate() {
		return date;
	}

	@Override
	public void setDate(Date d) {
		date = d;
	}

	@Override
	public ProductModel getProduct() {
		return product;
	}

	@Override
	public void setProduct(ProductModel l) {
		product = l;
	}

	@Override
	public double getQuantity() {
		return quantity;
	}

	@Override
	public void setQuantity(double d) {
		quantity = d;
	}

	@Override
	public String getBatch() {
		return batch;
	}

	@Override
	public void setBatch(String s) {
		batch = s;
	}
}
