package de.torvibex.webservices.businesscustomershipping;

import de.torvibex.webservice.cisbase.CommunicationType;
import de.torvibex.webservice.cisbase.NameType;
import de.torvibex.webservice.cisbase.NativeAddressType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für PickupAddressType complex type.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="PickupAddressType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Company" type="{http://torvibex.de/webservice/cisbase}nameType"/&gt;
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
@XmlType(name = "PickupAddressType", propOrder = { "company", "address", "communication" })
public class PickupAddressType {

    // All three elements are required. This type has no Name3 line, unlike PickupOrdererType.
    @XmlElement(name = "Company", required = true)
    protected NameType company;
    // NativeAddressType comes from the cisbase package, but the element name "Address" has no
    // namespace override, so it binds in this package's default namespace.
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
