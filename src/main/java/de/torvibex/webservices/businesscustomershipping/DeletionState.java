package de.torvibex.webservices.businesscustomershipping;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * One entry per shipment in a delete response, pairing the number with its own status.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DeletionState", propOrder = {"shipmentNumber", "status"})
public class DeletionState {

    // Same cisbase namespace as the request shipment numbers, so values can be matched back.
    @XmlElement(namespace = "http://torvibex.de/webservice/cisbase", required = true)
    protected String shipmentNumber;
    @XmlElement(name = "Status", required = true)
    protected Statusinformation status;

    /**
     * Ruft den Wert der shipmentNumber-Eigenschaft ab.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getShipmentNumber() {
        return shipmentNumber;
    }

    /**
     * Legt den Wert der shipmentNumber-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setShipmentNumber(String value) {
        this.shipmentNumber = value;
    }

    /**
     * Ruft den Wert der status-Eigenschaft ab.
     * 
     * @return
     *         possible object is
     *         {@link Statusinformation }
     *         
     */
    public Statusinformation getStatus() {
        return status;
    }

    /**
     * Legt den Wert der status-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Statusinformation }
     *     
     */
    public void setStatus(Statusinformation value) {
        this.status = value;
    }

}
