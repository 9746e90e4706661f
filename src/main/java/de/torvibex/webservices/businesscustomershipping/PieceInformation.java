package de.torvibex.webservices.businesscustomershipping;

import de.torvibex.webservice.cisbase.ShipmentNumberType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für PieceInformation complex type.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="PieceInformation"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="PieceNumber" type="{http://torvibex.de/webservice/cisbase}shipmentNumber" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PieceInformation", propOrder = { "pieceNumber" })
public class PieceInformation {

    // Typed as ShipmentNumberType, while other classes hold shipment numbers as a plain String.
    // Optional, so this may be null.
    @XmlElement(name = "PieceNumber")
    protected ShipmentNumberType pieceNumber;

    /**
     * Ruft den Wert der pieceNumber-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link ShipmentNumberType }
     */
    public ShipmentNumberType getPieceNumber() {
        return pieceNumber;
    }

    /**
     * Legt den Wert der pieceNumber-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link ShipmentNumberType }
     */
    public void setPieceNumber(ShipmentNumberType value) {
        this.pieceNumber = value;
    }

}
