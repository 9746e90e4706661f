/*
 * Parses a webshop order XML document into import data, on top of the default import model's
 * handling of the same document. All parsing happens in the constructor, which reads the optional
 * invoice, cart, shipping, discount, voucher, info and delivery address elements into fields. The
 * getters only return those stored values. Shipping and the order-level discount are read only
 * when a cart element exists.
 */
package de.garvirel.pleasure.plugin.impl.grossengaden.webshop;

import de.garvirel.pleasure.backend.model.misc.Sex;
import de.garvirel.pleasure.plugin.impl.DefaultImportModel;
import de.garvirel.pleasure.plugin.webshop.CartItemModel;
import de.garvirel.util.NullSaveStringBuffer;
import de.garvirel.util.XMLUtilities;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.Element;

class WebImportModel extends DefaultImportModel {

  public static final String A_POST = "A";
  public static final String B_POST = "B";

  private String transferID;

  /**
   * getCartItems returns this list itself, so callers see and share the same instance.
   */
  private List<CartItemModel> cartItems = new LinkedList<CartItemModel>();

  /**
   * Stays 0.0 when the shipping element is missing or its text is empty.
   */
  private double shippingCost = 0.0;
  /**
   * Remains B when no shipping element is present.
   */
  private String shippingType = B_POST;

  private String infoMessage;
  /**
   * Order-level discount, distinct from each item's percent discount; stays 0.0 unless a non-empty
   * discount element follows a cart.
   */
  private double discount = 0.0;

  private String invoiceNumber;
  private Date invoiceDate;
  private String esrReference;
  /**
   * Becomes true only when the document has an invoice element, even if its children are missing.
   */
  private boolean isOnlineInvoice = false;

  /**
   * Null means no delivery address element; useDeliveryAddress relies on this.
   */
  private String deliveryAddress;

  // Gutschein
  private String voucherCode;
  /**
   * Voucher amounts stay null when there is no voucher element.
   */
  private Double voucherValue;
  private Double voucherRefund;
  private String voucherStockNo;
  private String voucherTitle;
  private String voucherDescription;

  /**
   * Parses year-month-day strings; the format is lenient by default, so out-of-range day or month
   * values roll over instead of failing.
   */
  private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


