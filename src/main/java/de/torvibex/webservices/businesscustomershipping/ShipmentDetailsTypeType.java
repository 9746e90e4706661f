package de.torvibex.webservices.businesscustomershipping;

import de.torvibex.webservice.cisbase.BankType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * De facto an {@link ShipmentDetailsType}. But the bamCore maps nested global elements to local elements when used in other elements. So there has to be a specific type for each element.
 * 
 * <p>Java class for ShipmentDetailsTypeType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ShipmentDetailsTypeType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.torvibex.de/bcs}ShipmentDetailsType">
 *       &lt;sequence>
 *         &lt;element name="ShipmentItem" type="{http://www.torvibex.de/bcs}ShipmentItemType"/>
 *         &lt;element name="Service" type="{http://www.torvibex.de/bcs}ShipmentService" minOccurs="0"/>
 *         &lt;element name="Notification" type="{http://www.torvibex.de/bcs}ShipmentNotificationType" minOccurs="0"/>
 *         &lt;element name="BankData" type="{http://www.torvibex.de/rest/cisbase}BankType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ShipmentDetailsTypeType", propOrder = {
    "shipmentItem",
    "service",
    "notification",
    "bankData"
})
public class ShipmentDetailsTypeType
    extends ShipmentDetailsType
{

    // These elements are added after the elements inherited from ShipmentDetailsType, in the order
    // given by propOrder. Changing that order changes the XML and may break schema validation.
    @XmlElement(name = "ShipmentItem", required = true)
    protected ShipmentItemType shipmentItem;
    // Service, Notification and BankData are optional. A null value means the element is not
    // written, and they map to minOccurs 0.
    @XmlElement(name = "Service")
    protected ShipmentService service;
    @XmlElement(name = "Notification")
    protected ShipmentNotificationType notification;
    // BankData comes from the separate cisbase namespace package, so its elements are written in
    // that namespace.
    @XmlElement(name = "BankData")
    protected BankType bankData;

    /**
     * Gets the value of the shipmentItem property.
     * 
     * @return
     *     possible object is
     *     {@link ShipmentItemType }
     *     
     */
    public ShipmentItemType getShipmentItem() {
        return shipmentItem;
    }

    /**
     * Sets the value of the shipmentItem property.
     * 
     * @param value
     *     allowed object is
     *     {@link ShipmentItemType }
     *     
     */
    public void setShipmentItem(ShipmentItemType value) {
        // ShipmentItem is required. It is stored by reference, and null is not rejected here.
        this.shipmentItem = value;
    }

    /**
     * Gets the value of the service property.
     * 
     * @return
     *     possible object is
     *     {@link ShipmentService }
     *     
     */
    public ShipmentService getService() {
        return service;
    }

    /**
     * Sets the value of the service property.
     * 
     * @param value
     *     allowed object is
     *     {@link ShipmentService }
     *     
     */
    public void setService(ShipmentService value) {
        this.service = value;
    }

    /**
     * Gets the value of the notification property.
     * 
     * @return
     *     possible object is
     *     {@link ShipmentNotificationType }
     *     
     */
    public ShipmentNotificationType getNotification() {
        return notification;
    }

    /**
     * Sets the value of the notification property.
     * 
     * @param value
     *     allowed object is
     *     {@link ShipmentNotificationType }
     *     
     */
    public void setNotification(ShipmentNotificationType value) {
        this.notification = value;
    }

    /**
     * Gets the value of the bankData property.
     * 
     * @return
     *     possible object is
     *     {@link BankType }
     *     
     */
    public BankType getBankData() {
        return bankData;
    }

    /**
     * Sets the value of the bankData property.
     * 
     * @param value
     *     allowed object is
     *     {@link BankType }
     *     
     */
    public void setBankData(BankType value) {
        // Passing null removes the bank data from the output.
        this.bankData = value;
    }

}
