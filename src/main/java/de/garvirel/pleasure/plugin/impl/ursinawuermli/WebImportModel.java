/*
 * Parses one transfer XML document, which the superclass receives first. It reads cart items,
 * shipping cost, total, an info message and a felicitation. When a delivery element is present, it
 * also builds a multi-line delivery address. getInfoHTML adds the item count, the total and that
 * address to the superclass summary. All parsing happens in the constructor, so missing or
 * malformed numeric text makes construction throw.
 */
package de.garvirel.pleasure.plugin.impl.ursinawuermli;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.pleasure.backend.model.misc.Sex;
import de.garvirel.pleasure.plugin.impl.DefaultImportModel;
import de.garvirel.pleasure.plugin.webshop.CartItemModel;
import de.garvirel.util.NullSaveStringBuffer;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.Element;

@SuppressWarnings("unchecked")
class WebImportModel extends DefaultImportModel
{
	private String transferID;
	
	/**
	 * Filled only from cart/item elements and stays empty when there is no cart.
	 */
	private List<CartItemModel> cartItems = new LinkedList<CartItemModel>();

	/**
	 * Stays 0 unless a shipping element exists, and it is read only when a cart element exists
	 * too.
	 */
	private double shippingCost = 0;
	private double total = 0;
	private String infoMessage;
	private String felicitation;
	
	private String deliveryAddress;
	
	public WebImportModel(String transferID, Document document)
	{
		super(document);
		
		this.transferID = transferID;
		
		Element root = document.getRootElement();
		
		
		Element cartElement = root.element("cart");
		if (cartElement != null)
		{
			List<Element> itemList = cartElement.elements("item");
			for (Element item : itemList)
			{
				CartItemModel itemModel = new CartItemModel();
				itemModel.setStockNo(item.elementTextTrim("stock_no"));
				// Quantity and price must be present and numeric: "2" and "19.90" parse, while an
				// empty or absent element throws.
				itemModel.setQuantity(new Integer(item.elementTextTrim("quantity")));
				itemModel.setPrice(new Double(item.elementTextTrim("price")));
				
				cartItems.add(itemModel);
			}
			
			// Shipping is looked up on the root, not inside cart.
			Element xmlShippingCost = root.element("shipping");
			if (xmlShippingCost != null)
			{
				shippingCost = new Double(xmlShippingCost.getTextTrim());
			}
		}
		
		// The total is required: without it, new Double(null) throws and no model is built.
		total = new Double(root.elementTextTrim("total"));
		
		Element xmlInfo = root.element("info");
		if (xmlInfo != null)
		{
			infoMessage = xmlInfo.getTextTrim();
		}
		
		Element delivery = root.element("delivery");
		if (delivery != null)
		{
			String deliverFirstname = getFullyCapitalizedText(delivery.element("firstname"));
			String deliverLastname = getFullyCapitalizedText(delivery.element("lastname"));
			String deliverCity = getText(delivery.element("city"));
			String deliverZip = getText(delivery.element("zip"));
			String deliverStreet = getText(delivery.element("street"));
			String deliverTitle = getText(delivery.element("title"));
			String deliverCompany = getText(delivery.element("company"));
			felicitation = getText(delivery.element("felicitation"));
			Sex deliverGender = null;
			
			// the gender may be delivered either as "sex" or as "gender"
			if (root.element("sex") != null)
			{
				deliverGender = getSexFromElement(root.element("sex")); 
			}
			// If both elements appear, gender wins because it is read second.
			if (root.element("gender") != null)
			{
				deliverGender = getSexFromElement(root.element("gender")); 
			}
			
			// Read from the root element, not from delivery.
			String deliverCountry = getText(root.element("country"));
			
			// Lines are company, "first last", street, "zip city", then the country name. A null
			// part is skipped, and a line break follows only a line that got text. If zip and city
			// come back as 8000 and Bern with nothing else set, the result is "8000 Bern".
			StringBuilder sb = new StringBuilder();
			
			if (deliverCompany != null)
			{
				sb.append(deliverCompany).append("\n");
			}
			
			if (deliverFirstname != null) sb.append(deliverFirstname);
			if (deliverFirstname != null && deliverLastname != null) sb.append(" ");
			if (deliverLastname != null) sb.append(deliverLastname);
			
			if (deliverFirstname != null || deliverLastname != null)
			{
				sb.append("\n");
			}
			
			if (deliverStreet != null)
			{
				sb.append(deliverStreet).append("\n");
			}
			
			if (deliverZip != null) sb.append(deliverZip);
			if (deliverZip != null && deliverCity != null) sb.append(" ");
			if (deliverCity != null) sb.append(deliverCity);
			
			if (deliverZip != null || deliverCity != null)
			{
				sb.append("\n");
			}
			
			// Code CH, in any case, adds no country line. Other codes add the German country name
			// in upper case, and a code with no match adds nothing.
			if (deliverCountry != null && !"CH".equalsIgnoreCase(deliverCountry))
			{
				Country country = ModelHelper.getServices().getCountryService().getByISOCode(deliverCountry);
				
				if (country != null)
				{
					sb.append(country.getGermanName().toUpperCase());
					sb.append("\n");
				}
			}
			
			// trimToNull drops the trailing line break, and an address with no parts becomes null,
			// which getInfoHTML then leaves out.
			deliveryAddress = StringUtils.trimToNull(sb.toString());
		}
	}
	
	@Override
	public String getInfoHTML()
	{
		NullSaveStringBuffer sb = new NullSaveStringBuffer();
		sb.append(super.getInfoHTML());
		sb.append("<b>").append(cartItems.size()).append(" Artikel</b><br>");
		sb.append("Total: <b>").append(total).append(" CHF</b><br>");
		
		if (deliveryAddress != null)
		{
			sb.append("<br>");
			sb.append("abweichende Lieferadresse:");
			sb.append("<br><b>");
			// Line breaks in the stored address become <br>, so each address line shows on its own
			// row.
			sb.append(StringUtils.replace(deliveryAddress, "\n", "<br>"));
			sb.append("</b>");
		}
		return sb.toString();
	}
	
	public String getDeliveryAddress()
	{
		return deliveryAddress;
	}
	
	public String getTransferID()
	{
		return transferID;
	}

	public List<CartItemModel> getCartItems()
	{
		// Returns the live list, not a copy.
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
	
	public double getTotal()
	{
		return total;
	}
	
	public String getFelicitation()
	{
		return felicitation;
	}
}
