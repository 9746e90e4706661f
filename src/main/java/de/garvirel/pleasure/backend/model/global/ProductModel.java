/*
 * Describes a product: group and category, stock number, barcode, flags for delivery, counting,
 * inventory batches and stats groups, weight, image URL, its prices and discount groups, and its
 * texts per locale. Each text getter comes in a form without and a form with a Locale, and the
 * per-locale texts are ProductDescriptionModel objects made by createDescription and found by
 * getDescriptionModel.
 */
package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;

import java.util.List;
import java.util.Locale;
import java.util.Set;

public interface ProductModel extends DefaultModel {

    /**
     * Returns another ProductModel of the same interface.
     */
    public ProductModel replicate();

    public void setProductGroup(final ProductGroupModel productGroup);

    public ProductGroupModel getProductGroup();

    public void setProductCategory(final String productCategory);

    public String getProductCategory();

    /**
     * No setters are declared for these texts; ProductDescriptionModel carries the setters for
     * title, description and product type.
     */
    public String getTitle();

    public String getDescription();

    public String getProductType();

    public String getTitle(final Locale locale);

    public String getDescription(final Locale locale);

    public String getProductType(final Locale locale);

    public void setStockNo(final String stockNo);

    public String getStockNo();

    public String getBarcode();

    public void setBarcode(final String barcode);

    public boolean isDeliverable();

    public void setDeliverable(final boolean deliverable);

    public boolean isCountable();

    public void setCountable(final boolean countable);

    public boolean isForceInventoryBatch();

    public void setForceInventoryBatch(final boolean forceInventoryBatch);

    public boolean isForceStatsGroup();

    public void setForceStatsGroup(final boolean forceStatsGroup);

    public String getDefaultStatsGroup();

    public void setDefaultStatsGroup(final String defaultStatsGroup);

    /**
     * Boxed Double, so a product's weight can be null, unlike the primitive weight of ParcelModel.
     */
    public Double getWeight();

    public void setWeight(final Double weight);

    /**
     * Prices come as an unordered Set here and as a List from getSortedPrices.
     */
    public Set<PriceModel> getPrices();

    public List<PriceModel> getSortedPrices();

    public Set<DiscountGroupModel> getDiscountGroups();

    public void setDiscountGroups(final Set<DiscountGroupModel> discountGroups);

    public ProductDescriptionModel createDescription();

    public Set<ProductDescriptionModel> getDescriptions();

    public void setDescriptions(final Set<ProductDescriptionModel> descriptions);

    public ProductDescriptionModel getDescriptionModel(final Locale locale);

    public String getImageURL();

    public void setImageURL(final String imageURL);

}
