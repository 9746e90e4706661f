/*
 * Holds a product: stock number, flags, a product group, and sets of prices, discount groups and
 * per-locale descriptions. The localised getters for title, description and type all go through
 * getDescriptionModel. That method tries the requested locale, then the default locale from the
 * preferences, then any description at all. replicate builds an unsaved copy with a derived stock
 * number; it gives the copy its own prices and descriptions but shares the discount groups.
 * afterInsert and afterDelete add this product to its group's product set or remove it, and
 * onDelete deletes the product's inventories before the superclass runs its own handling.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.DiscountGroupModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductDescriptionModel;
import de.garvirel.pleasure.backend.model.global.ProductGroupModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;

import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

import org.hibernate.CallbackException;
import org.hibernate.Session;

public class ProductModelImpl extends AbstractDefaultModel implements ProductModel {

	/**
	 * Raised by every replicate call and used as the suffix of the copy's stock number, so
	 * successive copies of "A100" become "A100-1", "A100-2" and so on.
	 */
	private int duplicationCounter = 0;
	/**
	 * Stays null until setProductGroup is called or getProductGroup creates a group.
	 */
	private ProductGroupModel productGroup = null;
	private String productCategory = null;
	private boolean deliverable = false;
	private boolean countable = false;
	private boolean forceStatsGroup = false;
	private boolean forceInventoryBatch = false;
	private String stockNo = null;
	private Set<PriceModel> prices = new HashSet<PriceModel>();
	private Set<DiscountGroupModel> discountGroups = new HashSet<DiscountGroupModel>();
	private Set<ProductDescriptionModel> descriptions = new HashSet<ProductDescriptionModel>();

	private String imageURL;
	private String defaultStatsGroup;

	private String barcode;
	private Double weight;

	public Double getWeight() {
		return this.weight;
	}

	public void setWeight(Double weight) {
		this.weight = weight;
	}

	public String getDefaultStatsGroup() {
		return this.defaultStatsGroup;
	}

	public void setDefaultStatsGroup(String statsGroup) {
		this.defaultStatsGroup = statsGroup;
	}

	public String getImageURL() {
		return this.imageURL;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getTitle() {
		return this.getTitle(ModelHelper.getPreferences().getDefaultLocale());
	}

	/**
	 * getDescriptionModel returns null only when there are no descriptions at all. For a
	 * non-default locale, the recursive getTitle() then asks for the default locale, gets null
	 * again and stops, so it recurses at most once.
	 */
	public String getTitle(final Locale locale) {
		final ProductDescriptionModel description = this.getDescriptionModel(locale);
		if (description == null) {
			if (locale.equals(ModelHelper.getPreferences().getDefaultLocale())) {
				return null;
			}
			return this.getTitle();
		}
		return description.getTitle();
	}

	public boolean isForceInventoryBatch() {
		return this.forceInventoryBatch;
	}

	public boolean getForceInventoryBatch() {
		return this.forceInventoryBatch;
	}

	public void setForceInventoryBatch(boolean force) {
		this.forceInventoryBatch = force;
	}

	public boolean isCountable() {
		return this.countable;
	}

	public boolean getCountable() {
		return this.countable;
	}

	public void setCountable(boolean countable) {
		this.countable = countable;
	}

	public boolean getForceStatsGroup() {
		return this.forceStatsGroup;
	}

	public boolean isForceStatsGroup() {
		return this.forceStatsGroup;
	}

	public void setForceStatsGroup(boolean force) {
		this.forceStatsGroup = force;
	}

	public String getDescription() {
		return this.getDescription(ModelHelper.getPreferences().getDefaultLocale());
	}

	public String getProductType() {
		return this.getProductType(ModelHelper.getPreferences().getDefaultLocale());
	}

	public String getDescription(final Locale locale) {
		final ProductDescriptionModel description = this.getDescriptionModel(locale);
		if (description == null) {
			if (locale.equals(ModelHelper.getPreferences().getDefaultLocale())) {
				return null;
			}
			return this.getDescription();
		}
		return description.getDescription();
	}

	public String getProductType(final Locale locale) {
		final ProductDescriptionModel description = this.getDescriptionModel(locale);
		if (description == null) {
			if (locale.equals(ModelHelper.getPreferences().getDefaultLocale())) {
				return null;
			}
			return this.getProductType();
		}
		return description.getProductType();
	}

	public boolean isDeliverable() {
		return this.deliverable;
	}

	public boolean getDeliverable() {
		return this.deliverable;
	}

	public void setDeliverable(boolean deliverable) {
		this.deliverable = deliverable;
	}

	public String getStockNo() {
		return this.stockNo;
	}

	/**
	 * Lazily creates a group through the product service and keeps it in the field, so later calls
	 * return the same instance. replicate and the insert/delete hooks read the field directly and
	 * never trigger this creation.
	 */
	public ProductGroupModel getProductGroup() {
		if (this.productGroup == null) {
			this.productGroup = ModelHelper.getServices().getProductService().createProductGroup();
		}
		return this.productGroup;
	}

	/**
	 * Worked example: stockNo "A100" with a counter of 0 gives the candidate "A100-1". If a
	 * product with that stock number already exists, or the candidate is longer than 50
	 * characters, the current epoch milliseconds plus "-1" are used instead. A null stockNo yields
	 * the candidate "null-1".
	 */
	public ProductModel replicate() {
		final ProductModel newModel = new ProductModelImpl();
		this.duplicationCounter++;
		final StringBuilder sb = new StringBuilder();
		sb.append(this.stockNo);
		sb.append("-");
		sb.append(this.duplicationCounter);
		final ProductModel product = ModelHelper.getServices().getProductService().getProductForStockNo(sb.toString());
		String newStockNo = sb.toString();

		if (product != null || newStockNo.length() > 50) {
			newStockNo = new Date().getTime() + "-" + this.duplicationCounter;
		}
		newModel.setStockNo(newStockNo);
		// Only the fields set below are copied. Category, weight, default stats group and both
		// force flags keep the values of a fresh instance.
		newModel.setProductGroup(this.productGroup);
		// The copy shares the same discount group objects, while each price is replicated and
		// pointed at the new product.
		newModel.getDiscountGroups().addAll(this.discountGroups);
		newModel.setCountable(this.countable);
		newModel.setDeliverable(this.deliverable);
		newModel.setImageURL(this.imageURL);
		newModel.setBarcode(this.barcode);

		for (final PriceModel price : this.prices) {
			final PriceModel newPrice = price.replicate();
			newPrice.setProduct(newModel);
			newModel.getPrices().add(newPrice);
		}

		for (final ProductDescriptionModel description : this.descriptions) {
			// createDescription only links the description to the product, so it must also be
			// added to the set explicitly.
			final ProductDescriptionModel newDescription = newModel.createDescription();
			newDescription.setTitle(description.getTitle());
			newDescription.setDescription(description.getDescription());
			newDescription.setProductType(description.getProductType());
			newDescription.setLocale(description.getLocale());
			newModel.getDescriptions().add(newDescription);
		}

		return newModel;
	}

	public void setProductGroup(ProductGroupModel group) {
		this.productGroup = group;
	}

	public String getProductCategory() {
		return this.productCategory;
	}

	public void setProductCategory(String category) {
		this.productCategory = category;
	}

	public Set<DiscountGroupModel> getDiscountGroups() {
		return this.discountGroups;
	}

	public void setDiscountGroups(Set<DiscountGroupModel> groups) {
		this.discountGroups = groups;
	}

	/**
	 * Links the description back to this product but does not add it to descriptions; the caller
	 * has to do that, as replicate does.
	 */
	public ProductDescriptionModel createDescription() {
		final ProductDescriptionModel description = new ProductDescriptionModelImpl();
		description.setProduct(this);
		return description;
	}

	public Set<ProductDescriptionModel> getDescriptions() {
		return this.descriptions;
	}

	public void setDescriptions(Set<ProductDescriptionModel> descriptions) {
		this.descriptions = descriptions;
	}

	@Override
	public void afterInsert() {
		// Uses the field rather than getProductGroup, so a group must already be set when the
		// insert happens, or this throws a NullPointerException.
		this.productGroup.getProducts().add(this);
	}

	@Override
	public void afterDelete() {
		this.productGroup.getProducts().remove(this);
	}

	@Override
	public boolean onDelete(Session session) throws CallbackException {
		// Inventories are removed before the superclass delete handling runs.
		ModelHelper.getServices().getInventoryService().deleteInventories(this);
		return super.onDelete(session);
	}

	public void setStockNo(String stockNo) {
		this.stockNo = stockNo;
	}

	public Set<PriceModel> getPrices() {
		return this.prices;
	}

	public String getBarcode() {
		return this.barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	/**
	 * Sorts a copy of the prices with PriceComparator, leaving the set itself unchanged.
	 */
	public List<PriceModel> getSortedPrices() {
		final List<PriceModel> sorted = new Vector<PriceModel>(this.prices);
		Collections.sort(sorted, new PriceComparator());
		return sorted;
	}

	public void setPrices(Set<PriceModel> newPrices) {
		this.prices = newPrices;
	}

	public ProductDescriptionModel getDescriptionModel(final Locale locale) {
		for (final ProductDescriptionModel description : this.descriptions) {
			if (description.getLocale().equals(locale)) {
				return description;
			}
		}
		// Skipped when the requested locale is already the default one, because the first loop has
		// checked that locale.
		if (!locale.equals(ModelHelper.getPreferences().getDefaultLocale())) {
			final Locale defLocale = ModelHelper.getPreferences().getDefaultLocale();
			for (final ProductDescriptionModel description : this.descriptions) {
				if (description.getLocale().equals(defLocale)) {
					return description;
				}
			}
		}
		// fall back to any available description
		for (final ProductDescriptionModel description : this.descriptions) {
			// Returns the first element in the set's iteration order. For a HashSet that order is
			// not defined, so any description may be chosen.
			return description;
		}
		return null;
	}
}
