package de.torvibex.webservices.businesscustomershipping;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für getVersionResponse complex type.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="getVersionResponse"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Version" type="{http://torvibex.de/webservices/businesscustomershipping}Version"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "version" })
@XmlRootElement(name = "GetVersionResponse")
public class GetVersionResponse
{

    // Explicit namespace on the Version element, as in the request types. With FIELD access JAXB
    // reads this field directly, and getters and setters are not consulted.
    @XmlElement(name = "Version", namespace = "http://torvibex.de/webservices/businesscustomershipping", required = true)
    protected Version version;

    /**
     * Ruft den Wert der version-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link Version }
     */
    public Version getVersion()
    {
        // Null if the response carried no Version element.
        return version;
    }

    /**
     * Legt den Wert der version-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link Version }
     */
    public void setVersion(Version value)
    {
        this.version = value;
    }

}
