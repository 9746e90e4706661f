/*
 * Runs the customer merge on its own thread. It opens ChooseCustomerDialog and blocks until the
 * user closes it; on OK it loads the destination customer and merges each other selected customer
 * into it. Each merged source is then deactivated, marked for deletion and saved, and the
 * destination is opened through CustomerLoader.
 */
package de.garvirel.pleasure.assistent.merge;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.logic.merge.MergeCustomers;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.mainwindow.CustomerLoader;
import de.garvirel.ui.swing.WJProgressMonitor;

import java.util.Collection;
import java.util.Iterator;

public class MergeThread extends Thread {

    private CustomerSet set;

    public MergeThread(CustomerSet customerSet) {
        this.set = customerSet;
    }

    @Override
    public void run() {
        ChooseCustomerDialog dialog = new ChooseCustomerDialog(set);
        dialog.show();

        if (dialog.getOption() == ChooseCustomerDialog.OK) {
            Long destinationCustomerID = dialog.getDestinationCustomerID();
            Collection<Long> customerIDs = dialog.getSelectedCustomers();

            // Applies the same rule the dialog uses to enable execute, so nothing runs without a
            // destination and at least one other customer.
            if (destinationCustomerID != null && customerIDs.size() > 1) {
                WJProgressMonitor monitor = new WJProgressMonitor(
                        Application.getResources().getString("mergingCustomers"));

                monitor.setMaxValue(set.size());
                monitor.show();

                CustomerModel destinationModel = PersistUtil.getInstance()
                        .loadCustomer(destinationCustomerID, false);

                // If the destination cannot be loaded, no source is touched and only the monitor
                // is closed.
                if (destinationModel != null) {
                    int i = 1;
                    Iterator<Long> iterator = customerIDs.iterator();
                    while (iterator.hasNext()) {
                        // The counter advances for every ID, including the destination and sources
                        // that fail to load. With three selected IDs the status reaches 3.
                        monitor.setStatus(i++);
                        Long id = iterator.next();

                        // The destination is also in the selected set and must not be merged into
                        // itself.
                        if (!id.equals(destinationCustomerID)) {
                            CustomerModel model = PersistUtil.getInstance()
                                    .loadCustomer(id, false);
                            if (model == null) {
                                continue;
                            }
                            monitor.setStatus(model.getName());

                            MergeCustomers merge = new MergeCustomers();
                            merge.setDestination(destinationModel);
                            merge.setSource(model);
                            merge.merge();

                            // The source is deactivated and marked for deletion only after merge
                            // has returned, then saved.
                            model.setActive(false);
                            model.setMarkedForDelete(true);
                            model.save();
                        }
                    }

                    new CustomerLoader(destinationModel.getID());
                }

                monitor.close();
            }
        }
    }
}
