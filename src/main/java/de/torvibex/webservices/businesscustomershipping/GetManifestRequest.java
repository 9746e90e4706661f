package de.torvibex.webservices.businesscustomershipping;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für getManifestRequest complex type.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="getManifestRequest"&gt;
 *   &lt;complexContent&gt;
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="Version" type="{http://torvibex.de/webservices/businesscustomershipping}Version"/&gt;
 *         &lt;element name="manifestDate" type="{http://www.w3.org/2001/XMLSchema}string"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/restriction&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "version", "manifestDate" })
@XmlRootElement(name = "GetManifestRequest")
public class GetManifestRequest
{

    // The element is qualified with the businesscustomershipping namespace explicitly, so it keeps
    // that namespace even where the package default would differ. required = true marks it
    // mandatory in the schema, but JAXB does not reject a null here when marshalling; it simply
    // omits the element.
    @XmlElement(name = "Version", namespace = "http://torvibex.de/webservices/businesscustomershipping", required = true)
    protected Version version;
    // manifestDate is a plain string, so no date format is checked on the Java side; whatever text
    // is set is sent unchanged.
    @XmlElement(required = true)
    protected String manifestDate;

    /**
     * Ruft den Wert der version-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link Version }
     */
    public Version getVersion()
    {
        // Returns null until set by the caller or by unmarshalling.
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

    /**
     * Ruft den Wert der manifestDate-Eigenschaft ab.
     * 
     * @return possible object is
     *         {@link String }
     */
    public String getManifestDate()
    {
        return manifestDate;
    }

    /**
     * Legt den Wert der manifestDate-Eigenschaft fest.
     * 
     * @param value
     *            allowed object is
     *            {@link String }
     */
    public void setManifestDate(String value)
    {
        this.manifestDate = value;
    }

}
