package de.torvibex.webservices.businesscustomershipping;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für PickupDetailsType complex type.
 * 
 * <p>Enthält nur, was die Klassen dieses Clients davon nutzen: sie führen den Typ, lesen aber keine Felder daraus.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PickupDetailsType")
public class PickupDetailsType {

}
