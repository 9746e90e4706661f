/*
 * Runs the single window that lists the catalog report tree and offers actions on the selected
 * entry. ShowAction creates the controller on first use and reuses it until the window's close box
 * discards it; the close button only hides the frame. Selecting an entry enables every toolbar
 * action and hands it that entry. The two built-in actions look up the matching catalog item and,
 * on a background thread, query matching customers or persons and add the result as a set to the
 * set manager. Plugin actions join the same toolbar and receive the same selection.
 */
package de.garvirel.pleasure.catalog.report;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.backend.model.misc.impl.CatalogReportModelImpl;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.PersonQueryList;
import de.garvirel.pleasure.backend.query.customer.AttributeQuery;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.set.PersonSet;
import de.garvirel.pleasure.catalog.CatalogTreeModel;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.ui.swing.WJToolBar;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class CatalogReportController
{

    /**
     * Shared controller; null before the first show and again after the window is closed with its
     * close box.
     */
    private static CatalogReportController instance;

    private JFrame frame;

    private CatalogReportTreeView view;

    /**
     * The refresh button replaces this with a newly built model, so it points at the model the
     * view shows.
     */
    CatalogReportTreeModel treeModel;

    public static class ShowAction extends AbstractAction
    {
        public ShowAction()
        {
            super("Klassifizierungen");
        }

        public void actionPerformed(ActionEvent actionEvent)
        {
            // A null instance means none exists yet or the last window was closed, so a fresh
            // controller with a newly loaded tree model is built.
            if (instance == null)
            {
                instance = new CatalogReportController();
            }
            instance.show();
        }
    }

    /**
     * Field initializers run before the constructor body, so this set exists when the selection
     * listener and the toolbar setup below use it.
     */
    private Collection<CatalogReportAction> toolbarActions = new HashSet<CatalogReportAction>();

    private CatalogReportController()
    {
        treeModel = new CatalogReportTreeModel();

        view = new CatalogReportTreeView(treeModel);
        view.setCellRenderer(new CatalogReportCellRenderer());
        view.addSelectionListener(new CatalogReportTreeSelectionListener() {
            public void catalogItemSelected(CatalogReportModelImpl item) {
                // A cleared selection disables every action and passes them null, so the built-in
                // actions cannot be started from their buttons without a model.
                boolean enable = item != null;
                for (CatalogReportAction action : toolbarActions)
                {
                    action.setEnabled(enable);
                    action.setModel(item);
                }
            }
        });

        JButton closeButton = new JButton(new AbstractAction("Schließen") {
            public void actionPerformed(ActionEvent e)
            {
                // Only hides the window; the controller and its tree stay, so the next show
                // returns the same state.
                frame.setVisible(false);
            }
        });

        JButton refreshButton = new JButton(new AbstractAction("Aktualisieren") {
            public void actionPerformed(ActionEvent e)
            {
                // Rebuilds the report data from scratch and swaps it into the existing view.
                treeModel = new CatalogReportTreeModel();
                view.setModel(treeModel);
            }
        });

        JPanel buttonPanel = new JPanel(new BorderLayout(4,4));
        buttonPanel.add(refreshButton,BorderLayout.WEST);
        buttonPanel.add(closeButton,BorderLayout.EAST);

        WJToolBar toolbar = new WJToolBar();

        ShowSetCustomerAction customerSetAction = new ShowSetCustomerAction();
        toolbarActions.add(customerSetAction);
        toolbar.add(createToolbarButton(customerSetAction));

        ShowSetPersonAction personSetAction = new ShowSetPersonAction();
        toolbarActions.add(personSetAction);
        toolbar.add(createToolbarButton(personSetAction));

        for (CatalogReportAction action : Application.getPluginHandler().getContext().getCatalogReportActions())
        {
            toolbar.add(createToolbarButton(action));
            toolbarActions.add(action);
        }

        JPanel contentPanel = new JPanel(new BorderLayout());
        contentPanel.add(view.getView(),BorderLayout.CENTER);
        contentPanel.add(toolbar.getView(), BorderLayout.NORTH);
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);
        contentPanel.setBorder(BorderFactory.createEmptyBorder(5,10,5,10));

        frame = new JFrame("Auswertung der Klassifizierungen");
        frame.setContentPane(contentPanel);
        frame.pack();

        // Closing is handled by the listener below, which hides the frame and also drops the
        // shared instance.
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                // Dropping the instance makes the next ShowAction build a new controller,
                // reloading both the report and the plugin actions.
                instance = null;
                frame.setVisible(false);
            }
        });
        AppUtilities.centerWindowOnScreen(frame);
    }

    private JButton createToolbarButton(Action a)
    {
        JButton button = new JButton(a);
        button.setOpaque(false);
        // A client property that some look-and-feels read to choose the button's shape; the others
        // ignore it.
        button.putClientProperty("JButton.buttonType", "roundRect");
        button.setFont(GUI.SMALL_LABEL_FONT);
        return button;
    }

    private void show()
    {
        frame.setVisible(true);
    }

    private class ShowSetCustomerAction extends AbstractAction implements CatalogReportAction
    {
        private CatalogReportModelImpl model;

        private ShowSetCustomerAction()
        {
            putValue(Action.NAME, "Kunden-Set");
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e)
        {
            // Maps the report entry back to the catalog item with the same ID; if no such item
            // exists, nothing happens.
            CatalogItemModel item = CatalogTreeModel.sharedInstance().getItemByID(model.getID());
            if (item != null)
            {
                // The search runs on its own thread, so the query does not block the event
                // dispatch thread.
                Executors.newSingleThreadExecutor().execute(new SearchCustomerRunnable(item));
            }
        }

        public void setModel(CatalogReportModelImpl m)
        {
            this.model = m;
        }
    }

    private class ShowSetPersonAction extends AbstractAction implements CatalogReportAction
    {
        private CatalogReportModelImpl model;

        private ShowSetPersonAction()
        {
            putValue(Action.NAME, "Ansprechpartner-Set");
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent e)
        {
            CatalogItemModel item = CatalogTreeModel.sharedInstance().getItemByID(model.getID());
            if (item != null)
            {
                Executors.newSingleThreadExecutor().execute(new SearchPersonRunnable(item));
            }
        }

        public void setModel(CatalogReportModelImpl m)
        {
            this.model = m;
        }
    }

    private class SearchPersonRunnable implements Runnable
    {
        private CatalogItemModel model;

        private SearchPersonRunnable(CatalogItemModel model) {
            this.model = model;
        }

        public void run()
        {
            // Queries by the item's name and by the IDs that getChildrenIDsRecursive returns for
            // the item. The resulting person set is then added to the set manager from this
            // background thread.
            AttributeQuery query = new AttributeQuery(model.getName());
            query.setCatalogItemIDs(CatalogTreeModel.sharedInstance().getChildrenIDsRecursive(model));
            query.setType(AttributeQuery.TYPE_MATCHING_PERSON);

            PersonQueryList queries = new PersonQueryList();
            queries.add(query);

            PersonSet set = queries.perform();
            SetUtil.getManager().add(set);
        }
    }

    private class SearchCustomerRunnable implements Runnable
    {
        private CatalogItemModel model;

        private SearchCustomerRunnable(CatalogItemModel model) {
            this.model = model;
        }

        public void run()
        {
            // Builds the attribute query like the person search but runs it through a customer
            // query list, so a customer set is added to the set manager.
            AttributeQuery query = new AttributeQuery(model.getName());
            query.setCatalogItemIDs(CatalogTreeModel.sharedInstance().getChildrenIDsRecursive(model));
            query.setType(AttributeQuery.TYPE_MATCHING_PERSON);

            CustomerQueryList queries = new CustomerQueryList();
            queries.add(query);

            CustomerSet set = queries.perform();
            SetUtil.getManager().add(set);
        }
    }
}
