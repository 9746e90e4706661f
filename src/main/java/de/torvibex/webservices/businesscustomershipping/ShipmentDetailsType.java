/*
 * Maps the ShipmentDetailsType schema type, which has no fields of its own here; the XmlSeeAlso
 * entry makes JAXB also bind the ShipmentDetailsTypeType subclass whenever this class is bound.
 */
package de.torvibex.webservices.businesscustomershipping;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für ShipmentDetailsType complex type; Basis von ShipmentDetailsTypeType.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ShipmentDetailsType")
@XmlSeeAlso({
    // Without this entry, a context built from the base class alone would not know the subtype and
    // could not read or write it.
    ShipmentDetailsTypeType.class
})
public class ShipmentDetailsType {

}
