/*
 * Sorts products by a key made of the lowercased title followed by the lowercased stock number,
 * skipping nulls. Example: title "Ball" with stock "A7" gives "balla7"; a product with neither
 * gives "" and sorts first.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.model.global.ProductModel;

import java.util.Comparator;

public class ProductComparator implements Comparator<ProductModel>
{
    private String getIndex(ProductModel model)
    {
        StringBuffer sb = new StringBuffer();
        if (model.getTitle() != null)
            sb.append(model.getTitle().toLowerCase());
        if (model.getStockNo() != null)
            sb.append(model.getStockNo().toLowerCase());
        return sb.toString();
    }

    public int compare(ProductModel o1, ProductModel o2)
    {
        String index1 = getIndex(o1);
        String index2 = getIndex(o2);
        return index1.compareTo(index2);
    }
}
