/*
 * Toolbar action in the report window that is handed the report entry currently selected there.
 */
package de.garvirel.pleasure.catalog.report;

import de.garvirel.pleasure.backend.model.misc.impl.CatalogReportModelImpl;

import javax.swing.Action;

public interface CatalogReportAction extends Action
{

    public void setModel(CatalogReportModelImpl model);

}
