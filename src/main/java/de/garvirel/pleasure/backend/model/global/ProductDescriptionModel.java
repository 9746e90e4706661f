/*
 * Holds the title, description and product type text of one product in one locale, linked back to
 * its ProductModel. Being Comparable, descriptions can be sorted, in whatever order the
 * implementation defines.
 */
package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;

import java.util.Locale;

public interface ProductDescriptionModel extends DefaultModel,
        Comparable<ProductDescriptionModel> {

    public ProductModel getProduct();

    public void setProduct(final ProductModel product);

    public Locale getLocale();

    public void setLocale(final Locale locale);

    public String getTitle();

    public void setTitle(final String title);

    public String getDescription();

    public void setDescription(final String description);

    public String getProductType();

    public void setProductType(final String productType);

}
