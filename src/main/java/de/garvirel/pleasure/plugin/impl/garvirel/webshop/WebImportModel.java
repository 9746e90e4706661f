/*
 * Turns one shop transfer XML document into import data. The superclass reads the customer part;
 * this class adds cart items, shipping cost, discount and the optional info text. It also keeps
 * the transfer ID, which the runner uses to mark the transfer processed. Everything is parsed once
 * in the constructor, and the getters return the stored values.
 */
package de.garvirel.pleasure.plugin.impl.garvirel.webshop;

import de.garvirel.pleasure.backend.model.misc.Sex;
import de.garvirel.pleasure.plugin.impl.DefaultImportModel;
import de.garvirel.pleasure.plugin.webshop.CartItemModel;
import de.garvirel.util.NullSaveStringBuffer;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Daten fuer den Import aus dem WebShop.
 * 
 */
class WebImportModel extends DefaultImportModel
{
	private String transferID;
	private List<CartItemModel> cartItems = new LinkedList<CartItemModel>();
	private double shippingCost = 0.0;
	private String infoMessage;
	private double discount = 0.0;
	
	/**
	 * Konstruktor.
	 */
	public WebImportModel(String transferID, Document document)
	{
		super(document);
		
		// The superclass constructor has already read sex from the document. An UNKNOWN value is
		// replaced by FEMALE here.
		if (Sex.UNKNOWN.equals(sex))
		{
			sex = Sex.FEMALE;
		}
		
		this.transferID = transferID;			
		
		Element root = document.getRootElement();
		Element cartElement = root.element("cart");
		if (cartElement != null)
		{	
			List<Element> itemList = cartElement.elements("item");				
			for (Element item : itemList)							
			{
				CartItemModel itemModel = new CartItemModel();
				itemModel.setStockNo(item.elementTextTrim("stockno"));
				// Quantity and price must be present and numeric. elementTextTrim gives null for a
				// missing child, and the Integer and Double constructors then throw
				// NumberFormatException, which aborts the whole model.
				itemModel.setQuantity(new Integer(item.elementTextTrim("quantity")));
				itemModel.setPrice(new Double(item.elementTextTrim("price")));
				itemModel.setTitle(item.elementTextTrim("title"));
				itemModel.setDescription(item.elementTextTrim("description"));
				itemModel.setType(item.elementTextTrim("type"));
								
				cartItems.add(itemModel);
			}
			
			// evtl. Versandkosten
			Element xmlShippingCost = root.element("shipping");
			// Shipping and discount are read from children of the root, not of cart, but only when
			// a cart element exists. Otherwise both stay at 0.0.
			if (xmlShippingCost != null)
			{
				String shippingCostString = xmlShippingCost.getTextTrim();
				if (!StringUtils.isEmpty(shippingCostString))
				{
					shippingCost = new Double(shippingCostString);
				}
			}
			
			// evtl. Rabatt
			Element xmlDiscount = root.element("discount");
			if (xmlDiscount != null)
			{
				String discountString = xmlDiscount.getTextTrim();
				if (!StringUtils.isEmpty(discountString))
				{
					discount = new Double(discountString);
				}
			}
		}
		
		// evtl. Info-Message (Zusatzinfo bzgl. Kundenwunsch)
		Element xmlInfo = root.element("info");
		// Info is read even without a cart. An empty element yields an empty string, not null: the
		// runner still saves a note for it but shows no dialog.
		if (xmlInfo != null)
		{
			infoMessage = xmlInfo.getTextTrim();
		}

	}

	@Override
	public String getInfoHTML()
	{
		NullSaveStringBuffer buffer = new NullSaveStringBuffer();
		buffer.append(super.getInfoHTML());
		// For three items, "<b>3 Artikel</b>" is appended after the superclass text.
		buffer.append("<b>").append(cartItems.size()).append(" Artikel</b>");
		return buffer.toString();
	}

	public String getTransferID()
	{
		return transferID;
	}


	public List<CartItemModel> getCartItems()
	{
		return cartItems;
	}

	public double getShippingCost()
	{
		return shippingCost;
	}

	public String getInfoMessage()
	{
		return infoMessage;
	}

	public double getDiscount()
	{
		return discount;
	}
}
