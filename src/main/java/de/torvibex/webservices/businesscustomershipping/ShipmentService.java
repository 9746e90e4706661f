package de.torvibex.webservices.businesscustomershipping;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Additional services that can be booked around the parcel shipment. There are several fixed boolean and decimal options to choose from, and some open fields for a value in string form.
 * 
 * <p>Java class for ShipmentService complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ShipmentService">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;all>
 *         &lt;element name="DayOfDelivery" type="{http://www.torvibex.de/bcs}ServiceconfigurationDateOfDelivery" minOccurs="0"/>
 *         &lt;element name="DeliveryTimeframe" type="{http://www.torvibex.de/bcs}ServiceconfigurationDeliveryTimeframe" minOccurs="0"/>
 *         &lt;element name="PreferredTime" type="{http://www.torvibex.de/bcs}ServiceconfigurationDeliveryTimeframe" minOccurs="0"/>
 *         &lt;element name="IndividualSenderRequirement" type="{http://www.torvibex.de/bcs}ServiceconfigurationISR" minOccurs="0"/>
 *         &lt;element name="PackagingReturn" type="{http://www.torvibex.de/bcs}Serviceconfiguration" minOccurs="0"/>
 *         &lt;element name="ReturnImmediately" type="{http://www.torvibex.de/bcs}Serviceconfiguration" minOccurs="0"/>
 *         &lt;element name="NoticeOfNonDeliverability" type="{http://www.torvibex.de/bcs}Serviceconfiguration" minOccurs="0"/>
 *         &lt;element name="ShipmentHandling" type="{http://www.torvibex.de/bcs}ServiceconfigurationShipmentHandling" minOccurs="0"/>
 *         &lt;element name="Endorsement" type="{http://www.torvibex.de/bcs}ServiceconfigurationEndorsement" minOccurs="0"/>
 *         &lt;element name="VisualCheckOfAge" type="{http://www.torvibex.de/bcs}ServiceconfigurationVisualAgeCheck" minOccurs="0"/>
 *         &lt;element name="PreferredLocation" type="{http://www.torvibex.de/bcs}ServiceconfigurationDetails" minOccurs="0"/>
 *         &lt;element name="PreferredNeighbour" type="{http://www.torvibex.de/bcs}ServiceconfigurationDetails" minOccurs="0"/>
 *         &lt;element name="PreferredDay" type="{http://www.torvibex.de/bcs}ServiceconfigurationDetails" minOccurs="0"/>
 *         &lt;element name="GoGreen" type="{http://www.torvibex.de/bcs}Serviceconfiguration" minOccurs="0"/>
 *         &lt;element name="Perishables" type="{http://www.torvibex.de/bcs}Serviceconfiguration" minOccurs="0"/>
 *         &lt;element name="Personally" type="{http://www.torvibex.de/bcs}Serviceconfiguration" minOccurs="0"/>
 *         &lt;element name="NoNeighbourDelivery" type="{http://www.torvibex.de/bcs}Serviceconfiguration" minOccurs="0"/>
 *         &lt;element name="NamedPersonOnly" type="{http://www.torvibex.de/bcs}Serviceconfiguration" minOccurs="0"/>
 *         &lt;element name="ReturnReceipt" type="{http://www.torvibex.de/bcs}Serviceconfiguration" minOccurs="0"/>
 *         &lt;element name="Premium" type="{http://www.torvibex.de/bcs}Serviceconfiguration" minOccurs="0"/>
 *         &lt;element name="CashOnDelivery" type="{http://www.torvibex.de/bcs}ServiceconfigurationCashOnDelivery" minOccurs="0"/>
 *         &lt;element name="AdditionalInsurance" type="{http://www.torvibex.de/bcs}ServiceconfigurationAdditionalInsurance" minOccurs="0"/>
 *         &lt;element name="BulkyGoods" type="{http://www.torvibex.de/bcs}Serviceconfiguration" minOccurs="0"/>
 *         &lt;element name="IdentCheck" type="{http://www.torvibex.de/bcs}ServiceconfigurationIC" minOccurs="0"/>
 *       &lt;/all>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ShipmentService", propOrder = {

})
public class ShipmentService {

