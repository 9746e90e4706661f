/*
 * Builds the panel that holds the procedures table on the table model passed in by the controller,
 * with the procedure renderer registered for the ProcedureModel column class. Double-clicking a
 * row sets the main frame to that procedure's customer before asking it to show the procedure
 * itself.
 */
package de.garvirel.pleasure.mainwindow.activityrecord.view.procedures;

import de.garvirel.pleasure.application.AccessService;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.gui.element.PleasureTable;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.ui.swing.ProgressPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;

public class ProceduresListView
{
    private JPanel panel=new JPanel();
    private JTable table;

    private ProgressPanel progressPanel=new ProgressPanel();

    private ProcedureTableCellRenderer cellRenderer=new ProcedureTableCellRenderer();
    private AccessService accessService=Application.getAccessService();

    public ProceduresListView(final ProcedureTableModel model)
    {
        table=new PleasureTable();
        table.setModel(model);
        // This one registration covers all three columns, because the model reports ProcedureModel
        // for each of them.
        table.setDefaultRenderer(ProcedureModel.class,cellRenderer);
        // Preferred widths for the number, date and amount columns, in that order.
        table.getColumnModel().getColumn(0).setPreferredWidth(70);
        table.getColumnModel().getColumn(1).setPreferredWidth(50);
        table.getColumnModel().getColumn(2).setPreferredWidth(80);

        table.addMouseListener(new DoubleClickListener()
        {
            @Override
            public void doubleClicked(MouseEvent e)
            {
                int row=table.rowAtPoint(e.getPoint());
                // rowAtPoint returns -1 for a click below the last row, and getProcedureModel
                // would fail on that index.
                if (row<0) return;
                ProcedureModel procedure=model.getProcedureModel(row);
                System.out.println("procedure: "+procedure.getSerialNumber());

                Application.getMainFrame().setModel(procedure.getCustomer());
                Application.getMainFrame().show(procedure);
            }
        });

        progressPanel.setLayout(new BorderLayout());
        progressPanel.add(new LinedScrollPane(table),BorderLayout.CENTER);
        progressPanel.setOpaque(false);

        panel.setLayout(new BorderLayout());
        panel.add(new LinedScrollPane(table),BorderLayout.CENTER);
        panel.setOpaque(false);
        // Gives the surrounding layout a 250 by 250 preferred size for this panel.
        panel.setPreferredSize(new Dimension(250,250));
    }

    public void setProgressVisible(boolean visible)
    {
    }

    public JComponent getView() { return panel; }
}
