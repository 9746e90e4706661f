package de.torvibex.webservices.businesscustomershipping;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 		Contains all indicia/sender related information
 * 	
 * 
 * <p>Java-Klasse für ShipperType complex type.
 * 
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 * 
 * <pre>
 * &lt;complexType name="ShipperType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://torvibex.de/webservices/businesscustomershipping}ShipperTypeType">
 *       &lt;sequence>
 *         &lt;element ref="{http://torvibex.de/webservice/cisbase}Name"/>
 *         &lt;element ref="{http://torvibex.de/webservice/cisbase}Address"/>
 *         &lt;element ref="{http://torvibex.de/webservice/cisbase}Communication"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ShipperType")
public class ShipperType
    extends ShipperTypeType
{


}
