package de.torvibex.webservices.businesscustomershipping;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element for deleteShipmentOrder; one request may name several shipments.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"version", "shipmentNumber"})
@XmlRootElement(name = "DeleteShipmentOrderRequest")
public class DeleteShipmentOrderRequest{

    @XmlElement(name = "Version", namespace = "http://torvibex.de/webservices/businesscustomershipping", required = true)
    protected Version version;
    // Shipment numbers live in the cisbase namespace, not the service namespace; the element name
    // defaults to shipmentNumber.
    @XmlElement(namespace = "http://torvibex.de/webservice/cisbase", required = true)
    protected List<String> shipmentNumber;

    /**
     * Ruft den Wert der version-Eigenschaft ab.
     * 
     * @return
     *         possible object is
     *         {@link Version }
     *         
     */
    public Version getVersion() {
        return version;
    }

    /**
     * Legt den Wert der version-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Version }
     *     
     */
    public void setVersion(Version value) {
        this.version = value;
    }

    /**
     * Gets the value of the shipmentNumber property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the shipmentNumber property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getShipmentNumber().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getShipmentNumber() {
        // Created on first access so callers can add numbers without a setter; an unused list
        // stays null and emits nothing.
        if (shipmentNumber == null) {
            shipmentNumber = new ArrayList<String>();
        }
        return this.shipmentNumber;
    }

}
