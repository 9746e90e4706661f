package de.torvibex.webservices.businesscustomershipping;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Named nested type; propOrder fixes element order, and exportDocData and exportDocURL take their
 * field names as element names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExportDocData", propOrder = {"shipmentNumber", "status", "exportDocData", "exportDocURL"})
public class ExportDocData {

	// Shipment number is in the cisbase namespace, like the other shipment number fields.
	@XmlElement(namespace = "http://torvibex.de/webservice/cisbase", required = true)
    protected String shipmentNumber;
    @XmlElement(name = "Status", required = true)
    protected Statusinformation status;
    // A byte array field is bound by JAXB as base64 text in the XML; it may be null when absent.
    protected byte[] exportDocData;
    // Not required; either this URL or the inline data may be missing in a given response.
    protected String exportDocURL;

    /**
     * Gets the value of the shipmentNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getShipmentNumber() {
        return shipmentNumber;
    }

    /**
     * Sets the value of the shipmentNumber property.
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
     * Gets the value of the status property.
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
     * Sets the value of the status property.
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
     * Gets the value of the exportDocData property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getExportDocData() {
        // Returns the stored array itself, so changes by the caller alter this object.
        return exportDocData;
    }

    /**
     * Sets the value of the exportDocData property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setExportDocData(byte[] value) {
        // Keeps the passed array without copying.
        this.exportDocData = value;
    }

    /**
     * Gets the value of the exportDocURL property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getExportDocURL() {
        return exportDocURL;
    }

    /**
     * Sets the value of the exportDocURL property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setExportDocURL(String value) {
        this.exportDocURL = value;
    }

}
