/*
 * Maps the ShipmentItemType schema type with no fields of its own; the XmlSeeAlso entry makes JAXB
 * also bind ShipmentItemTypeType whenever this class is bound.
 */
package de.torvibex.webservices.businesscustomershipping;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für ShipmentItemType complex type; Basis von ShipmentItemTypeType.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ShipmentItemType")
@XmlSeeAlso({
    // Without this entry, a context built only from the base class would not know the subtype.
    ShipmentItemTypeType.class
})
public class ShipmentItemType {

}
