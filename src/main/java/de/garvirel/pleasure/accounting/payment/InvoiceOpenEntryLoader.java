/*
 * Selects entries by invoice number instead of by debitor. PaymentController.verify builds one of
 * these for each imported payment and treats a result of exactly one entry as a match.
 */
package de.garvirel.pleasure.accounting.payment;

import de.garvirel.pleasure.accounting.openentry.OpenEntryLoader;
import de.garvirel.pleasure.backend.model.misc.DebitorEntryModel;
import de.garvirel.pleasure.backend.persistence.AccountingTools;

import java.util.Collection;

/**
 * Laedt die OPs zu einer Rechnungsnummer
 */
public class InvoiceOpenEntryLoader extends OpenEntryLoader {

  private AccountingTools tools = new AccountingTools();
  private String invoiceNumber;
  
  public InvoiceOpenEntryLoader(String invoiceNumber) {
    this.invoiceNumber = invoiceNumber;
  }

  @Override
  protected Collection<DebitorEntryModel> loadEntries() {
    return tools.getDebitorEntriesByInvoiceNumber(invoiceNumber);
  }

}
