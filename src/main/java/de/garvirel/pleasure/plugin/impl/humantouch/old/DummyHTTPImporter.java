/*
 * Minimal HTTP importer that supplies only a placeholder URL and title and does nothing with the
 * rows it receives.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.old;

import de.garvirel.pleasure.plugin.impl.AbstractHTTPXMLImporter;

import org.dom4j.Element;

public class DummyHTTPImporter
  extends AbstractHTTPXMLImporter {
  @Override
  protected void processRow(Element row) {
  }

  @Override
  protected String getTitle() {
    return "Dummy HTTP-Importer";
  }

  @Override
  protected String getURL() {
       return "http://www.dummy.example";
     }
}
