package de.torvibex.webservices.businesscustomershipping;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Parcelshop
 * 
 * <p>Java-Klasse für ParcelShopType complex type.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="ParcelShopType"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="ParcelShopNumber" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="streetName" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="streetNumber" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/&gt;
 *         &lt;element name="Zip" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *         &lt;element name="City" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ParcelShopType", propOrder = { "parcelShopNumber", "streetName", "streetNumber", "zip", "city" })
public class ParcelShopType {

    // Element names here are capitalised (ParcelShopNumber, Zip, City) while the fields are not;
    // the name attributes keep the XML matching the schema.
    @XmlElement(name = "ParcelShopNumber", required = true)
    protected String parcelShopNumber;
    // streetName and streetNumber are optional (minOccurs="0"), so null means the element is
    // omitted.
    protected String streetName;
    protected String streetNumber;
    // Zip is held as a string, so leading zeros are kept and no numeric check is made.
    @XmlElement(name = "Zip", required = true)
    protected String zip;
    @XmlElement(name = "City", required = true)
    protected String city;

    /**
     * Ruft den Wert der parcelShopNumber-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link String }
     */
    public String getParcelShopNumber() {
        return parcelShopNumber;
    }

    /**
     * Legt den Wert der parcelShopNumber-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     */
    public void setParcelShopNumber(String value) {
        this.parcelShopNumber = value;
    }

    /**
     * Ruft den Wert der streetName-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link String }
     */
    public String getStreetName() {
        return streetName;
    }

    /**
     * Legt den Wert der streetName-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     */
    public void setStreetName(String value) {
        this.streetName = value;
    }

    /**
     * Ruft den Wert der streetNumber-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link String }
     */
    public String getStreetNumber() {
        return streetNumber;
    }

    /**
     * Legt den Wert der streetNumber-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     */
    public void setStreetNumber(String value) {
        this.streetNumber = value;
    }

    /**
     * Ruft den Wert der zip-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link String }
     */
    public String getZip() {
        return zip;
    }

    /**
     * Legt den Wert der zip-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     */
    public void setZip(String value) {
        this.zip = value;
    }

    /**
     * Ruft den Wert der city-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link String }
     */
    public String getCity() {
        return city;
    }

    /**
     * Legt den Wert der city-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     */
    public void setCity(String value) {
        this.city = value;
    }

}
