package de.torvibex.webservices.businesscustomershipping;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Status covers the whole call; DeletionState gives per-shipment results after it, as fixed by
 * propOrder.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"version", "status", "deletionState"})
@XmlRootElement(name = "DeleteShipmentOrderResponse")
public class DeleteShipmentOrderResponse{

    @XmlElement(name = "Version", namespace = "http://torvibex.de/webservices/businesscustomershipping", required = true)
    protected Version version;
    @XmlElement(name = "Status", required = true)
    protected Statusinformation status;
    // Not required, so a response may carry no DeletionState elements at all.
    @XmlElement(name = "DeletionState")
    protected List<DeletionState> deletionState;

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

    /**
     * Gets the value of the deletionState property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the deletionState property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDeletionState().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DeletionState }
     * 
     * 
     */
    public List<DeletionState> getDeletionState() {
        // Returns an empty list rather than null when the response had no DeletionState entries,
        // so callers can iterate without a null check.
        if (deletionState == null) {
            deletionState = new ArrayList<DeletionState>();
        }
        return this.deletionState;
    }

}
