/*
 * Converts license lists to and from XML. Saving writes a config root with one server element per
 * license; each child holds one field as text, and the password is stored only in its crypted
 * form. Reading takes every server child of whatever root it finds, so the same code parses saved
 * files and the license server's reply used by LicenseLoader. Reading a file gives an empty set
 * when the file is missing or fails to parse. Reading a document keeps the server entries in
 * document order, duplicates included.
 */
package de.garvirel.pleasure.license;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

public class LicenseXMLIO {

  private static final String TAG_SERVER = "server";
  private static final String TAG_CORPORATION = "corporation";
  private static final String TAG_HOST = "host";
  private static final String TAG_PORT = "port";
  private static final String TAG_DATABASE = "db";
  private static final String TAG_USER = "user";
  private static final String TAG_PASSWORD = "pass";
  private static final String TAG_CLIENTCOUNT = "clients";
  private static final String TAG_SECURE = "secure";
  private static final String TAG_CODE = "code";
  private static final String TAG_CHECKSUM = "checksum";

  private final Log log = LogFactory.getLog(getClass());

  public Collection<LicenseModel> readLicenses(File file) {
    if (!file.exists()) {
      return new HashSet<LicenseModel>();
    }
    log.info("reading licenses from: " + file.getAbsolutePath());
    SAXReader reader = new SAXReader();

    Document xdoc;
    try {
      // no DOCTYPE allowed, so no external entities get resolved
      reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      xdoc = reader.read(file);
    } catch (SAXException e) {
      e.printStackTrace();
      return new HashSet<LicenseModel>();
    } catch (DocumentException e) {
      e.printStackTrace();
      return new HashSet<LicenseModel>();
    }
    return readLicenses(xdoc);
  }

  public Collection<LicenseModel> readLicenses(Document xdoc) {
    Collection<LicenseModel> licenses = new LinkedList<LicenseModel>();

    Element root = xdoc.getRootElement();
    for (Object o : root.elements(TAG_SERVER)) {
      LicenseModel model = parseElement((Element) o);
      licenses.add(model);
    }
    return licenses;
  }

  /**
   * Each absent child tag yields null for its field; clients and checksum then keep their default
   * of 0, since their String setters ignore blank input.
   */
  private LicenseModel parseElement(Element element) {
    LicenseModel license = new LicenseModel();
    license.setHost(getXMLString(element, TAG_HOST));
    license.setPort(getXMLString(element, TAG_PORT));
    license.setDatabase(getXMLString(element, TAG_DATABASE));
    license.setUser(getXMLString(element, TAG_USER));
    // The stored value is the crypted password; the plain one is derived only when getPassword is
    // called.
    license.setCryptedPassword(getXMLString(element, TAG_PASSWORD));
    license.setCorporation(getXMLString(element, TAG_CORPORATION));
    license.setLicenseCode(getXMLString(element, TAG_CODE));
    license.setClientCount(getXMLString(element, TAG_CLIENTCOUNT));
    license.setChecksum(getXMLString(element, TAG_CHECKSUM));

    String ssl = getXMLString(element, TAG_SECURE);
    // Only the exact text "true" enables SSL; "TRUE", "yes" or a missing tag all give false.
    if ((ssl != null) && ("true".equals(ssl))) {
      license.setUseSSL(true);
    } else {
      license.setUseSSL(false);
    }
    return license;
  }

  /**
   * Returns the child's text with surrounding whitespace trimmed, so " 5432 " becomes "5432";
   * returns null when there is no such child.
   */
  private String getXMLString(Element element, String title) {
    if (element.element(title) == null) {
      return null;
    }
    return element.element(title).getTextTrim();
  }

  public boolean saveToFile(Collection<LicenseModel> licenses, File file) {
    Document document = DocumentHelper.createDocument();

    Element root = document.addElement("config");

    for (LicenseModel license : licenses) {
      Element element = root.addElement(TAG_SERVER);
      element.addElement(TAG_HOST).setText(license.getHost());
      element.addElement(TAG_PORT).setText(license.getPort());
      element.addElement(TAG_DATABASE).setText(license.getDatabase());
      element.addElement(TAG_USER).setText(license.getUser());
      // If only a plain password is set, getCryptedPassword derives and caches the crypted form
      // here.
      element.addElement(TAG_PASSWORD).setText(license.getCryptedPassword());
      element.addElement(TAG_CORPORATION).setText(license.getCorporation());
      element.addElement(TAG_CODE).setText(license.getLicenseCode());
      // Numbers are written as decimal text, so a checksum of 0 is read back as 0 and is flagged
      // by the list renderer.
      element.addElement(TAG_CLIENTCOUNT).setText(
          String.valueOf(license.getClientCount()));
      element.addElement(TAG_CHECKSUM).setText(
          String.valueOf(license.getChecksum()));

      element.addElement(TAG_SECURE).setText(String.valueOf(license.useSSL()));
    }

    return saveToFile(document, file);
  }

  private boolean saveToFile(Document document, File file) {
    // Pretty printing puts each element on its own indented line.
    OutputFormat format = OutputFormat.createPrettyPrint();
    XMLWriter writer;
    try {
      FileWriter fw = new FileWriter(file);
      writer = new XMLWriter(fw, format);
      writer.write(document);
      writer.close();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      return false;
    } catch (IOException e) {
      e.printStackTrace();
      return false;
    }
    // Success is judged by the file existing after the write; an IOException returns false instead
    // of propagating.
    return file.exists();

  }
}
