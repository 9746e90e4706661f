package de.torvibex.webservices.businesscustomershipping;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für IdentityData complex type, mit den anonymen Untertypen DrivingLicense, IdentityCard, BankCard.
 * 
 * <p>Enthält nur, was die Klassen dieses Clients davon nutzen: sie führen die Typen, lesen aber keine Felder daraus.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IdentityData")
public class IdentityData {

    /**
     * Anonymous schema type; exists only nested inside IdentityData.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DrivingLicense {

    }

    /**
     * Anonymous schema type; exists only nested inside IdentityData.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class IdentityCard {

    }

    /**
     * Anonymous schema type; exists only nested inside IdentityData.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class BankCard {

    }

}
