package de.torvibex.webservices.businesscustomershipping;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 		container for one shipment order
 * 
 * <p>Java-Klasse für ValidateShipmentOrderType complex type.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="ValidateShipmentOrderType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="sequenceNumber" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="Shipment">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="ShipmentDetails" type="{http://torvibex.de/webservices/businesscustomershipping}ShipmentType"/>
 *                   &lt;element name="Shipper" type="{http://torvibex.de/webservices/businesscustomershipping}ShipperType"/>
 *                   &lt;element name="Receiver" type="{http://torvibex.de/webservices/businesscustomershipping}ReceiverType"/>
 *                   &lt;element name="ReturnReceiver" type="{http://torvibex.de/webservices/businesscustomershipping}ShipperType" minOccurs="0"/>
 *                   &lt;element name="ExportDocument" type="{http://torvibex.de/webservices/businesscustomershipping}ExportDocumentType" minOccurs="0"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="PrintOnlyIfCodeable" type="{http://torvibex.de/webservices/businesscustomershipping}Serviceconfiguration" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ValidateShipmentOrderType", propOrder = {
    "sequenceNumber",
    "shipment",
    "printOnlyIfCodeable"
})
public class ValidateShipmentOrderType {

    // The schema requires sequenceNumber. It is a plain string, not a number.
    @XmlElement(required = true)
    protected String sequenceNumber;
    // Shipment is a nested anonymous type, so it has no XML type name of its own.
    @XmlElement(name = "Shipment", required = true)
    protected ValidateShipmentOrderType.Shipment shipment;
    // PrintOnlyIfCodeable is optional. Null omits the element.
    @XmlElement(name = "PrintOnlyIfCodeable")
    protected Serviceconfiguration printOnlyIfCodeable;

    /**
     * Ruft den Wert der sequenceNumber-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSequenceNumber() {
        return sequenceNumber;
    }

    /**
     * Legt den Wert der sequenceNumber-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSequenceNumber(String value) {
        this.sequenceNumber = value;
    }

    /**
     * Ruft den Wert der shipment-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link ValidateShipmentOrderType.Shipment }
     *     
     */
    public ValidateShipmentOrderType.Shipment getShipment() {
        return shipment;
    }

    /**
     * Legt den Wert der shipment-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link ValidateShipmentOrderType.Shipment }
     *     
     */
    public void setShipment(ValidateShipmentOrderType.Shipment value) {
        this.shipment = value;
    }

    /**
     * Ruft den Wert der printOnlyIfCodeable-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Serviceconfiguration }
     *     
     */
    public Serviceconfiguration getPrintOnlyIfCodeable() {
        return printOnlyIfCodeable;
    }

    /**
     * Legt den Wert der printOnlyIfCodeable-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Serviceconfiguration }
     *     
     */
    public void setPrintOnlyIfCodeable(Serviceconfiguration value) {
        this.printOnlyIfCodeable = value;
    }


    /**
     * <p>Java-Klasse für anonymous complex type.
     * 
     * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="ShipmentDetails" type="{http://torvibex.de/webservices/businesscustomershipping}ShipmentType"/>
     *         &lt;element name="Shipper" type="{http://torvibex.de/webservices/businesscustomershipping}ShipperType"/>
     *         &lt;element name="Receiver" type="{http://torvibex.de/webservices/businesscustomershipping}ReceiverType"/>
     *         &lt;element name="ReturnReceiver" type="{http://torvibex.de/webservices/businesscustomershipping}ShipperType" minOccurs="0"/>
     *         &lt;element name="ExportDocument" type="{http://torvibex.de/webservices/businesscustomershipping}ExportDocumentType" minOccurs="0"/>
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
        "shipmentDetails",
        "shipper",
        "receiver",
        "returnReceiver",
        "exportDocument"
    })
    public static class Shipment {

        // The schema comment names ShipmentType, but the field is bound to
        // ShipmentDetailsTypeType.
        @XmlElement(name = "ShipmentDetails", required = true)
        protected ShipmentDetailsTypeType shipmentDetails;
        // Shipper and ReturnReceiver share the ShipperType binding. Only Shipper is required.
        @XmlElement(name = "Shipper", required = true)
        protected ShipperType shipper;
        @XmlElement(name = "Receiver", required = true)
        protected ReceiverType receiver;
        // ReturnReceiver is optional. When null, no ReturnReceiver element is written.
        @XmlElement(name = "ReturnReceiver")
        protected ShipperType returnReceiver;
        // ExportDocument is optional (minOccurs 0).
        @XmlElement(name = "ExportDocument")
        protected ExportDocumentType exportDocument;

        /**
         * Ruft den Wert der shipmentDetails-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link ShipmentDetailsTypeType }
         *     
         */
        public ShipmentDetailsTypeType getShipmentDetails() {
            return shipmentDetails;
        }

        /**
         * Legt den Wert der shipmentDetails-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link ShipmentDetailsTypeType }
         *     
         */
        public void setShipmentDetails(ShipmentDetailsTypeType value) {
            this.shipmentDetails = value;
        }

        /**
         * Ruft den Wert der shipper-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link ShipperType }
         *     
         */
        public ShipperType getShipper() {
            return shipper;
        }

        /**
         * Legt den Wert der shipper-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link ShipperType }
         *     
         */
        public void setShipper(ShipperType value) {
            this.shipper = value;
        }

        /**
         * Ruft den Wert der receiver-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link ReceiverType }
         *     
         */
        public ReceiverType getReceiver() {
            return receiver;
        }

        /**
         * Legt den Wert der receiver-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link ReceiverType }
         *     
         */
        public void setReceiver(ReceiverType value) {
            this.receiver = value;
        }

        /**
         * Ruft den Wert der returnReceiver-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link ShipperType }
         *     
         */
        public ShipperType getReturnReceiver() {
            return returnReceiver;
        }

        /**
         * Legt den Wert der returnReceiver-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link ShipperType }
         *     
         */
        public void setReturnReceiver(ShipperType value) {
            this.returnReceiver = value;
        }

        /**
         * Ruft den Wert der exportDocument-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link ExportDocumentType }
         *     
         */
        public ExportDocumentType getExportDocument() {
            return exportDocument;
        }

        /**
         * Legt den Wert der exportDocument-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link ExportDocumentType }
         *     
         */
        public void setExportDocument(ExportDocumentType value) {
            this.exportDocument = value;
        }

    }

}
