/*
 * Extends the default import model parsed from an XML document with web shop order data. This data
 * covers cart items, shipping cost, discount and an info message. An unknown sex is replaced by
 * female. getInfoHTML appends the cart item count to the base info.
 */
package de.garvirel.pleasure.plugin.impl.drachenverlag.webshop;

import de.garvirel.pleasure.backend.model.misc.Sex;
import de.garvirel.pleasure.plugin.impl.DefaultImportModel;
import de.garvirel.pleasure.plugin.webshop.CartItemModel;
import de.garvirel.util.NullSaveStringBuffer;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;

class WebImportModel extends DefaultImportModel {

	private String transferID;
	private List<CartItemModel> cartItems = new LinkedList<CartItemModel>();
	/**
	 * Stays 0 when the element is missing or empty, or when the document has no cart element.
	 */
	private double shippingCost = 0;
	private String infoMessage;
	private double discount = 0;

	public WebImportModel(String transferID, Document document) {
		
		super(document);
		
		// Runs after super(document), which sets the sex field this check reads.
		if (Sex.UNKNOWN.equals(this.sex)) {
			this.sex = Sex.FEMALE;
		}
		
		this.transferID = transferID;

		Element root = document.getRootElement();

		Element cartElement = root.element("cart");
		if (cartElement != null) {

			// Each item's child texts are trimmed. Quantity and price go through the Integer and
			// Double constructors, so a missing or non-numeric value throws and the whole model
			// fails to build.
			List<Element> itemList = cartElement.elements("item");
			for (Element item : itemList) {

				CartItemModel itemModel = new CartItemModel();
				itemModel.setStockNo(item.elementTextTrim("stockno"));
				itemModel.setQuantity(new Integer(item.elementTextTrim("quantity")));
				itemModel.setPrice(new Double(item.elementTextTrim("price")));
				itemModel.setTitle(item.elementTextTrim("title"));
				itemModel.setDescription(item.elementTextTrim("description"));
				itemModel.setType(item.elementTextTrim("type"));
				cartItems.add(itemModel);
			}

			// Shipping and discount are read from the root element, not from inside cart, yet only
			// when a cart element exists.
			Element xmlShippingCost = root.element("shipping");
			if (xmlShippingCost != null) {
				String shippingCostString = xmlShippingCost.getTextTrim();
				if (!StringUtils.isEmpty(shippingCostString)) {
					this.shippingCost = new Double(shippingCostString);
				}
			}

			Element xmlDiscount = root.element("discount");
			if (xmlDiscount != null) {
				String discountString = xmlDiscount.getTextTrim();
				if (!StringUtils.isEmpty(discountString)) {
					this.discount = new Double(discountString);
				}
			}
		}

		// Read whether or not a cart element exists.
		Element xmlInfo = root.element("info");
		if (xmlInfo != null) {
			this.infoMessage = xmlInfo.getTextTrim();
		}
	}

	public String getInfoHTML() {
		
		NullSaveStringBuffer buffer = new NullSaveStringBuffer();
		buffer.append(super.getInfoHTML());
		// For three cart items this appends "<b>3 Artikel</b>" after the base info HTML.
		buffer.append("<b>").append(this.cartItems.size()).append(" Artikel</b>");
		return buffer.toString();
	}
	
	public String getTransferID() {
		return transferID;
	}

	/**
	 * Returns the internal list itself, so changes made by callers show in the model.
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
	
	public double getDiscount() {
		return discount;
	}
}
