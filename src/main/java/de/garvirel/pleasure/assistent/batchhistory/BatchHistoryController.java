/*
 * Opens one shared batch-history window from a menu action and keeps its table in step with the
 * batch-history service. ShowAction creates the controller on first use and keeps it in a static
 * field. The controller's service listener and show() both refill the table through
 * updateTableModel, which defers the work to the Swing event thread. show() builds the view only
 * once and then reuses it.
 */
package de.garvirel.pleasure.assistent.batchhistory;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.service.BatchHistoryService;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

public class BatchHistoryController
{
    /**
     * Shared by every ShowAction object, so all of them open the same controller and window.
     */
    private static BatchHistoryController instance;
    private BatchHistoryTableView view;
    private BatchHistoryService service;

    public BatchHistoryController()
    {
        service = ModelHelper.getServices().getBatchHistoryService();

        service.addModelChangeListener(new ModelChangeListener()
            {
                public void modelChanged(ModelChangeEvent e)
                {
                    updateTableModel();
                }
            });
    }

    public static class ShowAction
        extends AbstractAction
    {
        public ShowAction()
        {
            super("Batch-Vorgänge");
            // Checked once, when the action is built: the action is enabled only if the current
            // user's showOrder() is true.
            setEnabled(Application.getUser().showOrder());
        }

        public void actionPerformed(ActionEvent actionEvent)
        {
            if (instance == null)
            {
                instance = new BatchHistoryController();
            }
            instance.show();
        }
    }

    public void show()
    {
        if (view == null)
        {
            view = new BatchHistoryTableView();
        }
        updateTableModel();
        view.show();
    }

    private void updateTableModel()
    {
        // invokeLater makes this method return at once. Both the service read and the table update
        // then run later on the event dispatch thread, in the order the refreshes were requested.
        SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    view.setData(service.getAll());
                }
            });
    }
}
