package de.garvirel.pleasure.catalog.report;

import de.garvirel.pleasure.backend.model.misc.impl.CatalogReportModelImpl;

/**
 * The interface for the listener which wants to be notified on selection.
 * 
 */
public interface CatalogReportTreeSelectionListener {

	/**
	 * Called with the newly selected report, or null when the selection is cleared.
	 */
	public void catalogItemSelected(CatalogReportModelImpl item);

}
