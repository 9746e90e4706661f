/*
 * A named group of products with a code, owned by a corporation.
 */
package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;

import java.util.List;
import java.util.Set;

public interface ProductGroupModel extends DefaultModel {

	public void setName(final String name);

	public String getName();

	public void setCode(final String code);

	public String getCode();

	public CorporationModel getCorporation();

	public void setCorporation(final CorporationModel corporation);

	/**
	 * getProducts returns an unordered Set; the two getSortedProducts methods return Lists, one of
	 * them taking a category string.
	 */
	public Set<ProductModel> getProducts();

	public List<ProductModel> getSortedProducts();
	
	public List<ProductModel> getSortedProducts(String category);

}