    // The schema uses xs:all, and the propOrder is empty, so the child elements may appear in any
    // order but each at most once. Adding a field does not need a propOrder entry.
    @XmlElement(name = "DayOfDelivery")
    protected ServiceconfigurationDateOfDelivery dayOfDelivery;
    // DeliveryTimeframe and PreferredTime share one configuration type but are separate elements,
    // and both may be set at once.
    @XmlElement(name = "DeliveryTimeframe")
    protected ServiceconfigurationDeliveryTimeframe deliveryTimeframe;
    @XmlElement(name = "PreferredTime")
    protected ServiceconfigurationDeliveryTimeframe preferredTime;
    @XmlElement(name = "IndividualSenderRequirement")
    protected ServiceconfigurationISR individualSenderRequirement;
    // Many options reuse the plain Serviceconfiguration type. A change to that type affects every
    // one of these elements.
    @XmlElement(name = "PackagingReturn")
    protected Serviceconfiguration packagingReturn;
    @XmlElement(name = "ReturnImmediately")
    protected Serviceconfiguration returnImmediately;
    @XmlElement(name = "NoticeOfNonDeliverability")
    protected Serviceconfiguration noticeOfNonDeliverability;
    @XmlElement(name = "ShipmentHandling")
    protected ServiceconfigurationShipmentHandling shipmentHandling;
    @XmlElement(name = "Endorsement")
    protected ServiceconfigurationEndorsement endorsement;
    @XmlElement(name = "VisualCheckOfAge")
    protected ServiceconfigurationVisualAgeCheck visualCheckOfAge;
    // PreferredLocation, PreferredNeighbour and PreferredDay all use ServiceconfigurationDetails,
    // with their value in the details attribute.
    @XmlElement(name = "PreferredLocation")
    protected ServiceconfigurationDetails preferredLocation;
    @XmlElement(name = "PreferredNeighbour")
    protected ServiceconfigurationDetails preferredNeighbour;
    @XmlElement(name = "PreferredDay")
    protected ServiceconfigurationDetails preferredDay;
    @XmlElement(name = "GoGreen")
    protected Serviceconfiguration goGreen;
    @XmlElement(name = "Perishables")
    protected Serviceconfiguration perishables;
    @XmlElement(name = "Personally")
    protected Serviceconfiguration personally;
    @XmlElement(name = "NoNeighbourDelivery")
    protected Serviceconfiguration noNeighbourDelivery;
    @XmlElement(name = "NamedPersonOnly")
    protected Serviceconfiguration namedPersonOnly;
    @XmlElement(name = "ReturnReceipt")
    protected Serviceconfiguration returnReceipt;
    @XmlElement(name = "Premium")
    protected Serviceconfiguration premium;
    // Cash on delivery and additional insurance have their own configuration types, which hold
    // their own fields.
    @XmlElement(name = "CashOnDelivery")
    protected ServiceconfigurationCashOnDelivery cashOnDelivery;
    @XmlElement(name = "AdditionalInsurance")
    protected ServiceconfigurationAdditionalInsurance additionalInsurance;
    @XmlElement(name = "BulkyGoods")
    protected Serviceconfiguration bulkyGoods;
    // IdentCheck carries personal identity data in a nested Ident element. Each option is null
    // unless set, and a null option is left out of the XML.
    @XmlElement(name = "IdentCheck")
    protected ServiceconfigurationIC identCheck;

    /**
     * Gets the value of the dayOfDelivery property.
     * 
     * @return
     *     possible object is
     *     {@link ServiceconfigurationDateOfDelivery }
     *     
     */
    public ServiceconfigurationDateOfDelivery getDayOfDelivery() {
        return dayOfDelivery;
    }

    /**
     * Sets the value of the dayOfDelivery property.
     * 
     * @param value
     *     allowed object is
     *     {@link ServiceconfigurationDateOfDelivery }
     *     
     */
    public void setDayOfDelivery(ServiceconfigurationDateOfDelivery value) {
        // Each setter replaces the earlier value. Passing null removes that service from the
        // request.
        this.dayOfDelivery = value;
    }

