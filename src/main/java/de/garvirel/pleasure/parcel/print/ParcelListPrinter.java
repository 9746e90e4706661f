/*
 * Runs standalone or as a thread body. It turns the parcel collection into the parcel-list XML,
 * logs that XML pretty-printed at debug level, and loads an XSL stylesheet. It then passes the XML
 * text and the stylesheet to TmpPDFGenerator, which it starts.
 */
package de.garvirel.pleasure.parcel.print;

import de.garvirel.pleasure.backend.model.global.ParcelModel;
import de.garvirel.pleasure.util.pdf.TmpPDFGenerator;
import de.garvirel.util.WJStringUtils;
import de.garvirel.util.XMLUtilities;

import java.io.InputStream;
import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ParcelListPrinter implements Runnable {
  private Collection<ParcelModel> models;
  private Log log = LogFactory.getLog(getClass());

  public ParcelListPrinter(Collection<ParcelModel> m) {
    this.models = m;
  }

  public void run() {


    ParcelListXMLModel xml = new ParcelListXMLModel(models);
    log.debug(XMLUtilities.asPrettyXML(xml.getXMLDocument()));
    String xsl = null;


    // Resolved relative to this class's package; if the resource is absent, xsl stays null and the
    // generator receives null.
    InputStream stream = this.getClass().getResourceAsStream("list.xsl");
    if (stream != null) {
      xsl = WJStringUtils.streamToString(stream);
    }

    TmpPDFGenerator generator = new TmpPDFGenerator(xml.getXMLDocument().asXML(), xsl);
    generator.start();
  }
}
