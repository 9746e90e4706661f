package de.torvibex.webservices.businesscustomershipping;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * De facto an {@link ShipmentItemType}. But the bamCore maps nested global elements to local elements when used in other elements. So there has to be a specific type for each element.
 * 
 * <p>Java class for ShipmentItemTypeType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ShipmentItemTypeType">
 *   &lt;complexContent>
 *     &lt;extension base="{http://www.torvibex.de/bcs}ShipmentItemType">
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ShipmentItemTypeType")
public class ShipmentItemTypeType
    extends ShipmentItemType
{


}