    /**
     * Gets the value of the deliveryTimeframe property.
     * 
     * @return
     *     possible object is
     *     {@link ServiceconfigurationDeliveryTimeframe }
     *     
     */
    public ServiceconfigurationDeliveryTimeframe getDeliveryTimeframe() {
        return deliveryTimeframe;
    }

    /**
     * Sets the value of the deliveryTimeframe property.
     * 
     * @param value
     *     allowed object is
     *     {@link ServiceconfigurationDeliveryTimeframe }
     *     
     */
    public void setDeliveryTimeframe(ServiceconfigurationDeliveryTimeframe value) {
        this.deliveryTimeframe = value;
    }

    /**
     * Gets the value of the preferredTime property.
     * 
     * @return
     *     possible object is
     *     {@link ServiceconfigurationDeliveryTimeframe }
     *     
     */
    public ServiceconfigurationDeliveryTimeframe getPreferredTime() {
        return preferredTime;
    }

    /**
     * Sets the value of the preferredTime property.
     * 
     * @param value
     *     allowed object is
     *     {@link ServiceconfigurationDeliveryTimeframe }
     *     
     */
    public void setPreferredTime(ServiceconfigurationDeliveryTimeframe value) {
        this.preferredTime = value;
    }

    /**
     * Gets the value of the individualSenderRequirement property.
     * 
     * @return
     *     possible object is
     *     {@link ServiceconfigurationISR }
     *     
     */
    public ServiceconfigurationISR getIndividualSenderRequirement() {
        return individualSenderRequirement;
    }

    /**
     * Sets the value of the individualSenderRequirement property.
     * 
     * @param value
     *     allowed object is
     *     {@link ServiceconfigurationISR }
     *     
     */
    public void setIndividualSenderRequirement(ServiceconfigurationISR value) {
        this.individualSenderRequirement = value;
    }

    /**
     * Gets the value of the packagingReturn property.
     * 
     * @return
     *     possible object is
     *     {@link Serviceconfiguration }
     *     
     */
    public Serviceconfiguration getPackagingReturn() {
        return packagingReturn;
    }

    /**
     * Sets the value of the packagingReturn property.
     * 
     * @param value
     *     allowed object is
     *     {@link Serviceconfiguration }
     *     
     */
    public void setPackagingReturn(Serviceconfiguration value) {
        this.packagingReturn = value;
    }

    /**
     * Gets the value of the returnImmediately property.
     * 
     * @return
     *     possible object is
     *     {@link Serviceconfiguration }
     *     
     */
    public Serviceconfiguration getReturnImmediately() {
        return returnImmediately;
    }

    /**
     * Sets the value of the returnImmediately property.
     * 
     * @param value
     *     allowed object is
     *     {@link Serviceconfiguration }
     *     
     */
    public void setReturnImmediately(Serviceconfiguration value) {
        this.returnImmediately = value;
    }

    /**
     * Gets the value of the noticeOfNonDeliverability property.
     * 
     * @return
     *     possible object is
     *     {@link Serviceconfiguration }
     *     
     */
    public Serviceconfiguration getNoticeOfNonDeliverability() {
        return noticeOfNonDeliverability;
    }

    /**
     * Sets the value of the noticeOfNonDeliverability property.
     * 
     * @param value
     *     allowed object is
     *     {@link Serviceconfiguration }
     *     
     */
    public void setNoticeOfNonDeliverability(Serviceconfiguration value) {
        this.noticeOfNonDeliverability = value;
    }

    /**
     * Gets the value of the shipmentHandling property.
     * 
     * @return
     *     possible object is
     *     {@link ServiceconfigurationShipmentHandling }
     *     
     */
    public ServiceconfigurationShipmentHandling getShipmentHandling() {
        return shipmentHandling;
    }

    /**
     * Sets the value of the shipmentHandling property.
     * 
     * @param value
     *     allowed object is
     *     {@link ServiceconfigurationShipmentHandling }
     *     
     */
    public void setShipmentHandling(ServiceconfigurationShipmentHandling value) {
        this.shipmentHandling = value;
    }

    /**
     * Gets the value of the endorsement property.
     * 
     * @return
     *     possible object is
     *     {@link ServiceconfigurationEndorsement }
     *     
     */
    public ServiceconfigurationEndorsement getEndorsement() {
        return endorsement;
    }

