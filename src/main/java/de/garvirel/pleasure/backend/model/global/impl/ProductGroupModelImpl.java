/*
 * A named, coded set of products belonging to a corporation. It hands out sorted copies of its
 * products, optionally limited to one category, and passes itself to the product service's
 * unregister when deleted.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.ProductGroupModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class ProductGroupModelImpl extends AbstractDefaultModel implements ProductGroupModel
{
  private String                  name             = null;
  private String                  code             = null;
  private Set<ProductModel> products         = new HashSet<ProductModel>();

  private CorporationModel corporation;

  public ProductGroupModelImpl()
  {
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getCode()
  {
    return code;
  }

	public CorporationModel getCorporation()
	{
		return corporation;
	}

	public void setCorporation(CorporationModel corporation)
	{
		this.corporation = corporation;
	}

  public void setCode(String code)
  {
    this.code = code;
  }

  public void setProducts(Set<ProductModel> products)
  {
    this.products = products;
  }

  /**
   * Sorts a new Vector copy with ProductComparator, so the set itself is untouched and each caller
   * gets its own list.
   */
  public List<ProductModel> getSortedProducts()
  {
    Vector<ProductModel> l = new Vector<ProductModel>(products);
    Collections.sort(l, new ProductComparator());
    return l;
  }

  /**
   * A null category means no filter. Otherwise only products whose getProductCategory equals the
   * string are kept, so products without a category are left out.
   */
  public List<ProductModel> getSortedProducts(String category)
  {
    if (category == null)
      return getSortedProducts();

    Vector<ProductModel> l = new Vector<ProductModel>();
    Iterator<ProductModel> iterator = products.iterator();
    while (iterator.hasNext())
    {
      ProductModel product = iterator.next();
      if (category.equals(product.getProductCategory()))
      {
        l.add(product);
      }
    }
    Collections.sort(l, new ProductComparator());
    return l;
  }

  /**
   * Returns the live set, so a caller's changes alter the group's contents.
   */
  public Set<ProductModel> getProducts()
  {
    return products;
  }
  
  /**
   * Runs after the group is deleted and passes it to the product service's unregister.
   */
  @Override
  public void afterDelete() 
  {
	  ModelHelper.getServices().getProductService().unregister(this);
  }

  /**
   * Returns null while no name is set.
   */
  public String toString()
  {
    return getName();
  }
}
