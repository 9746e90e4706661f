package de.torvibex.webservices.businesscustomershipping;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element for the createShipmentOrder operation; Version precedes the repeated ShipmentOrder
 * elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"version", "shipmentOrder"})
@XmlRootElement(name = "CreateShipmentOrderRequest")
public class CreateShipmentOrderRequest{

    @XmlElement(name = "Version", namespace = "http://torvibex.de/webservices/businesscustomershipping", required = true)
    protected Version version;
    // Each list entry becomes one ShipmentOrder element in list order; an empty list emits none
    // even though the schema marks it required.
    @XmlElement(name = "ShipmentOrder", required = true)
    protected List<ShipmentOrderType> shipmentOrder;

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
     * Gets the value of the shipmentOrder property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the shipmentOrder property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getShipmentOrder().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link ShipmentOrderType }
     * 
     * 
     */
    public List<ShipmentOrderType> getShipmentOrder() {
        // Lazily created so callers never get null and can add orders directly; the list is live,
        // not a copy.
        if (shipmentOrder == null) {
            shipmentOrder = new ArrayList<ShipmentOrderType>();
        }
        return this.shipmentOrder;
    }

}
