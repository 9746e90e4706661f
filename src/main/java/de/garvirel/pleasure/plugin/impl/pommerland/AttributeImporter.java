/*
 * Attaches classification attributes to customers that were imported earlier. The first row that
 * carries one of the tags Eigenschaft, Verteiler, Projekt or Bestand fixes which tag is read for
 * all later rows, and a root catalog item named after that tag is saved at once. Each row's value
 * then becomes a child catalog item, created once per distinct value. The customer found through
 * the row's Adr_ID import reference gets an attribute pointing to that item. New items and
 * attributes collect in one transaction, which is stored in batches and again at the end.
 */
package de.garvirel.pleasure.plugin.impl.pommerland;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.customer.ImportRefQuery;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.pleasure.plugin.impl.AbstractXMLImporter;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

public class AttributeImporter extends AbstractXMLImporter
{
    /**
     * Created on the first row and saved directly, outside the transaction.
     */
    private CatalogItemModel _rootItem;
    private String _fieldname = null;
    private Transaction transaction;
    /**
     * Catalog items by value, so rows with the same value share one item; cleared in
     * finishProcessing.
     */
    private HashMap<String, CatalogItemModel> itemMap = new HashMap<String, CatalogItemModel>();


    public String getTitle()
    {
        return "pommerland: Klassifizierung";
    }

    protected boolean startProcessing()
    {
        transaction = new Transaction();
        return true;
    }

    /**
     * Stores whatever is still pending, then resets the per-run state so that the next run detects
     * its tag and root item again.
     */
    protected void finishProcessing()
    {
        transaction.store();
        itemMap.clear();
        _rootItem = null;
        _fieldname = null;
    }

    protected void processRow(Element row)
    {
        // Each row is probed until one carries a recognized tag. The order sets precedence, so a
        // row holding both Eigenschaft and Projekt uses Eigenschaft.
        if (_fieldname == null)
        {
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

        if (_rootItem == null)
        {
            _rootItem = CatalogTreeModel.sharedInstance().create();
            _rootItem.setName(_fieldname);
            _rootItem.save();
        }
        String importRef = getTrimmedValue(row, "Adr_ID");
        String name = _fieldname == null ? null : getTrimmedValue(row, _fieldname);
        // A row whose value is blank or missing, or whose customer is not found, adds nothing.
        if (StringUtils.isNotBlank(name))
        {
            CustomerModel customer = getCustomerByImportRef(importRef);
            if (customer == null)
                return;
            if (name == null)
                return;
            else
            {
                CatalogItemModel item = itemMap.get(name);
                if (item == null)
                {
                    log.info("creating catalogitem for " + name);
                    item = CatalogTreeModel.sharedInstance().create();
                    item.setParent(_rootItem);
                    item.setName(name);
                    transaction.add(item);
                    itemMap.put(name, item);
                    System.out.println(customer.getName() + "   -   " + name);
                }
                AttributeModel att = customer.createAttribute();
                att.setCatalogItem(item);
                transaction.add(att);

                // Stores early once the transaction holds more than 1000 objects; the remaining
                // objects are stored in finishProcessing.
                if (transaction.size() > 1000)
                    transaction.store();
            }
        }
    }

    /**
     * Finds a customer by import reference. With no match it prints a message and returns null;
     * with several matches it takes the first one the set's iterator yields.
     */
    protected CustomerModel getCustomerByImportRef(String importRef)
    {
        ImportRefQuery q = new ImportRefQuery();
        q.setText(importRef);
        CustomerQueryList query = new CustomerQueryList();
        query.add(q);
        CustomerSet set = query.perform();
        if (set == null || set.size() == 0)
        {
            System.out.println("kein Kunde gefunden zu ImportRef: " + importRef);
        }
        else
        {
            return ModelHelper.getCustomer(set.iterator().next());
        }
        return null;
    }


    /**
     * Trimmed text of the named child element, or null when the row has no such element.
     */
    protected String getTrimmedValue(Element row, String s)
    {
        Element e = row.element(s);
        if (e != null)
            return e.getTextTrim();
        else
            return null;
    }
}
