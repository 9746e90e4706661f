package de.torvibex.webservices.businesscustomershipping;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für ExportDocumentType complex type, mit den anonymen Untertypen ExportDocPosition.
 * 
 * <p>Enthält nur, was die Klassen dieses Clients davon nutzen: sie führen die Typen, lesen aber keine Felder daraus.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExportDocumentType")
public class ExportDocumentType {

    /**
     * Anonymous schema type, so it has no global type name and is reachable only through this
     * nested class.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ExportDocPosition {

    }

}
