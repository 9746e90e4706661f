package de.torvibex.webservices.businesscustomershipping;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 		Defines the WebService Version.
 * 	
 * 
 * <p>Java-Klasse für anonymous complex type.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="majorRelease" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="minorRelease" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="build" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "majorRelease",
    "minorRelease",
    "build"
})
@XmlRootElement(name = "Version")
public class Version {

    // majorRelease and minorRelease are required strings. They are not parsed as numbers.
    @XmlElement(required = true)
    protected String majorRelease;
    @XmlElement(required = true)
    protected String minorRelease;
    // build has no XmlElement annotation, so it uses the field name and is optional.
    protected String build;

    /**
     * Ruft den Wert der majorRelease-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMajorRelease() {
        return majorRelease;
    }

    /**
     * Legt den Wert der majorRelease-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMajorRelease(String value) {
        this.majorRelease = value;
    }

    /**
     * Ruft den Wert der minorRelease-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMinorRelease() {
        return minorRelease;
    }

    /**
     * Legt den Wert der minorRelease-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMinorRelease(String value) {
        this.minorRelease = value;
    }

    /**
     * Ruft den Wert der build-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getBuild() {
        return build;
    }

    /**
     * Legt den Wert der build-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setBuild(String value) {
        this.build = value;
    }

}
