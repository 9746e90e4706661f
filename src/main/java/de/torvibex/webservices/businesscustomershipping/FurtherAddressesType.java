package de.torvibex.webservices.businesscustomershipping;

import de.torvibex.webservice.cisbase.CommunicationType;
import de.torvibex.webservice.cisbase.NameType;
import de.torvibex.webservice.cisbase.NativeAddressType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Holds at most one DeliveryAdress; the spelling must match the schema element name exactly.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FurtherAddressesType", propOrder = {"deliveryAdress"})
public class FurtherAddressesType {

    // Optional element; null means no delivery address is sent.
    @XmlElement(name = "DeliveryAdress")
    protected FurtherAddressesType.DeliveryAdress deliveryAdress;

    public FurtherAddressesType.DeliveryAdress getDeliveryAdress() {
        return deliveryAdress;
    }

    public void setDeliveryAdress(FurtherAddressesType.DeliveryAdress value) {
        this.deliveryAdress = value;
    }

    // Anonymous nested type, so it has no schema name of its own; element order is company, name3,
    // address, communication.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"company", "name3", "address", "communication"})
    public static class DeliveryAdress {

        // Company, Address and Communication are required by the schema; only Name3 may be left
        // out.
        @XmlElement(name = "Company", required = true)
        protected NameType company;
        // Optional extra name line, plain text, no namespace override.
        @XmlElement(name = "Name3")
        protected String name3;
        // Address and communication types come from the cisbase package, so their own elements use
        // that namespace.
        @XmlElement(name = "Address", required = true)
        protected NativeAddressType address;
        @XmlElement(name = "Communication", required = true)
        protected CommunicationType communication;

        /**
         * Ruft den Wert der company-Eigenschaft ab.
         * 
         * @return
         *         possible object is
         *         {@link NameType }
         *         
         */
        public NameType getCompany() {
            return company;
        }

        /**
         * Legt den Wert der company-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link NameType }
         *     
         */
        public void setCompany(NameType value) {
            this.company = value;
        }

        /**
         * Ruft den Wert der name3-Eigenschaft ab.
         * 
         * @return
         *         possible object is
         *         {@link String }
         *         
         */
        public String getName3() {
            return name3;
        }

        /**
         * Legt den Wert der name3-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setName3(String value) {
            this.name3 = value;
        }

        /**
         * Ruft den Wert der address-Eigenschaft ab.
         * 
         * @return
         *         possible object is
         *         {@link NativeAddressType }
         *         
         */
        public NativeAddressType getAddress() {
            return address;
        }

        /**
         * Legt den Wert der address-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link NativeAddressType }
         *     
         */
        public void setAddress(NativeAddressType value) {
            this.address = value;
        }

        /**
         * Ruft den Wert der communication-Eigenschaft ab.
         * 
         * @return
         *         possible object is
         *         {@link CommunicationType }
         *         
         */
        public CommunicationType getCommunication() {
            return communication;
        }

        /**
         * Legt den Wert der communication-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link CommunicationType }
         *     
         */
        public void setCommunication(CommunicationType value) {
            this.communication = value;
        }

    }

}
