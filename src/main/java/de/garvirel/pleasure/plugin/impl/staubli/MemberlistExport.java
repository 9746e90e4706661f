/*
 * Produces a PDF member list for one event catalog item. run loads a style and a data model
 * description by fixed IDs, queries every person with an attribute of the event item and sorts
 * them. It feeds them to the export Builder, which builds a dom4j XML document in default-person
 * mode and reports progress to the monitor. The event's catalog path and optional description go
 * into the document's meta element, and TmpPDFGenerator receives the XML together with the style's
 * XSL.
 */
package de.garvirel.pleasure.plugin.impl.staubli;

import de.garvirel.pleasure.assistent.export.builder.Builder;
import de.garvirel.pleasure.assistent.export.builder.mode.ExportModeDefaultPerson;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.model.global.DataModelDescription;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.query.PersonQueryList;
import de.garvirel.pleasure.backend.query.customer.AttributeQuery;
import de.garvirel.pleasure.backend.set.PersonSet;
import de.garvirel.pleasure.catalog.CatalogTreePath;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.util.pdf.TmpPDFGenerator;
import de.garvirel.ui.swing.WJProgressMonitor;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * This class creates the member list of an event as PDF.<br/>
 * 
 */

public class MemberlistExport implements Runnable {

  private WJProgressMonitor monitor = new WJProgressMonitor(
          "Teilnehmerliste erstellen");
  
  private CatalogItemModel eventCatalogItemModel;
  
  /**
   * Constructor.
   */
  public MemberlistExport(CatalogItemModel item) {
    eventCatalogItemModel = item;
  }

  /**
   * Runnable.<br/>
   */
  @Override
  public void run() {
    // Both lookups happen before the monitor is shown; since the style is checked first, only its
    // message appears when both are missing.
    StyleModel style = ModelHelper.getServices().getStyleService().getByID(40);
    DataModelDescription dataModel = ModelHelper.getServices().getDataModelService().getByID(10);
    if (style == null) {
      DialogFactory.showCautionDialog("Fehlender Stil",
              "Der nötige Stil für die Teilnehmer-Liste konnte nicht gefunden" +
              " werden.");
    }
    else {
      if (dataModel == null) {
        DialogFactory.showCautionDialog("Fehlendes Datenmodell",
                "Das nötige Datenmodell für die Teilnehmer-Liste konnte nicht" +
                " gefunden werden.");
      }
      else {
        // show progress monitor
        monitor.show();
        // build queries
        AttributeQuery query = new AttributeQuery(
                this.eventCatalogItemModel.getName());
        // Restricts the person query to persons carrying an attribute of this event item.
        query.setCatalogItemID(this.eventCatalogItemModel.getID());
        PersonQueryList ql = new PersonQueryList();
        ql.add(query);
        // execute query
        PersonSet set = ql.perform();
        // An empty result shows a message and closes the monitor without building any XML.
        if (set.size() == 0) {
          // show message dialog
          DialogFactory
                  .showInfoDialog("Keine Personen gefunden",
                  "Es konnten keine Personen zum Export gefunden" +
                  " werden.");
          monitor.close();
        }
        else {
          // export
          set.sort();
          // The Builder is configured from the data model's XML, and the monitor receives its
          // status updates during process.
          Builder builder = new Builder(dataModel.getXMLData());
          builder.setMode(new ExportModeDefaultPerson());
          builder.setStatusListener(monitor);
          builder.process(set, 1);
          Document xmlDocument = builder.getXML();
          // add meta information/title for footer
					Element meta = xmlDocument.getRootElement()
							.element("meta");
					// Without a meta element the document is passed on unchanged, with no title or
					// description for the footer.
					if (meta != null) {
						// The title is the item's path in the catalog tree as a string, not just
						// its name.
						CatalogTreePath path = CatalogTreePath.createPathFor(this.eventCatalogItemModel);
						meta.addElement("title").setText(path.toString());
						
						// add description
						if (this.eventCatalogItemModel.getDescription() != null) {
							meta.addElement("description").setText(this.eventCatalogItemModel.getDescription());
						}
					}
          
          TmpPDFGenerator w = new TmpPDFGenerator(xmlDocument.asXML(),
                  style.getXsl());
          w.start();
          // The monitor closes right after start is called.
          monitor.close();
        }
      }
    }
  }

}
