/*
 * Parses a web-shop order document into cart items, a shipping cost and an optional info message,
 * on top of the generic import model built from the same document. Each item under cart becomes a
 * CartItemModel. All parsing happens in the constructor, so a malformed number makes construction
 * fail.
 */
package de.garvirel.pleasure.plugin.impl.pommerland.webshop;

import de.garvirel.pleasure.plugin.impl.DefaultImportModel;
import de.garvirel.pleasure.plugin.webshop.CartItemModel;
import de.garvirel.util.NullSaveStringBuffer;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Diese Klasse repräsentiert einen Import-Vorgang, in dem eine Bestellung
 * aus dem Web-Shop importiert wird.
 */
class WebImportModel extends DefaultImportModel {

	private String transferID;
	private List<CartItemModel> cartItems = new LinkedList<CartItemModel>();
	private double shippingCost = 0;
	private String infoMessage;

	/**
	 * dom4j's elements() returns a raw List, which the assignment to List<Element> casts
	 * unchecked.
	 */
	@SuppressWarnings("unchecked")
	public WebImportModel(String transferID, Document document) {
		super(document);
		this.transferID = transferID;

		Element root = document.getRootElement();
		Element cartElement = root.element("cart");
		if (cartElement != null) {
			List<Element> itemList = cartElement.elements("item");
			for (Element item: itemList) {
				Element price = item.element("price");
				String tax = item.elementTextTrim("tax");

				CartItemModel itemModel = new CartItemModel();

				itemModel.setStockNo(item.elementTextTrim("stock_no"));
				// Each item needs quantity and price elements with numeric text; a missing or
				// non-numeric value throws from the constructor.
				itemModel.setQuantity(new Integer(item.elementTextTrim("quantity")));
				itemModel.setPrice(new Double(price.getTextTrim()));
				// Only an attribute value of exactly "true" sets the net flag; a missing attribute
				// or any other value sets it to false.
				itemModel.setNetto("true".equals(price.attributeValue("netto")));
				// A missing or empty tax element leaves the item's tax unset.
				if (StringUtils.isNotEmpty(tax)) {
					itemModel.setTax(new Double(tax));
				}

				Element discount = item.element("discount");
				// When a discount element is present, its percent must be numeric.
				if (discount != null) {
					itemModel.setDiscountName(discount.elementTextTrim("name"));
					String discountPercent = discount.elementTextTrim("percent");
					itemModel.setDiscount(new Double(discountPercent));
				}

				cartItems.add(itemModel);
			}

			Element xmlShippingCost = cartElement.element("shipping");
			// Without a shipping element the cost stays 0.
			if (xmlShippingCost != null) {
				shippingCost = new Double(xmlShippingCost.getTextTrim());
			}
		}
		Element xmlInfo = root.element("info");
		if (xmlInfo != null) {
			infoMessage = xmlInfo.getTextTrim();
		}
	}

	@Override
	public String getInfoHTML() {
		NullSaveStringBuffer buffer = new NullSaveStringBuffer();
		buffer.append(super.getInfoHTML());
		// Appends the item count, e.g. three items give "<b>3 Artikel</b><br>".
		buffer.append("<b>").append(cartItems.size()).append(" Artikel</b><br>");
		return buffer.toString();
	}

	public String getTransferID() {
		return transferID;
	}

	/**
	 * Returns the internal list itself, so callers see and can change the parsed items.
	 */
	public List<CartItemModel> getCartItems() {
		return cartItems;
	}

	public double getShippingCost() {
		return shippingCost;
	}

	public String getInfoMessage() {
		return infoMessage;
	}

}
