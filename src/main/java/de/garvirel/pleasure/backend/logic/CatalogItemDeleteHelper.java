/*
 * Deletes a catalog item after the user confirms it. The constructor starts the work, and the
 * customer count is shown in the dialog text. It finds the customers holding attributes from the
 * item or its children, strips those attributes with a progress monitor, then deletes the item,
 * refreshes the shared catalog tree and records an audit entry.
 */
package de.garvirel.pleasure.backend.logic;

import de.garvirel.pleasure.audit.Audit;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.customer.AttributeQuery;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.util.CustomerIterator;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.util.Collection;

/**
 * Deletes a catalog item after confirmation; run() is executed by the constructor.
 */
public class CatalogItemDeleteHelper
{
	
	/**
	 * @param catalogItemModel
	 */
	public CatalogItemDeleteHelper(CatalogItemModel catalogItemModel)
	{
		_catalogItemModel = catalogItemModel;
        run();
	}


    /**
     * runs the attribute deletion 
     */
    public void run() {
        
        //
        // REMOVE ATTRIBUTES IN CUSTOMERS 
        //
            
        Collection catalogItemIDs = CatalogTreeModel.sharedInstance().getChildrenIDsRecursive(_catalogItemModel);
        // Customers are matched by the item's name together with the IDs from
        // getChildrenIDsRecursive. The same ID collection is reused later to remove the
        // attributes.
        AttributeQuery attQuery = new AttributeQuery(_catalogItemModel.getName());
        attQuery.setCatalogItemIDs(catalogItemIDs);
        CustomerQueryList query = new CustomerQueryList();
        query.add(attQuery);
        CustomerSet set = query.perform();
        
        //
        // Show confirm sheet
        //
        
        StringBuffer sb = new StringBuffer();
        sb.append("Sind Sie sicher, dass Sie diese Klassifizierung l");
            sb.append("\u00f6"); sb.append("schen m");
        sb.append("\u00f6"); sb.append("chten?");
        sb.append("<br>");
        sb.append("<br>");
        // The count selects the wording: 0 gives "Keine Kunden", 1 gives the singular sentence,
        // and, for example, 3 gives "3 Kunden verwenden diese Klassifizierung."
        if (set.size() == 0) 
            sb.append("Keine Kunden verwenden diese Klassifizierung.");
        else if (set.size() == 1)
            sb.append("Ein Kunde verwendet diese Klassifizierung.");
        else {
            sb.append(set.size());
            sb.append(" Kunden verwenden diese Klassifizierung.");
        }
        
        // If the user declines, nothing is changed: neither the attributes nor the item.
        if (DialogFactory.showDeleteConfirmDialog(sb.toString())) {
            // The monitor is only created when customers are affected. Its maximum equals the
            // customer count, and the iterator reports its progress to it.
            if (set.size() > 0) {            
                WJProgressMonitor progmon = new WJProgressMonitor("Attribute löschen");
                progmon.setMaxValue(set.size());
                progmon.show();
                CustomerIterator customerIterator = new CustomerIterator(set);       
                customerIterator.setListener(progmon);
                while (customerIterator.hasNext())
                {
                    CustomerModel customer = customerIterator.next();
                    // Customer attributes are stripped first, before the item itself is deleted
                    // below.
                    customer.removeAttributesByCatalogItemID(catalogItemIDs);
                }
                progmon.close();
            }
            

            //
            // DELETE THE CATAGORY ITSELF
            //
            
            _catalogItemModel.delete();
            (CatalogTreeModel.sharedInstance()).refresh();
            
            // The audit call receives the model after its delete call and the tree refresh.
            Audit.deleted(_catalogItemModel);           
        }
    }

	// private
	private CatalogItemModel _catalogItemModel = null;
}