  @SuppressWarnings("unchecked")
  public WebImportModel(String transferID, Document document) {
    super(document);
    // Logs the whole incoming document at info level.
    LogFactory.getLog(getClass()).info(XMLUtilities.asPrettyXML(document));
    // The sex field is filled by the superclass constructor; an unknown value is replaced with
    // female.
    if (Sex.UNKNOWN.equals(sex)) {
      sex = Sex.FEMALE;
    }

    this.transferID = transferID;
    Element root = document.getRootElement();

    Element invoice = root.element("invoice");
    if (invoice != null) {
      String dateString = invoice.elementTextTrim("date");
      try {
        // A missing date element gives null, which defaultString turns into "", so the parse fails
        // and the catch below uses the current time.
        invoiceDate = dateFormat.parse(StringUtils.defaultString(dateString));
      } catch (ParseException exc) {
        LogFactory.getLog(getClass()).error("unable to parse invoice date: " + dateString);
        invoiceDate = new Date();
      }
      invoiceNumber = invoice.elementTextTrim("number");
      esrReference = invoice.elementTextTrim("esr_reference");
      isOnlineInvoice = true;
    }

    // Warenkorb
    Element cartElement = root.element("cart");
    if (cartElement != null) {
      List<Element> itemList = cartElement.elements("item");
      for (Element item : itemList) {
        CartItemModel itemModel = new CartItemModel();
        itemModel.setStockNo(item.elementTextTrim("stockno"));
        itemModel.setTitle(item.elementTextTrim("title"));
        itemModel.setDescription(item.elementTextTrim("description"));
        // Quantity and price are required: if either is missing or not numeric, the constructor
        // throws and no model is built.
        itemModel.setQuantity(new Integer(item.elementTextTrim("quantity")));
        itemModel.setPrice(new Double(item.elementTextTrim("price")));

        Element xmlDiscount = item.element("discount");
        if (xmlDiscount != null) {
          // The percent text is not trimmed; an empty value leaves the item discount unset, but
          // the discount name is still copied, possibly as null.
          String discountString = xmlDiscount.elementText("percent");
          if (!StringUtils.isEmpty(discountString)) {
            itemModel.setDiscount(new Double(discountString));
          }

          itemModel.setDiscountName(xmlDiscount.elementText("name"));
        }

        cartItems.add(itemModel);
      }

      // The shipping element is looked up on the root, not inside the cart, although this runs
      // only when a cart exists.
      Element xmlShippingCost = root.element("shipping");
      if (xmlShippingCost != null) {
        String shippingCostString = xmlShippingCost.getTextTrim();
        if (!StringUtils.isEmpty(shippingCostString)) {
          shippingCost = new Double(shippingCostString);
        }

        String type = xmlShippingCost.attributeValue("type");
        // The type attribute is matched ignoring case, so type="a" gives A_POST, while a missing
        // or other value gives B_POST.
        shippingType = StringUtils.equalsIgnoreCase(type, A_POST) ? A_POST : B_POST;  // für Standard B nehmen
      }

      Element xmlDiscount = root.element("discount");
      if (xmlDiscount != null) {
        String discountString = xmlDiscount.getTextTrim();
        if (!StringUtils.isEmpty(discountString)) {
          discount = new Double(discountString);
        }
      }
    }

    Element xmlVoucher = root.element("voucher");
    if (xmlVoucher != null) {
      voucherCode = xmlVoucher.elementText("code");
      voucherStockNo = xmlVoucher.elementText("stock_no");
      voucherTitle = xmlVoucher.elementText("title");
      voucherDescription = xmlVoucher.elementText("description");
      // When a voucher element is present, value and refund are required; a missing one makes the
      // constructor throw.
      voucherValue = new Double(xmlVoucher.elementText("value"));
      voucherRefund = new Double(xmlVoucher.elementText("refund"));
    }

    Element xmlInfo = root.element("info");
    if (xmlInfo != null) {
      infoMessage = xmlInfo.getTextTrim();
    }

    Element xmlDelivery = root.element("delivery_address");
    if (xmlDelivery != null) {
      // getStringValue includes the text of all nested child elements and is not trimmed.
      deliveryAddress = xmlDelivery.getStringValue();
    }
  }


  public boolean isOnlineInvoice() {
    return isOnlineInvoice;
  }


  @Override
  public String getInfoHTML() {
    NullSaveStringBuffer buffer = new NullSaveStringBuffer();
    buffer.append(super.getInfoHTML());
    // The item count follows the superclass HTML: three cart items add "<b>3 Artikel</b>".
    buffer.append("<b>").append(cartItems.size()).append(" Artikel</b>");
    return buffer.toString();
  }


  public String getTransferID() {
    return transferID;
  }


  public List<CartItemModel> getCartItems() {
    return cartItems;
  }


  public double getShippingCost() {
    return shippingCost;
  }


  /**
   * A_POST oder B_POST
   */
  public String getShippingType() {
    return shippingType;
  }


  public String getInfoMessage() {
    return infoMessage;
  }


  public double getDiscount() {
    return discount;
  }


  /**
   * Rechnungsnummer die der WebDataService generiert.
   */
  public String getInvoiceNumber() {
    return invoiceNumber;
  }


  /**
   * Rechnungsdatum gemäss Webdataservice
   */
  public Date getInvoiceDate() {
    return invoiceDate;
  }


  public String getEsrReference() {
    return esrReference;
  }


  /**
   * True whenever a delivery_address element was present, even if its text is empty.
   */
  public boolean useDeliveryAddress() {
    return (deliveryAddress != null);
  }


  public String getDeliveryAddress() {
    return deliveryAddress;
  }


  /**
   * optional
   */
  public String getVoucherCode() {
    return voucherCode;
  }


  /**
   * optional
   */
  public Double getVoucherValue() {
    return voucherValue;
  }


  /**
   * optional
   */
  public Double getVoucherRefund() {
    return voucherRefund;
  }


  /**
   * optional
   */
  public String getVoucherStockNo() {
    return voucherStockNo;
  }


  /**
   * optional
   */
  public String getVoucherTitle() {
    return voucherTitle;
  }


  /**
   * optional
   */
  public String getVoucherDescription() {
    return voucherDescription;
  }

}
