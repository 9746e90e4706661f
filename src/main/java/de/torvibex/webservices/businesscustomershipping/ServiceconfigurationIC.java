package de.torvibex.webservices.businesscustomershipping;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Ident Check Service Configuration.
 * 
 * <p>Java class for ServiceconfigurationIC complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ServiceconfigurationIC">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Ident">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="surname" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                   &lt;element name="givenName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                   &lt;element name="dateOfBirth" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                   &lt;element name="minimumAge" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *       &lt;/sequence>
 *       &lt;attribute name="active" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceconfigurationIC", propOrder = {
    "ident"
})
public class ServiceconfigurationIC {

    // Ident is the only element in the sequence, and it is required. A null ident still marshals,
    // but it then yields XML that breaks the schema, so an Ident should be set whenever the check
    // is active.
    @XmlElement(name = "Ident", required = true)
    protected ServiceconfigurationIC.Ident ident;
    // The active flag is an attribute on the outer element, while the identity data sits in the
    // nested Ident element.
    @XmlAttribute(name = "active", required = true)
    protected String active;

    /**
     * Gets the value of the ident property.
     * 
     * @return
     *     possible object is
     *     {@link ServiceconfigurationIC.Ident }
     *     
     */
    public ServiceconfigurationIC.Ident getIdent() {
        return ident;
    }

    /**
     * Sets the value of the ident property.
     * 
     * @param value
     *     allowed object is
     *     {@link ServiceconfigurationIC.Ident }
     *     
     */
    public void setIdent(ServiceconfigurationIC.Ident value) {
        // The reference is stored as given, so later changes to the Ident object show up in this
        // configuration.
        this.ident = value;
    }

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
        // No check is made here, so any string is accepted.
        this.active = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="surname" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="givenName" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="dateOfBirth" type="{http://www.w3.org/2001/XMLSchema}string"/>
     *         &lt;element name="minimumAge" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
        "surname",
        "givenName",
        "dateOfBirth",
        "minimumAge"
    })
    public static class Ident {

        // The propOrder fixes the element order as surname, givenName, dateOfBirth, minimumAge.
        // Reordering these fields does not change the output, but editing the propOrder does.
        @XmlElement(required = true)
        protected String surname;
        // All four elements are required by the schema. A null value leaves out the element, and
        // the output is then invalid against the schema.
        @XmlElement(required = true)
        protected String givenName;
        // The date of birth is kept as a plain string. The date format is neither parsed nor
        // checked here.
        @XmlElement(required = true)
        protected String dateOfBirth;
        // The minimum age is also a string, not a number. Any range or format rule has to be
        // applied by the caller or by the service.
        @XmlElement(required = true)
        protected String minimumAge;

        /**
         * Gets the value of the surname property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getSurname() {
            return surname;
        }

        /**
         * Sets the value of the surname property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setSurname(String value) {
            this.surname = value;
        }

        /**
         * Gets the value of the givenName property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getGivenName() {
            return givenName;
        }

        /**
         * Sets the value of the givenName property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setGivenName(String value) {
            this.givenName = value;
        }

        /**
         * Gets the value of the dateOfBirth property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getDateOfBirth() {
            return dateOfBirth;
        }

        /**
         * Sets the value of the dateOfBirth property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setDateOfBirth(String value) {
            // The value is stored as given. No date conversion takes place.
            this.dateOfBirth = value;
        }

        /**
         * Gets the value of the minimumAge property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getMinimumAge() {
            return minimumAge;
        }

        /**
         * Sets the value of the minimumAge property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setMinimumAge(String value) {
            // The value is stored as given. No numeric check is made, so a value such as "A18"
            // passes through untouched.
            this.minimumAge = value;
        }

    }

}