    /**
     * Sets the value of the endorsement property.
     * 
     * @param value
     *     allowed object is
     *     {@link ServiceconfigurationEndorsement }
     *     
     */
    public void setEndorsement(ServiceconfigurationEndorsement value) {
        this.endorsement = value;
    }

    /**
     * Gets the value of the visualCheckOfAge property.
     * 
     * @return
     *     possible object is
     *     {@link ServiceconfigurationVisualAgeCheck }
     *     
     */
    public ServiceconfigurationVisualAgeCheck getVisualCheckOfAge() {
        return visualCheckOfAge;
    }

    /**
     * Sets the value of the visualCheckOfAge property.
     * 
     * @param value
     *     allowed object is
     *     {@link ServiceconfigurationVisualAgeCheck }
     *     
     */
    public void setVisualCheckOfAge(ServiceconfigurationVisualAgeCheck value) {
        this.visualCheckOfAge = value;
    }

    /**
     * Gets the value of the preferredLocation property.
     * 
     * @return
     *     possible object is
     *     {@link ServiceconfigurationDetails }
     *     
     */
    public ServiceconfigurationDetails getPreferredLocation() {
        return preferredLocation;
    }

    /**
     * Sets the value of the preferredLocation property.
     * 
     * @param value
     *     allowed object is
     *     {@link ServiceconfigurationDetails }
     *     
     */
    public void setPreferredLocation(ServiceconfigurationDetails value) {
        this.preferredLocation = value;
    }

    /**
     * Gets the value of the preferredNeighbour property.
     * 
     * @return
     *     possible object is
     *     {@link ServiceconfigurationDetails }
     *     
     */
    public ServiceconfigurationDetails getPreferredNeighbour() {
        return preferredNeighbour;
    }

    /**
     * Sets the value of the preferredNeighbour property.
     * 
     * @param value
     *     allowed object is
     *     {@link ServiceconfigurationDetails }
     *     
     */
    public void setPreferredNeighbour(ServiceconfigurationDetails value) {
        this.preferredNeighbour = value;
    }

    /**
     * Gets the value of the preferredDay property.
     * 
     * @return
     *     possible object is
     *     {@link ServiceconfigurationDetails }
     *     
     */
    public ServiceconfigurationDetails getPreferredDay() {
        return preferredDay;
    }

    /**
     * Sets the value of the preferredDay property.
     * 
     * @param value
     *     allowed object is
     *     {@link ServiceconfigurationDetails }
     *     
     */
    public void setPreferredDay(ServiceconfigurationDetails value) {
        this.preferredDay = value;
    }

    /**
     * Gets the value of the goGreen property.
     * 
     * @return
     *     possible object is
     *     {@link Serviceconfiguration }
     *     
     */
    public Serviceconfiguration getGoGreen() {
        return goGreen;
    }

    /**
     * Sets the value of the goGreen property.
     * 
     * @param value
     *     allowed object is
     *     {@link Serviceconfiguration }
     *     
     */
    public void setGoGreen(Serviceconfiguration value) {
        this.goGreen = value;
    }

    /**
     * Gets the value of the perishables property.
     * 
     * @return
     *     possible object is
     *     {@link Serviceconfiguration }
     *     
     */
    public Serviceconfiguration getPerishables() {
        return perishables;
    }

    /**
     * Sets the value of the perishables property.
     * 
     * @param value
     *     allowed object is
     *     {@link Serviceconfiguration }
     *     
     */
    public void setPerishables(Serviceconfiguration value) {
        this.perishables = value;
    }

    /**
     * Gets the value of the personally property.
     * 
     * @return
     *     possible object is
     *     {@link Serviceconfiguration }
     *     
     */
    public Serviceconfiguration getPersonally() {
        return personally;
    }

    /**
     * Sets the value of the personally property.
     * 
     * @param value
     *     allowed object is
     *     {@link Serviceconfiguration }
     *     
     */
    public void setPersonally(Serviceconfiguration value) {
        this.personally = value;
    }

    /**
     * Gets the value of the noNeighbourDelivery property.
     * 
     * @return
     *     possible object is
     *     {@link Serviceconfiguration }
     *     
     */
    public Serviceconfiguration getNoNeighbourDelivery() {
        return noNeighbourDelivery;
    }

