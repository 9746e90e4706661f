/*
 * Builds and owns the batch-history window: a table of BatchHistoryModel rows above a Cancel
 * button and a Rollback button. Selecting a row enables Rollback. After a confirmation dialog, a
 * RollbackRunner runs on this view's single background thread, so confirmed rollbacks queue one
 * after another. Double-clicking a row builds a new customer set from that batch's contacts and
 * procedures on a separate thread. The constructor creates and shows the frame, and closing only
 * hides it, so the controller can reuse the same instance through show().
 */
package de.garvirel.pleasure.assistent.batchhistory;

import de.garvirel.pleasure.backend.model.customer.ContactProxyModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureProxyModel;
import de.garvirel.pleasure.backend.model.global.BatchHistoryModel;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.gui.element.PleasureTable;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.ui.swing.WJToolBar;
import de.garvirel.ui.swing.WJWorkButton;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class BatchHistoryTableView
{
    private JFrame frame;
    private JTable table;
    private JPanel panel;

    private final BatchHistoryTableModel tableModel;
    private final Action cancelAction;
    private final Action rollbackAction;
    private final WJToolBar toolBar;
    private final WJWorkButton workButton;
    /**
     * Single-thread executor used by every rollback started from this window. A second confirmed
     * rollback waits until the first has finished.
     */
    private ExecutorService executor;

    public BatchHistoryTableView()
    {
        tableModel = new BatchHistoryTableModel();
        cancelAction = new CancelAction();
        rollbackAction = new RollbackAction();
        toolBar = new WJToolBar();
        workButton = new WJWorkButton();
        executor = Executors.newSingleThreadExecutor();

        // Must run after the fields above are set, because the buttons and the table are built
        // from cancelAction, rollbackAction and tableModel.
        buildGUI();
    }

    public JComponent getView()
    {
        return panel;
    }

    private void buildGUI()
    {
        // ** ButtonPanel **
        JButton cancelButton = new JButton(cancelAction);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(cancelButton);
        buttonPanel.add(new JButton(rollbackAction));
        // The 10-pixel top inset separates the button row from the table.
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));

        // ** Table **
        table = new PleasureTable();
        table.setModel(tableModel);
        table.addMouseListener(new DoubleClickListener()
            {
                public void doubleClicked(MouseEvent event)
                {
                    // rowAtPoint returns -1 when the click falls below the last row, and the check
                    // below then ignores it.
                    int rowIndex = table.rowAtPoint(event.getPoint());
                    if (rowIndex > -1)
                    {
                        final BatchHistoryModel model = tableModel.getValue(rowIndex);
                        if (model != null)
                        {
                            // Each double-click gets its own new single-thread executor, so
                            // building the set does not block the event thread.
                            Executors.newSingleThreadExecutor().execute(new Runnable()
                                {
                                    public void run()
                                    {
                                        // create new set containing all contacts and procedures:
                                        frame.setCursor(GUI.WAIT_CURSOR);

                                        // The set is named after the batch description. It gets
                                        // one add call for each contact's customer and one for
                                        // each procedure's customer.
                                        CustomerSet customerSet = SetUtil.createCustomerSet(model.getDescription());

                                        for (ContactProxyModel proxy : model.getContacts())
                                        {
                                            customerSet.add(proxy.getCustomerID());
                                        }

                                        for (ProcedureProxyModel proxy : model.getProcedures())
                                        {
                                            customerSet.add(proxy.getCustomerID());
                                        }

                                        // A batch with no contacts and no procedures leaves the
                                        // set empty, and an empty set is never registered with the
                                        // set manager.
                                        if (customerSet.size() > 0)
                                        {
                                            SetUtil.getManager().add(customerSet);
                                        }

                                        frame.setCursor(GUI.DEFAULT_CURSOR);
                                    }
                                });
                        }
                    }
                }
            });

        table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                    int rowIndex = table.getSelectedRow();
                    boolean enable = rowIndex > -1;
                    // Rollback is enabled only while a row is selected. The clearSelection call in
                    // setData therefore disables it again.
                    rollbackAction.setEnabled(enable);
                }
            });

        // These five calls need a model with at least five columns, because getColumn throws for
        // an index that is not present.
        table.getColumnModel().getColumn(0).setPreferredWidth(80);
        table.getColumnModel().getColumn(1).setPreferredWidth(80);
        table.getColumnModel().getColumn(2).setPreferredWidth(220);
        table.getColumnModel().getColumn(3).setPreferredWidth(120);
        table.getColumnModel().getColumn(4).setPreferredWidth(120);

        LinedScrollPane scrollPane = new LinedScrollPane(table);
        // The vertical scroll bar is always shown, so the table width does not change as rows are
        // added or removed.
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(20,20,20,20));

        panel.add(scrollPane, BorderLayout.CENTER);
        panel.add(buttonPanel, BorderLayout.SOUTH);

        // ** Frame **
        frame = new JFrame("Batch-Vorgänge");
        // Closing hides the frame instead of disposing it, so show() can make the same frame and
        // table visible again.
        frame.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        // With Cancel as the default button, pressing Enter hides the window.
        frame.getRootPane().setDefaultButton(cancelButton);
        frame.setContentPane(panel);
        frame.setSize(new Dimension(650, 500));
        AppUtilities.centerWindowOnScreen(frame);
        frame.setVisible(true);
    }

    public void setData(List<BatchHistoryModel> l)
    {
        // Clearing first fires the selection listener, which disables Rollback. A row index chosen
        // under the old data cannot then be rolled back against the new data.
        table.clearSelection();
        tableModel.setData(l);
    }

    public void show()
    {
        frame.setVisible(true);
    }

    private class CancelAction
        extends AbstractAction
    {
        private CancelAction()
        {
            super("Abbrechen");
        }

        public void actionPerformed(ActionEvent actionEvent)
        {
            // Only hides the frame. The table data and the executor stay as they are.
            frame.setVisible(false);
        }
    }

    private class RollbackAction
        extends AbstractAction
    {
        private RollbackAction()
        {
            super("Belege und Dokumente löschen");
            // Starts disabled, because nothing is selected yet.
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent actionEvent)
        {
            int rowIndex = table.getSelectedRow();
            if (rowIndex > -1)
            {
                BatchHistoryModel model = tableModel.getValue(rowIndex);
                if (model != null)
                {
                    // This modal dialog runs on the event thread. If the user declines, nothing
                    // further happens.
                    boolean doit = DialogFactory.showDeleteConfirmDialog("Sind Sie sicher, dass Sie diesen Vorgang rückgänging machen und damit alle verbundenen Dokumente löschen möchten?");
                    if (doit)
                    {
                        // The model is fixed here at click time, so a later table refresh cannot
                        // change which batch this task rolls back.
                        executor.execute(new RollbackRunner(model));
                    }
                }
            }
        }
    }
}
