/*
 * Undoes a recorded batch. It deletes each contact the batch lists, then each procedure together
 * with the procedure's linked invoice and receipt accounting data, and finally the batch record
 * itself. A progress monitor sized to the combined count shows each step. For every document, the
 * proxy is removed from the batch and the batch saved before the document is deleted, so the
 * stored batch never still lists a document that is already gone.
 */
package de.garvirel.pleasure.assistent.batchhistory;

import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.ContactProxyModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureProxyModel;
import de.garvirel.pleasure.backend.model.global.BatchHistoryModel;
import de.garvirel.pleasure.backend.persistence.AccountingTools;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.ui.swing.WJProgressMonitor;
import de.garvirel.util.WJResources;

import java.util.HashSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RollbackRunner
    implements Runnable
{
    private Log log = LogFactory.getLog(getClass());
    private BatchHistoryModel model;

    public RollbackRunner(BatchHistoryModel model)
    {
        this.model = model;
    }

    public void run()
    {
        // Logged at warn level, like each later deletion, so a rollback leaves a trace in the log.
        log.warn("rolling back from batchhistory (ID: " + model.getID() + ") " + model.getDescription());

        // For example, 3 contacts and 2 procedures give a maximum of 5, and iterator runs from 0
        // to 4.
        int documentCount = model.getContacts().size() + model.getProcedures().size();

        WJProgressMonitor monitor = new WJProgressMonitor("Batch rückgängig machen", WJResources.getLoader().getIcon("images/dialog/database_32.png"));
        monitor.setMaxValue(documentCount);
        monitor.show();

        int iterator = 0;

        AccountingTools accountingTools = new AccountingTools();

        // The loop walks a copy, because its body removes proxies from the model's own collection.
        // The HashSet also handles duplicate proxies, by equals, only once, in no fixed order.
        for (ContactProxyModel proxy : new HashSet<ContactProxyModel>(model.getContacts()))
        {
            ContactModel contact = PersistUtil.getInstance().loadContact(proxy.getID());
            log.warn("deleting contact " + contact.getID() + " " + contact.getDate());

            model.getContacts().remove(proxy);
            model.save();

            contact.delete();

            // The status is set to the number of items finished before this one. With 5 items, the
            // bar therefore reaches 4 before the monitor closes.
            monitor.setStatus(iterator);
            monitor.setStatus("L\u00f6schen von Brief/Fax/E-Mail " + contact.getID());
            iterator++;
        }

        for (ProcedureProxyModel proxy : new HashSet<ProcedureProxyModel>(model.getProcedures()))
        {
            ProcedureModel procedure = PersistUtil.getInstance().loadProcedure(proxy.getID());

            // delete linked accounting data:
            accountingTools.deleteInvoiceReceipt(procedure);

            log.warn("deleting procedure " + procedure.getID() + " " + procedure.getDate());

            model.getProcedures().remove(proxy);
            model.save();

            procedure.delete();

            monitor.setStatus(iterator);
            monitor.setStatus("L\u00f6schen von Vorgang " + procedure.getSerialNumber());
            iterator++;
        }

        monitor.close();

        // The batch record is deleted only after every listed document has been processed and the
        // monitor has closed.
        model.delete();
    }
}
