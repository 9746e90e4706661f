/**
 * Schema package of the cisbase namespace; elements without an explicit namespace default to it.
 */
@XmlSchema(namespace = "http://torvibex.de/webservice/cisbase")
package de.torvibex.webservice.cisbase;

import javax.xml.bind.annotation.XmlSchema;
