package de.torvibex.webservices.businesscustomershipping;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für LabelData complex type.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="LabelData"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Status" type="{http://torvibex.de/webservices/businesscustomershipping}status"/&gt;
 *         &lt;element name="shipmentNumber" type="{http://torvibex.de/webservice/cisbase}shipmentNumber" minOccurs="0"/&gt;
 *         &lt;element name="labelUrl" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="labelData" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/&gt;
 *         &lt;element name="returnLabelUrl" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="returnLabelData" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/&gt;
 *         &lt;element name="exportLabelUrl" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="exportLabelData" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/&gt;
 *         &lt;element name="codLabelUrl" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="codLabelData" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LabelData", propOrder = { "status", "shipmentNumber", "labelUrl", "labelData", "returnLabelUrl",
        "returnLabelData", "exportLabelUrl", "exportLabelData", "codLabelUrl", "codLabelData" })
public class LabelData {

    // Status is the only required element; every other field below may be absent, so callers must
    // null-check them.
    @XmlElement(name = "Status", required = true)
    protected Statusinformation status;
    // shipmentNumber belongs to the cisbase namespace and not to this package's namespace;
    // renaming or dropping the namespace attribute changes the XML element that is matched.
    @XmlElement(namespace = "http://torvibex.de/webservice/cisbase")
    protected String shipmentNumber;
    // Unannotated fields bind by field name in the package default namespace. Renaming a field
    // therefore renames its XML element.
    protected String labelUrl;
    // Maps to xs:base64Binary. JAXB decodes the base64 text into raw bytes on read and encodes
    // them on write, so this array holds the decoded label bytes.
    protected byte[] labelData;
    protected String returnLabelUrl;
    protected byte[] returnLabelData;
    protected String exportLabelUrl;
    protected byte[] exportLabelData;
    protected String codLabelUrl;
    protected byte[] codLabelData;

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
     * Ruft den Wert der labelUrl-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link String }
     */
    public String getLabelUrl() {
        return labelUrl;
    }

    /**
     * Legt den Wert der labelUrl-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     */
    public void setLabelUrl(String value) {
        this.labelUrl = value;
    }

    /**
     * Ruft den Wert der labelData-Eigenschaft ab.
     * 
     * @return possible object is
     *         byte[]
     */
    public byte[] getLabelData() {
        // Returns the internal array itself, so changes by the caller show up in this object.
        return labelData;
    }

    /**
     * Legt den Wert der labelData-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            byte[]
     */
    public void setLabelData(byte[] value) {
        // Stores the reference without copying; a later change to the caller's array alters what
        // is marshalled.
        this.labelData = value;
    }

    /**
     * Ruft den Wert der returnLabelUrl-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link String }
     */
    public String getReturnLabelUrl() {
        return returnLabelUrl;
    }

    /**
     * Legt den Wert der returnLabelUrl-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     */
    public void setReturnLabelUrl(String value) {
        this.returnLabelUrl = value;
    }

    /**
     * Ruft den Wert der returnLabelData-Eigenschaft ab.
     * 
     * @return possible object is
     *         byte[]
     */
    public byte[] getReturnLabelData() {
        return returnLabelData;
    }

    /**
     * Legt den Wert der returnLabelData-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            byte[]
     */
    public void setReturnLabelData(byte[] value) {
        this.returnLabelData = value;
    }

    /**
     * Ruft den Wert der exportLabelUrl-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link String }
     */
    public String getExportLabelUrl() {
        return exportLabelUrl;
    }

    /**
     * Legt den Wert der exportLabelUrl-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     */
    public void setExportLabelUrl(String value) {
        this.exportLabelUrl = value;
    }

    /**
     * Ruft den Wert der exportLabelData-Eigenschaft ab.
     * 
     * @return possible object is
     *         byte[]
     */
    public byte[] getExportLabelData() {
        return exportLabelData;
    }

    /**
     * Legt den Wert der exportLabelData-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            byte[]
     */
    public void setExportLabelData(byte[] value) {
        this.exportLabelData = value;
    }

    /**
     * Ruft den Wert der codLabelUrl-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link String }
     */
    public String getCodLabelUrl() {
        return codLabelUrl;
    }

    /**
     * Legt den Wert der codLabelUrl-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     */
    public void setCodLabelUrl(String value) {
        this.codLabelUrl = value;
    }

    /**
     * Ruft den Wert der codLabelData-Eigenschaft ab.
     * 
     * @return possible object is
     *         byte[]
     */
    public byte[] getCodLabelData() {
        return codLabelData;
    }

    /**
     * Legt den Wert der codLabelData-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            byte[]
     */
    public void setCodLabelData(byte[] value) {
        this.codLabelData = value;
    }

}
