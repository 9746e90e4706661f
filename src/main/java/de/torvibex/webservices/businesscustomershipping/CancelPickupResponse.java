package de.torvibex.webservices.businesscustomershipping;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access with propOrder fixes the wire order as Version then Status; a new field must be
 * added to propOrder or JAXB rejects the class.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"version", "status"})
@XmlRootElement(name = "CancelPickupResponse")
public class CancelPickupResponse{

    // The Version element carries the service namespace explicitly, matching the request types.
    @XmlElement(name = "Version", namespace = "http://torvibex.de/webservices/businesscustomershipping", required = true)
    protected Version version;
    // Status is required by the schema but may still be null if the response omits it, so callers
    // should check before use.
    @XmlElement(name = "Status", required = true)
    protected Statusinformation status;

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
     * Ruft den Wert der status-Eigenschaft ab.
     * 
     * @return
     *         possible object is
     *         {@link Statusinformation }
     *         
     */
    public Statusinformation getStatus() {
        return status;
    }

    /**
     * Legt den Wert der status-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Statusinformation }
     *     
     */
    public void setStatus(Statusinformation value) {
        this.status = value;
    }

}
