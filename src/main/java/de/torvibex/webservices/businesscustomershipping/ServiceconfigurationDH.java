package de.torvibex.webservices.businesscustomershipping;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für ServiceconfigurationDH complex type.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="ServiceconfigurationDH"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;attribute name="active" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="Days" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceconfigurationDH")
public class ServiceconfigurationDH {

    /**
     * Both attributes are required strings.
     */
    @XmlAttribute(name = "active", required = true)
    protected String active;
    /**
     * The attribute name "Days" starts with a capital letter, while the field is days; Days is a
     * string, so it is not checked as a number.
     */
    @XmlAttribute(name = "Days", required = true)
    protected String days;

    /**
     * Ruft den Wert der active-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link String }
     */
    public String getActive() {
        return active;
    }

    /**
     * Legt den Wert der active-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     */
    public void setActive(String value) {
        this.active = value;
    }

    /**
     * Ruft den Wert der days-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link String }
     */
    public String getDays() {
        return days;
    }

    /**
     * Legt den Wert der days-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     */
    public void setDays(String value) {
        this.days = value;
    }

}
