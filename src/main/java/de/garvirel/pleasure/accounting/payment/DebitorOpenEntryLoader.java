/*
 * Feeds OpenEntryLoader with the entries AccountingTools holds for one debitor number. The number
 * is fixed at construction and is passed to the lookup, unchecked, on each call to loadEntries.
 */
package de.garvirel.pleasure.accounting.payment;

import de.garvirel.pleasure.accounting.openentry.OpenEntryLoader;
import de.garvirel.pleasure.backend.model.misc.DebitorEntryModel;
import de.garvirel.pleasure.backend.persistence.AccountingTools;

import java.util.Collection;

/**
 * Laedt alle OPs eines bestimmten Debitors
 */
public class DebitorOpenEntryLoader extends OpenEntryLoader {

  private AccountingTools tools = new AccountingTools();
  private Integer debitor;
  
  public DebitorOpenEntryLoader(Integer debitor) {
    this.debitor = debitor;
  }

  @Override
  protected Collection<DebitorEntryModel> loadEntries() {
    return tools.getDebitorEntries(debitor);
  }

}
