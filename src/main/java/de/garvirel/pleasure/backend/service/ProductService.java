/*
 * Serves product groups from the AbstractService cache and reaches products and prices only by
 * walking those groups in memory, so each product or price lookup is a pass over all groups and
 * their products. Corporation filters are applied per group, and a null corporation means no
 * filter. Prices for a customer come from one DefaultPriceSelectionStrategy held for the service's
 * lifetime, and the single-price lookups take the first entry it returns.
 */
package de.garvirel.pleasure.backend.service;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductGroupModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.impl.PriceModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.ProductComparator;
import de.garvirel.pleasure.backend.model.global.impl.ProductGroupModelImpl;
import de.garvirel.pleasure.backend.model.global.impl.ProductModelImpl;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.service.priceselection.DefaultPriceSelectionStrategy;
import de.garvirel.pleasure.backend.service.priceselection.PriceSelectionStrategy;

import java.util.Collection;
import java.util.Collections;
import java.util.Currency;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;

/**
 * The service to access product groups, their products and prices. The product groups are cached;
 * products and prices are reached through them.
 */
public class ProductService extends AbstractService<ProductGroupModel> {

    /**
     * One strategy instance per service; getPriceSelectionStrategy hands out this same object.
     */
    private final PriceSelectionStrategy priceSelectionStrategy = new DefaultPriceSelectionStrategy();

    @Override
    public ProductGroupModel create() {
        return new ProductGroupModelImpl();
    }

    public ProductGroupModel createProductGroup() {
        return create();
    }

    public ProductModel createProduct() {
        return new ProductModelImpl();
    }

    public PriceModel createPrice() {
        return new PriceModelImpl();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<ProductGroupModel> load() {
        return PersistUtil.getInstance().getAll(ProductGroupModelImpl.class);
    }

    /**
     * Removes a deleted product group from the cache.
     */
    public void unregister(ProductGroupModel group) {
        remove(group);
    }

    public List<ProductGroupModel> getAllProductGroups() {
        return getAll();
    }

    /**
     * Product groups of the corporation; with no corporation all groups.
     */
    public List<ProductGroupModel> getAllProductGroups(CorporationModel corporation) {
        if (corporation == null) {
            return getAll();
        }
        List<ProductGroupModel> out = new LinkedList<ProductGroupModel>();
        for (ProductGroupModel group : getAll()) {
            // Calling equals on the given corporation means groups without a corporation never
            // match it.
            if (corporation.equals(group.getCorporation())) {
                out.add(group);
            }
        }
        return out;
    }

    public ProductGroupModel getProductGroupByName(CorporationModel corporation, String name) {
        for (ProductGroupModel group : getAllProductGroups(corporation)) {
            // A null name never matches, since String.equals(null) is false.
            if (group.getName() != null && group.getName().equals(name)) {
                return group;
            }
        }
        return null;
    }

    public ProductGroupModel getProductGroupByID(Long id) {
        return getByID(id);
    }

    /**
     * Sorted, distinct and non-blank categories of the group's products, in a new list.
     */
    public List<String> getAllProductCategories(ProductGroupModel group) {
        // The TreeSet drops duplicates and sorts in natural, case-sensitive order, so "b", "A",
        // "b" come out as "A", "b".
        TreeSet<String> categories = new TreeSet<String>();
        if (group != null) {
            for (ProductModel product : group.getProducts()) {
                if (StringUtils.isNotBlank(product.getProductCategory())) {
                    categories.add(product.getProductCategory());
                }
            }
        }
        return new LinkedList<String>(categories);
    }

    /**
     * Flattens the products of all matching groups into one new list, in group order.
     */
    private List<ProductModel> getProducts(CorporationModel corporation) {
        List<ProductModel> out = new LinkedList<ProductModel>();
        for (ProductGroupModel group : getAllProductGroups(corporation)) {
            out.addAll(group.getProducts());
        }
        return out;
    }

    public ProductModel getProductByID(Long id) {
        for (ProductModel product : getProducts(null)) {
            // id is dereferenced, so it must be non-null; the first product with an equal ID wins.
            if (id.equals(product.getID())) {
                return product;
            }
        }
        return null;
    }

    public ProductModel getProductForStockNo(String stockNo) {
        // A null stock number returns at once instead of matching products whose stock number is
        // null.
        if (stockNo == null) {
            return null;
        }
        for (ProductModel product : getProducts(null)) {
            if (stockNo.equals(product.getStockNo())) {
                return product;
            }
        }
        return null;
    }

    /**
     * Products of the corporation (all with none) whose stock number or title contains the text,
     * case-insensitive, sorted by title and stock number.
     */
    public List<ProductModel> searchProducts(String text, CorporationModel corporation) {
        // text must be non-null. Trimming and lowercasing once lets each product be tested with
        // toLowerCase().contains, so "  AB " becomes "ab" and matches stock number "xab1". An
        // all-blank text becomes "" and matches every product that has a stock number or a title.
        String search = text.trim().toLowerCase();
        List<ProductModel> out = new LinkedList<ProductModel>();
        for (ProductModel product : getProducts(corporation)) {
            if ((product.getStockNo() != null && product.getStockNo().toLowerCase().contains(search))
                    || (product.getTitle() != null && product.getTitle().toLowerCase().contains(search))) {
                out.add(product);
            }
        }
        // A new comparator is built on each call; the order is the one ProductComparator defines.
        Collections.sort(out, new ProductComparator());
        return out;
    }

    public PriceModel getPriceByID(Long id) {
        for (ProductModel product : getProducts(null)) {
            for (PriceModel price : product.getPrices()) {
                // Scans every price of every product; id must be non-null.
                if (id.equals(price.getID())) {
                    return price;
                }
            }
        }
        return null;
    }

    /**
     * All prices of the products of the corporation; with no corporation all prices.
     */
    public Collection<PriceModel> getAllPrices(CorporationModel corporation) {
        List<PriceModel> out = new LinkedList<PriceModel>();
        for (ProductModel product : getProducts(corporation)) {
            out.addAll(product.getPrices());
        }
        return out;
    }

    public PriceSelectionStrategy getPriceSelectionStrategy() {
        return priceSelectionStrategy;
    }

    /**
     * Prices of the product that match the customer, in the customer's currency.
     */
    public Collection<PriceModel> lookupPrices(ProductModel product, CustomerModel customer) {
        // Without a customer the strategy gets a null currency as well as a null customer.
        Currency currency = customer == null ? null : customer.getCurrency();
        return priceSelectionStrategy.getMatchingPrices(product, customer, currency);
    }

    public PriceModel lookupPrice(ProductModel product, CustomerModel customer) {
        return first(lookupPrices(product, customer));
    }

    public PriceModel lookupPrice(ProductModel product, CustomerModel customer, Currency currency) {
        // Lets the caller choose the currency instead of taking the customer's.
        return first(priceSelectionStrategy.getMatchingPrices(product, customer, currency));
    }

    private PriceModel first(Collection<PriceModel> prices) {
        // The result depends on the iteration order of the collection the strategy returns; an
        // empty collection gives null.
        return prices.isEmpty() ? null : prices.iterator().next();
    }
}
