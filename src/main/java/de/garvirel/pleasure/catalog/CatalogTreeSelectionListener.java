/*
 * Callback that receives the full set of catalog items selected after each change.
 */
package de.garvirel.pleasure.catalog;

import de.garvirel.pleasure.backend.model.global.CatalogItemModel;

import java.util.Set;

public interface CatalogTreeSelectionListener
{

    public void catalogItemsSelected(Set<CatalogItemModel> items);

}
