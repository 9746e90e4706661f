package de.torvibex.webservices.businesscustomershipping;

import de.torvibex.webservice.cisbase.CommunicationType;
import de.torvibex.webservice.cisbase.PackStationType;
import de.torvibex.webservice.cisbase.ReceiverNativeAddressType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für ReceiverTypeType complex type.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="ReceiverTypeType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="name1" type="{http://torvibex.de/webservice/cisbase}nativeNameType"/&gt;
 *         &lt;element name="Address" type="{http://torvibex.de/webservice/cisbase}receiverNativeAddressType" minOccurs="0"/&gt;
 *         &lt;element name="Packstation" type="{http://torvibex.de/webservice/cisbase}packStationType" minOccurs="0"/&gt;
 *         &lt;element name="Postfiliale" type="{http://torvibex.de/webservice/cisbase}postfilialeType" minOccurs="0"/&gt;
 *         &lt;element name="ParcelShop" type="{http://torvibex.de/webservice/cisbase}parcelShopType" minOccurs="0"/&gt;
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
@XmlType(name = "ReceiverTypeType", propOrder = { "name1", "address", "packstation", "postfiliale", "parcelShop", "communication" })
@XmlSeeAlso({
    // Registers the subclass ReceiverType so JAXB knows it when binding this base type.
    ReceiverType.class
})
public class ReceiverTypeType {

    // name1 has no explicit name, so the field name is used, in the cisbase namespace; it is
    // required.
    @XmlElement(namespace = "http://torvibex.de/webservice/cisbase", required = true)
    protected String name1;
    // Address, Packstation, Postfiliale and ParcelShop are all optional. The schema itself does
    // not enforce that only one of them is set.
    @XmlElement(name = "Address")
    protected ReceiverNativeAddressType address;
    @XmlElement(name = "Packstation")
    protected PackStationType packstation;
    // Fully qualified because this package also has its own PostfilialeType; the two must not be
    // confused.
    @XmlElement(name = "Postfiliale")
    protected de.torvibex.webservice.cisbase.PostfilialeType postfiliale;
    @XmlElement(name = "ParcelShop")
    protected ParcelShopType parcelShop;
    // Communication is required and comes last in propOrder, after the optional delivery variants.
    @XmlElement(name = "Communication", required = true)
    protected CommunicationType communication;

    /**
     * Ruft den Wert der name1-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link String }
     */
    public String getName1() {
        return name1;
    }

    /**
     * Legt den Wert der name1-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     */
    public void setName1(String value) {
        this.name1 = value;
    }

    /**
     * Ruft den Wert der address-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link ReceiverNativeAddressType }
     */
    public ReceiverNativeAddressType getAddress() {
        return address;
    }

    /**
     * Legt den Wert der address-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link ReceiverNativeAddressType }
     */
    public void setAddress(ReceiverNativeAddressType value) {
        this.address = value;
    }

    /**
     * Ruft den Wert der packstation-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link PackStationType }
     */
    public PackStationType getPackstation() {
        return packstation;
    }

    /**
     * Legt den Wert der packstation-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link PackStationType }
     */
    public void setPackstation(PackStationType value) {
        this.packstation = value;
    }

    /**
     * Ruft den Wert der postfiliale-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link de.torvibex.webservice.cisbase.PostfilialeType }
     */
    public de.torvibex.webservice.cisbase.PostfilialeType getPostfiliale() {
        return postfiliale;
    }

    /**
     * Legt den Wert der postfiliale-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link de.torvibex.webservice.cisbase.PostfilialeType }
     */
    public void setPostfiliale(de.torvibex.webservice.cisbase.PostfilialeType value) {
        this.postfiliale = value;
    }

    /**
     * Ruft den Wert der parcelShop-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link ParcelShopType }
     */
    public ParcelShopType getParcelShop() {
        return parcelShop;
    }

    /**
     * Legt den Wert der parcelShop-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link ParcelShopType }
     */
    public void setParcelShop(ParcelShopType value) {
        this.parcelShop = value;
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
