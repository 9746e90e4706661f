package de.torvibex.webservice.cisbase;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für BankType complex type.
 * 
 * <p>Enthält nur, was die Klassen dieses Clients davon nutzen: sie führen den Typ, lesen aber keine Felder daraus.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BankType")
public class BankType {

}
