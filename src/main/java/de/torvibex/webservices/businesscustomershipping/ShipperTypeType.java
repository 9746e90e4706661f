package de.torvibex.webservices.businesscustomershipping;

import de.torvibex.webservice.cisbase.CommunicationType;
import de.torvibex.webservice.cisbase.NameType;
import de.torvibex.webservice.cisbase.NativeAddressType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 		provides shipper-details (sender)
 * 	
 * 
 * <p>Java-Klasse für ShipperTypeType complex type.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="ShipperTypeType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://torvibex.de/webservice/cisbase}Name"/>
 *         &lt;element ref="{http://torvibex.de/webservice/cisbase}Address"/>
 *         &lt;element ref="{http://torvibex.de/webservice/cisbase}Communication"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ShipperTypeType", propOrder = {
    "name",
    "address",
    "communication"
})
@XmlSeeAlso({
    // This lets the JAXB context know the ShipperType subclass, so ShipperType instances can stand
    // wherever this base type is declared.
    ShipperType.class
})
public class ShipperTypeType {

    // JAXB writes Name, Address and Communication in propOrder sequence; all three are required by
    // the schema, but the setters accept null.
    @XmlElement(name = "Name", required = true)
    protected NameType name;
    // The XML element is "Address" even though the Java type is NativeAddressType.
    @XmlElement(name = "Address", required = true)
    protected NativeAddressType address;
    // The Communication element is required by the schema and is written after Address.
    @XmlElement(name = "Communication", required = true)
    protected CommunicationType communication;

    /**
     * Ruft den Wert der name-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link NameType }
     *     
     */
    public NameType getName() {
        return name;
    }

    /**
     * Legt den Wert der name-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link NameType }
     *     
     */
    public void setName(NameType value) {
        this.name = value;
    }

    /**
     * Ruft den Wert der address-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link NativeAddressType }
     *     
     */
    public NativeAddressType getAddress() {
        return address;
    }

    /**
     * Legt den Wert der address-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link NativeAddressType }
     *     
     */
    public void setAddress(NativeAddressType value) {
        this.address = value;
    }

    /**
     * Ruft den Wert der communication-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link CommunicationType }
     *     
     */
    public CommunicationType getCommunication() {
        return communication;
    }

    /**
     * Legt den Wert der communication-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link CommunicationType }
     *     
     */
    public void setCommunication(CommunicationType value) {
        this.communication = value;
    }

}
