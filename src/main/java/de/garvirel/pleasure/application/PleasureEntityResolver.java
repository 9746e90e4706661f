/*
 * Maps the public IDs of the application's XML document types, plus the Hibernate mapping DTD, to
 * DTD streams from the resource loader, so parsing reads local copies. It also builds DocumentType
 * declarations that carry the matching public and system IDs for documents being written. One
 * lazily created instance is shared through getInstance.
 */
package de.garvirel.pleasure.application;

import de.garvirel.util.WJResources;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.DocumentFactory;
import org.dom4j.DocumentType;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * A singleton implementation of an EntityResolver that resolves our
 * Entities based on the public id. Supplies also a set of DTD's for
 * our project.
 */
public class PleasureEntityResolver implements EntityResolver {
  /**
   * resolveEntity matches only on these public IDs; the system IDs below are only written into the
   * generated doctypes.
   */
  public static final String EXPORT_PUBLIC_ID = "-//GarviRel/Pleasure Export DTD 1.0//EN";
  public static final String LABELS_PUBLIC_ID = "-//GarviRel/Pleasure AddressLabels DTD 1.0//EN";
  public static final String SET_PUBLIC_ID = "-//GarviRel/Pleasure CustomerSet DTD 1.0//EN";
  public static final String CONTACT_PUBLIC_ID = "-//GarviRel/Pleasure Contact DTD 1.0//EN";
  public static final String HIBERNATE_MAPPING_PUBLIC_ID = "-//Hibernate/Hibernate Mapping DTD 3.0//EN";

  public static final String EXPORT_SYSTEM_ID = "http://www.vendor.example/dtd/pleasure-export-1.0.dtd";
  public static final String LABELS_SYSTEM_ID = "http://www.vendor.example/dtd/pleasure-labels-1.0.dtd";
  public static final String SET_SYSTEM_ID = "http://www.vendor.example/dtd/pleasure-set-1.0.dtd";
  public static final String CONTACT_SYSTEM_ID = "http://www.vendor.example/dtd/pleasure-contact-1.0.dtd";
  public static final String HIBERNATE_MAPPING_SYSTEM_ID = "http://www.hibernate.org/dtd/hibernate-mapping-3.0.dtd";

  private DocumentFactory _factory = new DocumentFactory();

  private Log _log = LogFactory.getLog(getClass());

  private static PleasureEntityResolver _instance = null;

  public static PleasureEntityResolver getInstance() {
    if(_instance == null) {
      _instance = new PleasureEntityResolver();
    }
    return _instance;
  }

  private PleasureEntityResolver() {}

  /**
   * Only publicId is compared, case-sensitively, and systemId is ignored. Returning null for an
   * unknown ID tells the SAX parser to fall back to its default resolution of the system ID.
   */
  public InputSource resolveEntity(String publicId, String systemId) {
    _log.debug("resolving entity " + publicId);
    if(EXPORT_PUBLIC_ID.equals(publicId)) {
      return getDTD("pleasure-export-1.0.dtd");
    } else if(LABELS_PUBLIC_ID.equals(publicId)) {
      return getDTD("pleasure-labels-1.0.dtd");
    } else if(SET_PUBLIC_ID.equals(publicId)) {
      return getDTD("pleasure-set-1.0.dtd");
    } else if(CONTACT_PUBLIC_ID.equals(publicId)) {
      return getDTD("pleasure-contact-1.0.dtd");
    } else if(HIBERNATE_MAPPING_PUBLIC_ID.equals(publicId)) {
      // The Hibernate jar ships this DTD, so it is read from there.
      return new InputSource(WJResources.getLoader().getStream("org/hibernate/hibernate-mapping-3.0.dtd"));
    }

    return null;
  }

  /**
   * Project DTDs are read from the dtd/ folder of the resource loader; for example,
   * getDTD("pleasure-set-1.0.dtd") reads dtd/pleasure-set-1.0.dtd.
   */
  private InputSource getDTD(String fileName) {
    return new InputSource(WJResources.getLoader().getStream("dtd/" + fileName));
  }

  /**
   * The first argument becomes the declared root element name, so a document written with this
   * doctype needs a set root element. Its public ID is the one resolveEntity maps to
   * pleasure-set-1.0.dtd.
   */
  public DocumentType getSetDocType() {
    return _factory.createDocType("set", SET_PUBLIC_ID, SET_SYSTEM_ID);
  }

  public DocumentType getExportDocType() {
    return _factory.createDocType("export", EXPORT_PUBLIC_ID, EXPORT_SYSTEM_ID);
  }

  public DocumentType getContactDocType() {
    return _factory.createDocType("contact", CONTACT_PUBLIC_ID, CONTACT_SYSTEM_ID);
  }

}
