package de.torvibex.webservices.businesscustomershipping;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 		Container for the update shipment order response
 * 
 * <p>Java-Klasse für anonymous complex type.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Version" type="{http://webservices.torvibex.de/}Version"/>
 *         &lt;element name="Status" type="{}Statusinformation"/>
 *         &lt;element name="LabelData" type="{}LabelData" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "version",
    "status",
    "labelData"
})
@XmlRootElement(name = "UpdateShipmentOrderResponse")
public class UpdateShipmentOrderResponse {

    // The namespace is given explicitly, so Version is bound to the businesscustomershipping
    // namespace rather than inheriting one.
    @XmlElement(name = "Version", namespace = "http://torvibex.de/webservices/businesscustomershipping", required = true)
    protected Version version;
    @XmlElement(name = "Status", required = true)
    protected Statusinformation status;
    // LabelData is optional (minOccurs 0). Null means the element is left out of the XML.
    @XmlElement(name = "LabelData")
    protected LabelData labelData;

    /**
     * Ruft den Wert der version-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Version }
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
     * Ruft den Wert der status-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Statusinformation }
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

    /**
     * Ruft den Wert der labelData-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link LabelData }
     *     
     */
    public LabelData getLabelData() {
        return labelData;
    }

    /**
     * Legt den Wert der labelData-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link LabelData }
     *     
     */
    public void setLabelData(LabelData value) {
        this.labelData = value;
    }

}
