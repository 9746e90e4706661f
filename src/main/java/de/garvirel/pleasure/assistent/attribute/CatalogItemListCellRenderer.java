/*
 * Renders each catalog item in the list in two rows: its name on top and its catalog tree path
 * below. Values are cast without a check, so the list must hold only catalog items.
 */
package de.garvirel.pleasure.assistent.attribute;

import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.catalog.CatalogTreePath;
import de.garvirel.pleasure.gui.renderer.TwoRowListCellRenderer;

public class CatalogItemListCellRenderer
extends TwoRowListCellRenderer
{
	public String getMainLabelText(Object value)
	{
		CatalogItemModel model = (CatalogItemModel)value;
		return model.getName();
	}
	
	public String getSubLabelText(Object value)
	{
		CatalogTreePath path = CatalogTreePath.createPathFor((CatalogItemModel)value);
		return path.toString();
	}
}
