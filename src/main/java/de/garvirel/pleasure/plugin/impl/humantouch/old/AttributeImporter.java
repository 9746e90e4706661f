/*
 * Import pass that tags customers with catalog items read from one column of the XML rows. The
 * first row decides which of four columns the file carries, and a root catalog item named after
 * that column is created and saved. Each row's value is looked up as a catalog item by name,
 * created under the root if missing, and linked through a new saved attribute to the customer
 * found by Adr_ID. startProcessing clears both fields, so detection and the root are redone each
 * time it runs.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.old;

import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.pleasure.plugin.impl.AbstractXMLImporter;

import org.dom4j.Element;

public class AttributeImporter extends AbstractXMLImporter
{
	private CatalogItemModel	_rootItem;

	private String						_fieldname	= null;

	public String getTitle()
	{
		return "ht: Klassifizierung";
	}

	protected boolean startProcessing()
	{
		_fieldname = null;
		_rootItem = null;
		return true;
	}

	protected void processRow(final Element row)
	{
		// detect which column this import file carries
		if (_fieldname == null)
		{
			// Checked in this order, so a row carrying several of these columns uses the first one
			// found; if none is present the field stays null and detection is tried again on the
			// next row.
			if (getValue(row, "Eigenschaft") != null)
			{
				_fieldname = "Eigenschaft";
			}
			else if (getValue(row, "Verteiler") != null)
			{
				_fieldname = "Verteiler";
			}
			else if (getValue(row, "Projekt") != null)
			{
				_fieldname = "Projekt";
			}
			else if (getValue(row, "Bestand") != null)
			{
				_fieldname = "Bestand";
			}
		}

		// The root is named after the detected column and created once per run.
		if (_rootItem == null)
		{
			_rootItem = CatalogTreeModel.sharedInstance().create();
			_rootItem.setName(_fieldname);
			_rootItem.save();
		}

		final String importRef = getTrimmedValue(row, "Adr_ID");
		final String name = getTrimmedValue(row, _fieldname);

		if (name != null)
		{
			final CustomerModel customer = getCustomerByImportRef(importRef);
			if (customer != null && name != null)
			{
				CatalogItemModel item = CatalogTreeModel.sharedInstance()
						.getItemByName(name);
				// An item found by name is reused wherever it sits; only a name with no match
				// creates a new child of this run's root.
				if (item == null)
				{
					log.info("creating catalogitem for " + name);
					item = CatalogTreeModel.sharedInstance().create();
					item.setParent(_rootItem);
					item.setName(name);
					item.save();
				}
				// No check for an existing attribute is made here, so each matching row adds one
				// attribute.
				final AttributeModel att = customer.createAttribute();
				att.setCatalogItem(item);
				att.save();
			}
		}
	}
}
