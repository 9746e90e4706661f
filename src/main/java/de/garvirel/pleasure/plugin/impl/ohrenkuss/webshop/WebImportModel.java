/*
 * Turns a downloaded dom4j order document into import data: the superclass constructor processes
 * the document first, then the cart items, shipping cost and info message are read from the root's
 * "cart" and "info" elements. A document without a cart yields an empty item list and zero
 * shipping cost.
 */
package de.garvirel.pleasure.plugin.impl.ohrenkuss.webshop;

import de.garvirel.pleasure.plugin.impl.DefaultImportModel;
import de.garvirel.pleasure.plugin.webshop.CartItemModel;
import de.garvirel.util.NullSaveStringBuffer;

import java.util.LinkedList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;

class WebImportModel extends DefaultImportModel {

    private String transferID;
    private List<CartItemModel> cartItems = new LinkedList<CartItemModel>();
    /**
     * Stays 0 when the cart has no "shipping" element.
     */
    private double shippingCost = 0d;
    private String infoMessage;
    private String deliveryGender;
    private String deliveryCompany;
    private String deliveryFirstname;
    private String deliveryLastname;
    private String deliveryStreet;
    private String deliveryCity;
    private String deliveryZip;
    private String deliveryCountry;
    private String deliveryTel;
    private String deliveryEmail;

    public WebImportModel(String transferID, Document document){
        super(document);
        this.transferID = transferID;
        Element root = document.getRootElement();
        Element cartElement = root.element("cart");
        if(cartElement != null) {
            List<Element> itemList = cartElement.elements("item");
            for(Element item : itemList) {
                CartItemModel itemModel = new CartItemModel();
                itemModel.setStockNo(item.elementTextTrim("stock_no"));
                // Quantity and price are parsed from trimmed text, so a missing or non-numeric
                // value throws and aborts the constructor. For example, an item with quantity "2"
                // and price "9.90" becomes 2 and 9.9.
                itemModel.setQuantity(new Integer(item.elementTextTrim("quantity")));
                itemModel.setPrice(new Double(item.elementTextTrim("price")));
                cartItems.add(itemModel);
            }
            Element xmlShippingCost = cartElement.element("shipping");
            if(xmlShippingCost != null) {
                // A shipping text of "4.50" gives 4.5, and a non-numeric value throws here as
                // well.
                shippingCost = new Double(xmlShippingCost.getTextTrim());
            }
        }
        Element xmlInfo = root.element("info");
        if(xmlInfo != null) {
            infoMessage = xmlInfo.getTextTrim();
        }
    }

    public String getInfoHTML() {
        NullSaveStringBuffer buffer = new NullSaveStringBuffer();
        buffer.append(super.getInfoHTML());
        // Adds the item count to the inherited HTML, for example "<b>3 Artikel</b><br>" for three
        // cart items.
        buffer.append("<b>").append(cartItems.size()).append(" Artikel</b><br>");
        return buffer.toString();
    }

    public String getTransferID() {
        return transferID;
    }

    public List<CartItemModel> getCartItems() {
        // Returns the internal list itself, so changes by callers affect this model.
        return cartItems;
    }

    public double getShippingCost() {
        return shippingCost;
    }

    public String getInfoMessage() {
        return infoMessage;
    }

}
