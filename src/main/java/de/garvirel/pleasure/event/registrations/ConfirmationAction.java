/*
 * Report action that renders the given registrations as a confirmation PDF. It marks the status as
 * indeterminate, builds a RegistrationConfirmationXMLModel, and uses the XSL of the first stored
 * style of the confirmation type.
 */
package de.garvirel.pleasure.event.registrations;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.event.EventRegistrationReportModel;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.pleasure.event.AbstractEventAction;
import de.garvirel.pleasure.event.print.RegistrationConfirmationXMLModel;
import de.garvirel.pleasure.util.pdf.TmpPDFGenerator;

import java.util.Collection;
import java.util.List;

public class ConfirmationAction extends AbstractEventAction {

  public ConfirmationAction() {
    super("Anmeldebestätigung");
  }

  public void perform(Collection<EventRegistrationReportModel> registrations) {
    getStatusListener().setStatusIndeterminate(true);

    // create xml model
    RegistrationConfirmationXMLModel xml = new RegistrationConfirmationXMLModel(registrations);

    // load style
    List<StyleModel> styles = ModelHelper.getServices().getStyleService().getStyles(StyleType.EVENT_REGISTRATION_CONFIRMATION);
    // When no such style exists, nothing is generated, and the XML is serialized only when a style
    // is found.
    if (styles.size() > 0) {
      String xsl = styles.iterator().next().getXsl();
      TmpPDFGenerator gen = new TmpPDFGenerator(xml.toXML(), xsl);
      gen.start();
    }
  }
}
