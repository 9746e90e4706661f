/*
 * Turns a collection of products into a dom4j XML tree rooted at an inventory element, which also
 * carries a meta element from XslFoUtilities. The constructor does all the work in one pass. It
 * builds an inventory cache for the stock numbers when asked to, and writes a shared group header
 * when every product falls into one group. It then appends one product element per product through
 * add(ProductModel), which sorts that product's prices and writes each one through add(PriceModel,
 * Element).
 */
package de.garvirel.pleasure.product.view.product;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.InventoryModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.ProductGroupModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.stats.type.stocksummary.InventoryCache;
import de.garvirel.pleasure.util.pdf.XslFoUtilities;
import de.garvirel.util.DateUtilities;
import de.garvirel.util.XMLUtilities;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class ProductListXMLModel {

  private Document document;

  private Element root;

  private Element listRoot;

  private boolean showInventory;

  /**
   * Built only when showInventory is true, and add reads it only under that same flag, so it stays
   * null otherwise.
   */
  private InventoryCache inventoryCache;

  public ProductListXMLModel(Collection<ProductModel> products,
      boolean showInventory) {
    // showInventory and the cache must be set before the product loop below, because add reads
    // both.
    this.showInventory = showInventory;
    if (showInventory) {
      HashSet<String> stockNos = new HashSet<String>();
      for (ProductModel product : products) {
        stockNos.add(product.getStockNo());
      }
      inventoryCache = new InventoryCache(stockNos);
    }
    document = DocumentHelper.createDocument();
    root = document.addElement("inventory");
    root.add(XslFoUtilities.createMetaElement());
    // The distinct groups decide whether a common header fits; with no products the set is empty
    // and no header is written, and products spread over two groups get no header either.
    Collection<ProductGroupModel> groups = new HashSet<ProductGroupModel>();
    for (ProductModel product : products) {
      groups.add(product.getProductGroup());
    }
    // For example, three products all in one group give a set of size 1, so that group's name and
    // corporation are written once under commongroup.
    if (groups.size() == 1) {
      Element commonGroup = root.addElement("commongroup");
      ProductGroupModel group = groups.iterator().next();
      commonGroup.addElement("name").setText(group.getName());
      commonGroup.addElement("corporation").setText(group
          .getCorporation().getName());
    }
    listRoot = root.addElement("products");
    for (ProductModel product : products) {
      add(product);
    }
  }

  /**
   * Prints the whole tree as formatted XML to standard output before returning it; every call
   * returns the same document built by the constructor, not a rebuilt one.
   */
  public Document getXMLDocument() {
    System.out.println(XMLUtilities.asPrettyXML(document));
    return document;
  }

  /**
   * Stock number, title, group, corporation and deliverable are always written, while description,
   * category, image, barcode and type appear only when present.
   */
  private void add(ProductModel product) {
    Element productElement = listRoot.addElement("product");
    productElement.addElement("stockno").setText(product.getStockNo());
    productElement.addElement("title").setText(product.getTitle());
    if (StringUtils.isNotBlank(product.getDescription())) {
      productElement.addElement("description").setText(
          product.getDescription());
    }
    productElement.addElement("group").setText(
        product.getProductGroup().getName());
    productElement.addElement("corporation").setText(
        product.getProductGroup().getCorporation().getName());
    if (product.getProductCategory() != null) {
      productElement.addElement("category").setText(
          product.getProductCategory());
    }
    if (product.getImageURL() != null) {
      productElement.addElement("image").setText(product.getImageURL());
    }
    if (product.getBarcode() != null) {
      productElement.addElement("barcode").setText(product.getBarcode());
    }
    if (product.getProductType() != null) {
      productElement.addElement("type").setText(product.getProductType());
    }
    if (product.isDeliverable()) {
      productElement.addElement("deliverable").setText("true");
    } else {
      productElement.addElement("deliverable").setText("false");
    }
    // Quantity and inventory date are written only for deliverable products, and only when the
    // inventory was requested.
    if (showInventory && product.isDeliverable()) {
      double quantity = inventoryCache.getQuantity(product.getStockNo());
      productElement.addElement("quantity").setText(
          String.valueOf(quantity));
      Date date = inventoryCache.getLastInventoryDate(product.getStockNo(),
          null);
      // When the cache knows no date for this stock number, the inventory service is asked for the
      // product's last inventory; if that is null too, the inventoryDate element is left out.
      if (date == null) {
        InventoryModel inventory = ModelHelper.getServices()
          .getInventoryService()
          .getLastInventory(product);
        if (inventory != null) {
          productElement.addElement("inventoryDate").setText(
              DateUtilities.format(inventory.getDate()));
        }
      } else {
        productElement.addElement("inventoryDate").setText(
            DateUtilities.format(date));
      }
    }
    Element pricesElement = productElement.addElement("prices");
    // Sorting works on this copy, so the product's own price collection keeps its order.
    List<PriceModel> prices = new LinkedList<PriceModel>(product.getPrices());
    Collections.sort(prices, new PriceComparator());
    for (PriceModel price : prices) {
      add(price, pricesElement);
    }
  }

  /**
   * Orders prices by amount ascending, then by account number: 5.0 comes before 7.5, and two 5.0
   * prices for accounts 200 and 100 come out as 100, then 200.
   */
  private class PriceComparator implements Comparator<PriceModel> {

    public int compare(PriceModel o1, PriceModel o2) {
      if (o1.getPrice() != o2.getPrice()) {
        Double d1 = o1.getPrice();
        Double d2 = o2.getPrice();
        return d1.compareTo(d2);
      } else {
        // A price without an account sorts before one with an account, as add(PriceModel,
        // Element) allows a null account.
        if (o1.getAccount() == null || o2.getAccount() == null) {
          return o1.getAccount() == null ? (o2.getAccount() == null ? 0 : -1) : 1;
        }
        return o1.getAccount().getNumber().compareTo(
            o2.getAccount().getNumber());
      }
    }
  }

  /**
   * Writes the account only if one is set, the netto flag as true or false text, the unit together
   * with its unit group, the currency code and symbol, and an mwst block with value and name only
   * when present.
   */
  private void add(PriceModel price, Element pricesElement) {
    Element priceElement = pricesElement.addElement("price");
    if (price.getAccount() != null) {
      priceElement.addElement("account").setText(
          String.valueOf(price.getAccount().getNumber()));
    }
    priceElement.addElement("amount").setText(
        String.valueOf(price.getPrice()));
    if (price.isNetto()) {
      priceElement.addElement("netto").setText("true");
    } else {
      priceElement.addElement("netto").setText("false");
    }
    Element unitElement = priceElement.addElement("unit");
    unitElement.addElement("title").setText(price.getUnit().getTitle());
    unitElement.addElement("singleTitle").setText(
        price.getUnit().getSingleTitle());
    unitElement.addElement("abbreviation").setText(
        price.getUnit().getAbbreviation());
    Element unitGroupElement = unitElement.addElement("group");
    unitGroupElement.addElement("code").setText(
        price.getUnit().getUnitGroup().getCode());
    unitGroupElement.addElement("title").setText(
        price.getUnit().getUnitGroup().getTitle());
    Element currencyElement = priceElement.addElement("currency");
    currencyElement.addElement("code").setText(
        price.getCurrency().getCurrencyCode());
    currencyElement.addElement("symbol").setText(
        price.getCurrency().getSymbol());
    if (price.getMwst() != null) {
      Element mwstElement = priceElement.addElement("mwst");
      mwstElement.addElement("value").setText(
          String.valueOf(price.getMwst().getValue()));
      mwstElement.addElement("name").setText(price.getMwst().getName());
    }
  }
}
