/*
 * Assembles the activity table panel: a toolbar above a scrolling table of ActivityRecordModel
 * rows. The toolbar buttons are ProxyActions created without a target, and the owner plugs in the
 * real add, duplicate, delete and timer actions through the setters, the table model through
 * setModel, and a SelectionListener that receives the selected records on each selection change.
 * Double-clicking a row opens an editor for its record, and printing hands all rows to a single
 * background thread.
 */
package de.garvirel.pleasure.project.view.activitytable;

import de.garvirel.pleasure.backend.model.customer.ActivityRecordModel;
import de.garvirel.pleasure.editor.customer.ActivityRecordEditor;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.gui.element.PleasureTable;
import de.garvirel.pleasure.project.view.ProxyAction;
import de.garvirel.pleasure.project.view.activitytable.print.ActivityRecordsPrinter;
import de.garvirel.pleasure.project.view.activitytable.renderer.ActivityDateRenderer;
import de.garvirel.pleasure.project.view.activitytable.renderer.ActivityDoubleRenderer;
import de.garvirel.pleasure.project.view.activitytable.renderer.ActivityNumberRenderer;
import de.garvirel.pleasure.project.view.activitytable.renderer.ActivityStringRenderer;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.ui.swing.WJToolBar;
import de.garvirel.ui.swing.WJWorkButton;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ActivityTableView {
    
    private JPanel panel = new JPanel();
    
    private JTable table = new PleasureTable();
    private ActivityTableModel tableModel;
    
    private WJToolBar toolBar = new WJToolBar();
    private ProxyAction addAction = new ProxyAction(null, WJResources.getLoader().getIcon("images/toolbar2/add.png"), "Neu");
    private ProxyAction dublicateAction = new ProxyAction(null, WJResources.getLoader().getIcon("images/toolbar2/duplicate.png"), "Duplizieren");
    private ProxyAction deleteAction = new ProxyAction(null, WJResources.getLoader().getIcon("images/toolbar2/trash.png"), "Löschen");
    private ProxyAction timerAction = new ProxyAction(null, WJResources.getLoader().getIcon("images/toolbar/alarm_16.png"), "Stopp-Uhr");
    private WJWorkButton workButton = new WJWorkButton();
    /**
     * One worker thread runs print jobs in submission order, keeping printing off the Swing event
     * thread.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    
    private SelectionListener listener;
    

    public ActivityTableView() {
        
        // Several separate ranges can be selected at once, so getSelectedModels may return many
        // records.
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
        // Renderers are chosen by the class each column reports from ActivityTableModel, so column
        // 7 (Double) gets the double renderer and column 5 (Number) the number renderer.
        table.setDefaultRenderer(String.class, new ActivityStringRenderer());
        table.setDefaultRenderer(Date.class, new ActivityDateRenderer());
        table.setDefaultRenderer(Double.class, new ActivityDoubleRenderer());
        table.setDefaultRenderer(Number.class, new ActivityNumberRenderer());
        
        buildGUI();
    }
    
    
    public void setAddAction(final Action action) {
        
        addAction.setAction(action);
    }
    
    
    public void setDuplicateAction(final Action action) {
        
        dublicateAction.setAction(action);
    }
    
    
    public void setDeleteAction(final Action action) {
        
        deleteAction.setAction(action);
    }
    
    
    public void setTimerAction(final Action action) {
        
        timerAction.setAction(action);
    }


    /**
     * Column widths are set after setModel because JTable rebuilds its columns from a new model by
     * default, which drops earlier widths; the indices assume the nine-column ActivityTableModel.
     * Call this before printing is possible, since PrintAction reads tableModel.
     */
    public void setModel(final ActivityTableModel m) {
        
        this.tableModel = m;
        table.setModel(tableModel);

        table.getColumnModel().getColumn(0).setPreferredWidth(60);
        table.getColumnModel().getColumn(1).setPreferredWidth(30);
        table.getColumnModel().getColumn(2).setPreferredWidth(70);
        table.getColumnModel().getColumn(3).setPreferredWidth(80);
        table.getColumnModel().getColumn(4).setPreferredWidth(150);
        table.getColumnModel().getColumn(5).setPreferredWidth(50);
        table.getColumnModel().getColumn(6).setPreferredWidth(35);
        table.getColumnModel().getColumn(7).setPreferredWidth(50);
        table.getColumnModel().getColumn(8).setPreferredWidth(25);
    }
    
    
    public void addWorkButtonAction(final Action action) {
        
        workButton.add(action);
    }

    
    /**
     * Only one listener is kept; a later call replaces the earlier one, and null turns
     * notification off.
     */
    public void setSelectionListener(SelectionListener l) {
        
        listener = l;
    }
    
    
    public JComponent getComponent() {
        
        return panel;
    }
    
    
    protected void updateView() {
    }


    /**
     * Collects the records of every selected row into a new set on each call; no selection gives
     * an empty set.
     */
    public Collection<ActivityRecordModel> getSelectedModels() {
        
        Collection<ActivityRecordModel> selectedModels = new HashSet<ActivityRecordModel>();
        
        int[] selectedRows = table.getSelectedRows();
        
        for (int index : selectedRows) {
            
            if (index > -1) {
                
                selectedModels.add(tableModel.getValue(index));
            }
        }
            
        return selectedModels;
    }
    
    
    private void buildGUI() {
        
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            
            public void valueChanged(ListSelectionEvent e) {
                
                // getSelectedRow returns -1 when nothing is selected, which disables delete and
                // duplicate; any selected row enables both.
                int rowIndex = table.getSelectedRow();
                boolean enable = rowIndex > -1;
                
                deleteAction.setEnabled(enable);
                dublicateAction.setEnabled(enable);
                
                // Every selection event, including intermediate ones while the mouse drags, sends
                // a fresh set of selected records.
                if (listener != null) listener.selectionChanged(getSelectedModels());
            }
        });
        
        table.addMouseListener(new DoubleClickListener() {
            
            public void doubleClicked(MouseEvent event) { 
                
                // rowAtPoint gives -1 for a click below the last row, which opens nothing.
                int rowIndex = table.rowAtPoint(event.getPoint());
                
                if (rowIndex > -1) {
                    
                    ActivityRecordModel model = tableModel.getValue(rowIndex);
                    new ActivityRecordEditor(model);
                }
            }
        });

        // Add and duplicate go in as one group, then delete, timer and print between separators,
        // with the work button placed after the glue.
        Action[] ag = {addAction, dublicateAction};
        toolBar.add(ag);
        toolBar.addSeparator();
        toolBar.add(deleteAction);
        toolBar.addSeparator();
        toolBar.add(timerAction);
        toolBar.addSeparator();
        toolBar.add(new PrintAction());
        toolBar.addGlue();
        toolBar.add(workButton.getView());

        LinedScrollPane scrollPane = new LinedScrollPane(table);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        panel.setLayout(new BorderLayout());
        panel.add(toolBar.getView(), BorderLayout.NORTH);
        panel.add(scrollPane, BorderLayout.CENTER);
        panel.setOpaque(false);
    }
    
    
    /**
     * Prints all rows of the model, not just the selected ones; an empty model submits nothing.
     */
    private class PrintAction extends AbstractAction {
        
        
        private PrintAction() {

            putValue(SHORT_DESCRIPTION, "Drucken");
            putValue(SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/print.png"));
        }
        
        
        public void actionPerformed(ActionEvent e) {

            if (tableModel.getData().size() > 0) {
                
                // Each click queues a separate printer job, and jobs run one after another on the
                // executor thread.
                executor.execute(new ActivityRecordsPrinter(tableModel.getData()));
            }
        }
    }
    
    
    
    
    /**
     * Implemented by the owner to react to the set of selected records; an empty set means the
     * selection was cleared.
     */
    public static interface SelectionListener {
        
        
        public void selectionChanged(final Collection<ActivityRecordModel> selectedModels);
    }

}
