/*
 * Builds a customer set named "Import" from an XML export. The set is registered with the set
 * manager when processing starts. For each row, the Adr_ID value is looked up as an import
 * reference and the matching customer's ID is added. Rows with no matching customer are skipped.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.old;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.pleasure.plugin.impl.AbstractXMLImporter;

import org.dom4j.Element;

/**
 * Erstellt ein Set aus den Kunden der importierten Importreferenzen
 */
public class SetFromImportReference
    extends AbstractXMLImporter {
  private CustomerSet set;

  public SetFromImportReference() {
    // The set is created in the constructor, so one importer instance fills the same set across
    // all its rows.
    set = SetUtil.createCustomerSet("Import");
  }

  @Override
  public String getTitle() {
    return "Set aus ImportReferenz erstellen";
  }

  @Override
  protected boolean startProcessing() {
    SetUtil.getManager().add(set);
    return true;
  }

  @Override
  protected void processRow(Element row) {
    String importRef = getTrimmedValue(row, "Adr_ID");
    CustomerModel customer = getCustomerByImportRef(importRef);
    if (customer != null) {
      set.add(customer.getID());
    }
  }

}
