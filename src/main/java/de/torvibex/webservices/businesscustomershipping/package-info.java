/**
 * Binds the package's JAXB-mapped types to this XML namespace.
 */
@XmlSchema(namespace = "http://torvibex.de/webservices/businesscustomershipping")
package de.torvibex.webservices.businesscustomershipping;

import javax.xml.bind.annotation.XmlSchema;
