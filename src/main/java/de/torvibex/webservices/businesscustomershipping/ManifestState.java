package de.torvibex.webservices.businesscustomershipping;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für ManifestState complex type.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="ManifestState"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="shipmentNumber" type="{http://torvibex.de/webservice/cisbase}shipmentNumber"/&gt;
 *         &lt;element name="Status" type="{http://torvibex.de/webservices/businesscustomershipping}status"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ManifestState", propOrder = { "shipmentNumber", "status" })
public class ManifestState {

    // Both fields are required here, unlike in LabelData, where shipmentNumber is optional.
    // shipmentNumber again uses the cisbase namespace.
    @XmlElement(namespace = "http://torvibex.de/webservice/cisbase", required = true)
    protected String shipmentNumber;
    // XML element name is "Status" with a capital S, while the Java field is lower-case.
    @XmlElement(name = "Status", required = true)
    protected Statusinformation status;

    /**
     * Ruft den Wert der shipmentNumber-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link String }
     */
    public String getShipmentNumber() {
        return shipmentNumber;
    }

    /**
     * Legt den Wert der shipmentNumber-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     */
    public void setShipmentNumber(String value) {
        this.shipmentNumber = value;
    }

    /**
     * Ruft den Wert der status-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link Statusinformation }
     */
    public Statusinformation getStatus() {
        return status;
    }

    /**
     * Legt den Wert der status-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link Statusinformation }
     */
    public void setStatus(Statusinformation value) {
        this.status = value;
    }

}
