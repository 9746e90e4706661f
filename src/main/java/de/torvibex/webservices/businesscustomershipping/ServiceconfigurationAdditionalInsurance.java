package de.torvibex.webservices.businesscustomershipping;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für ServiceconfigurationAdditionalInsurance complex type.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="ServiceconfigurationAdditionalInsurance"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;attribute name="active" use="required" type="{http://www.w3.org/2001/XMLSchema}string" /&gt;
 *       &lt;attribute name="insuranceAmount" use="required" type="{http://www.w3.org/2001/XMLSchema}decimal" /&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceconfigurationAdditionalInsurance")
public class ServiceconfigurationAdditionalInsurance {

    /**
     * active is a string attribute, as in Serviceconfiguration; any text is accepted.
     */
    @XmlAttribute(name = "active", required = true)
    protected String active;
    /**
     * BigDecimal keeps the decimal exactly, so a value such as 500.00 is written as given and not
     * rounded as a double would be.
     */
    @XmlAttribute(name = "insuranceAmount", required = true)
    protected BigDecimal insuranceAmount;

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
     * Ruft den Wert der insuranceAmount-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link BigDecimal }
     */
    public BigDecimal getInsuranceAmount() {
        return insuranceAmount;
    }

    /**
     * Legt den Wert der insuranceAmount-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link BigDecimal }
     */
    public void setInsuranceAmount(BigDecimal value) {
        this.insuranceAmount = value;
    }

}
