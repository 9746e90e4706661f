package de.torvibex.webservices.businesscustomershipping;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds fields directly, so the getters and setters are not used during marshalling;
 * propOrder fixes element order, Version before BookingConfirmationNumber, and renaming a field
 * breaks that list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"version", "bookingConfirmationNumber"})
@XmlRootElement(name = "CancelPickupRequest")
public class CancelPickupRequest{

    // Version is qualified with the service namespace explicitly; required only marks the schema
    // element as mandatory, JAXB does not reject a null here when marshalling.
    @XmlElement(name = "Version", namespace = "http://torvibex.de/webservices/businesscustomershipping", required = true)
    protected Version version;
    // No namespace given, so the element takes the package default namespace.
    @XmlElement(name = "BookingConfirmationNumber", required = true)
    protected String bookingConfirmationNumber;

    /**
     * Ruft den Wert der version-Eigenschaft ab.
     * 
     * @return
     *         possible object is
     *         {@link Version }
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
     * Ruft den Wert der bookingConfirmationNumber-Eigenschaft ab.
     * 
     * @return
     *         possible object is
     *         {@link String }
     *         
     */
    public String getBookingConfirmationNumber() {
        return bookingConfirmationNumber;
    }

    /**
     * Legt den Wert der bookingConfirmationNumber-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBookingConfirmationNumber(String value) {
        this.bookingConfirmationNumber = value;
    }

}
