/*
 * Holds a product's title, description and product type for one locale, linked back to the
 * product. toString returns the title, and compareTo orders descriptions by the string form of
 * their locale.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.ProductDescriptionModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;

import java.util.Locale;

/**
 * Titel und Beschreibung eines Produkts in einer Sprache.
 */
public class ProductDescriptionModelImpl extends AbstractDefaultModel implements ProductDescriptionModel {

	private ProductModel product = null;
	private Locale locale = null;
	private String title = null;
	private String description = null;
	/**
	 * A plain string; nothing here limits it to a fixed set of values.
	 */
	private String productType = null;

	@Override
	public String toString() {
		return title;
	}

	public ProductModel getProduct() {
		return product;
	}

	public void setProduct(ProductModel product) {
		this.product = product;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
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

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	/**
	 * Sortiert nach Sprache.
	 */
	public int compareTo(ProductDescriptionModel o) {
		// A null locale becomes "", which sorts before any locale, so descriptions without one
		// come first.
		String l1 = locale == null ? "" : locale.toString();
		String l2 = o.getLocale() == null ? "" : o.getLocale().toString();
		// Compares Locale.toString() values case-sensitively: "de" sorts before "de_DE", which
		// sorts before "en".
		return l1.compareTo(l2);
	}
}