    /**
     * Sets the value of the noNeighbourDelivery property.
     * 
     * @param value
     *     allowed object is
     *     {@link Serviceconfiguration }
     *     
     */
    public void setNoNeighbourDelivery(Serviceconfiguration value) {
        this.noNeighbourDelivery = value;
    }

    /**
     * Gets the value of the namedPersonOnly property.
     * 
     * @return
     *     possible object is
     *     {@link Serviceconfiguration }
     *     
     */
    public Serviceconfiguration getNamedPersonOnly() {
        return namedPersonOnly;
    }

    /**
     * Sets the value of the namedPersonOnly property.
     * 
     * @param value
     *     allowed object is
     *     {@link Serviceconfiguration }
     *     
     */
    public void setNamedPersonOnly(Serviceconfiguration value) {
        this.namedPersonOnly = value;
    }

    /**
     * Gets the value of the returnReceipt property.
     * 
     * @return
     *     possible object is
     *     {@link Serviceconfiguration }
     *     
     */
    public Serviceconfiguration getReturnReceipt() {
        return returnReceipt;
    }

    /**
     * Sets the value of the returnReceipt property.
     * 
     * @param value
     *     allowed object is
     *     {@link Serviceconfiguration }
     *     
     */
    public void setReturnReceipt(Serviceconfiguration value) {
        this.returnReceipt = value;
    }

    /**
     * Gets the value of the premium property.
     * 
     * @return
     *     possible object is
     *     {@link Serviceconfiguration }
     *     
     */
    public Serviceconfiguration getPremium() {
        return premium;
    }

    /**
     * Sets the value of the premium property.
     * 
     * @param value
     *     allowed object is
     *     {@link Serviceconfiguration }
     *     
     */
    public void setPremium(Serviceconfiguration value) {
        this.premium = value;
    }

    /**
     * Gets the value of the cashOnDelivery property.
     * 
     * @return
     *     possible object is
     *     {@link ServiceconfigurationCashOnDelivery }
     *     
     */
    public ServiceconfigurationCashOnDelivery getCashOnDelivery() {
        return cashOnDelivery;
    }

    /**
     * Sets the value of the cashOnDelivery property.
     * 
     * @param value
     *     allowed object is
     *     {@link ServiceconfigurationCashOnDelivery }
     *     
     */
    public void setCashOnDelivery(ServiceconfigurationCashOnDelivery value) {
        this.cashOnDelivery = value;
    }

    /**
     * Gets the value of the additionalInsurance property.
     * 
     * @return
     *     possible object is
     *     {@link ServiceconfigurationAdditionalInsurance }
     *     
     */
    public ServiceconfigurationAdditionalInsurance getAdditionalInsurance() {
        return additionalInsurance;
    }

    /**
     * Sets the value of the additionalInsurance property.
     * 
     * @param value
     *     allowed object is
     *     {@link ServiceconfigurationAdditionalInsurance }
     *     
     */
    public void setAdditionalInsurance(ServiceconfigurationAdditionalInsurance value) {
        this.additionalInsurance = value;
    }

    /**
     * Gets the value of the bulkyGoods property.
     * 
     * @return
     *     possible object is
     *     {@link Serviceconfiguration }
     *     
     */
    public Serviceconfiguration getBulkyGoods() {
        return bulkyGoods;
    }

    /**
     * Sets the value of the bulkyGoods property.
     * 
     * @param value
     *     allowed object is
     *     {@link Serviceconfiguration }
     *     
     */
    public void setBulkyGoods(Serviceconfiguration value) {
        this.bulkyGoods = value;
    }

    /**
     * Gets the value of the identCheck property.
     * 
     * @return
     *     possible object is
     *     {@link ServiceconfigurationIC }
     *     
     */
    public ServiceconfigurationIC getIdentCheck() {
        return identCheck;
    }

    /**
     * Sets the value of the identCheck property.
     * 
     * @param value
     *     allowed object is
     *     {@link ServiceconfigurationIC }
     *     
     */
    public void setIdentCheck(ServiceconfigurationIC value) {
        this.identCheck = value;
    }

}
