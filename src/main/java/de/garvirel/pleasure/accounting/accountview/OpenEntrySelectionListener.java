/*
 * Callback for the selected open entry; the shown implementation treats null as no selection.
 */
package de.garvirel.pleasure.accounting.accountview;

import de.garvirel.pleasure.accounting.openentry.OpenEntryModel;

public interface OpenEntrySelectionListener {

  void openEntrySelected(OpenEntryModel entry);

}
