package de.torvibex.webservices.businesscustomershipping;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Specification for the specific day of delivery.
 * 
 * <p>Java class for ServiceconfigurationDateOfDelivery complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ServiceconfigurationDateOfDelivery">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;attribute name="active" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="details" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceconfigurationDateOfDelivery")
public class ServiceconfigurationDateOfDelivery {

    /**
     * Both attributes are strings marked required, so a null field is still accepted by the
     * setter. Whether a missing attribute is rejected depends on schema validation being turned on
     * for the marshaller or unmarshaller.
     */
    @XmlAttribute(name = "active", required = true)
    protected String active;
    /**
     * The attribute name is lower-case "details" and must stay that way, because it has to match
     * the schema literally. The value is free text carried in string form, with no typing or
     * parsing on the Java side.
     */
    @XmlAttribute(name = "details", required = true)
    protected String details;

    /**
     * Gets the value of the active property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getActive() {
        return active;
    }

    /**
     * Sets the value of the active property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setActive(String value) {
        // No check is made here, so any string is accepted, including values the service may not
        // recognise as a flag.
        this.active = value;
    }

    /**
     * Gets the value of the details property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getDetails() {
        return details;
    }

    /**
     * Sets the value of the details property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setDetails(String value) {
        this.details = value;
    }

}
