package de.torvibex.webservices.businesscustomershipping;

import de.torvibex.webservice.cisbase.CommunicationType;
import de.torvibex.webservice.cisbase.NameType;
import de.torvibex.webservice.cisbase.NativeAddressType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für PickupOrdererType complex type.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="PickupOrdererType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Company" type="{http://torvibex.de/webservice/cisbase}nameType"/&gt;
 *         &lt;element name="Name3" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="Address" type="{http://torvibex.de/webservice/cisbase}nativeAddressType"/&gt;
 *         &lt;element name="Communication" type="{http://torvibex.de/webservice/cisbase}communicationType"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PickupOrdererType", propOrder = { "company", "name3", "address", "communication" })
public class PickupOrdererType {

    // Same shape as PickupAddressType, with an extra optional Name3 between Company and Address;
    // propOrder fixes that position.
    @XmlElement(name = "Company", required = true)
    protected NameType company;
    // Optional; a null value leaves Name3 out of the output.
    @XmlElement(name = "Name3")
    protected String name3;
    @XmlElement(name = "Address", required = true)
    protected NativeAddressType address;
    @XmlElement(name = "Communication", required = true)
    protected CommunicationType communication;

    /**
     * Ruft den Wert der company-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link NameType }
     */
    public NameType getCompany() {
        return company;
    }

    /**
     * Legt den Wert der company-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link NameType }
     */
    public void setCompany(NameType value) {
        this.company = value;
    }

    /**
     * Ruft den Wert der name3-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link String }
     */
    public String getName3() {
        return name3;
    }

    /**
     * Legt den Wert der name3-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     */
    public void setName3(String value) {
        this.name3 = value;
    }

    /**
     * Ruft den Wert der address-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link NativeAddressType }
     */
    public NativeAddressType getAddress() {
        return address;
    }

    /**
     * Legt den Wert der address-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link NativeAddressType }
     */
    public void setAddress(NativeAddressType value) {
        this.address = value;
    }

    /**
     * Ruft den Wert der communication-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link CommunicationType }
     */
    public CommunicationType getCommunication() {
        return communication;
    }

    /**
     * Legt den Wert der communication-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link CommunicationType }
     */
    public void setCommunication(CommunicationType value) {
        this.communication = value;
    }

}
