/*
 * Builds a dialog with one quantity row per consignment model whose stock number still resolves to
 * a product, and shows a live total of quantity and sum. The constructor builds and shows the
 * dialog. The two-argument JDialog constructor makes it modeless, so the constructor returns while
 * the dialog is open, and the caller then attaches the continue and cancel actions through the
 * setters. The panels set is shared by the total listener, the reset button and getQuantities. The
 * caller reads the chosen amounts with getQuantities and hides the dialog with close.
 */
package de.garvirel.pleasure.mainwindow.consignment.create;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.mainwindow.consignment.model.ProductConsignmentModel;
import de.garvirel.ui.layout.VFlowLayout;
import de.garvirel.ui.swing.table.WJTableHeaderRenderer;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.math.Round;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.text.NumberFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class QuantityChooseDialog
{
    private JButton cancelButton = new JButton();
    private JButton okButton = new JButton();
    private JLabel totalLabel = new JLabel();
    /**
     * Holds one row panel per shown model. The document listener, the reset button and
     * getQuantities all read it. Being a HashSet, its iteration order is not the order of the rows
     * on screen.
     */
    private Collection<ConsignmentQuantityPanel> panels
        = new HashSet<ConsignmentQuantityPanel>();
    
    private Collection<ProductConsignmentModel> models;
    /**
     * Chooses the dialog title: INVOICE and RETURN each get their own prompt, and any other state
     * leaves the title empty.
     */
    private ProcedureState state;
    /**
     * Passed to every row panel, and supplies the currency shown after the total.
     */
    private CustomerModel customer;
    
    private JDialog dialog;
    
    /**
     *  Constructor for the QuantityChooseDialog object
     */
    public QuantityChooseDialog(
            Collection<ProductConsignmentModel> models, ProcedureState state, CustomerModel customer)
    {
        this.models = models;
        this.state = state;
        this.customer = customer;
        build();
    }
    
    /**
     * Must be called after construction, because the dialog is already visible then. The OK button
     * is also the root pane's default button, so Enter fires this action.
     */
    public void setContinueAction(Action action)
    {
        okButton.setAction(action);
    }
    
    public void setCancelAction(Action action)
    {
        cancelButton.setAction(action);
    }
	
    /**
     * Collects the entered quantities keyed by each row's model. It skips null, zero, negative and
     * NaN entries, since NaN > 0 is false. The result can therefore be empty even when rows exist.
     */
    public Map<ProductConsignmentModel, Double> getQuantities()
    {
        Map<ProductConsignmentModel, Double> map = new HashMap<ProductConsignmentModel, Double>();
        for (ConsignmentQuantityPanel p : panels)
        {
            Double quantity = p.getQuantity();
            if (quantity == null || !(quantity > 0d)) continue;
            map.put(p.getModel(), quantity);
        }
        return map;
    }
	
    /**
     * Only hides the dialog; it is not disposed here.
     */
    public void close()
    {
        dialog.setVisible(false);
    }
    
    /**
     *  Build the GUI components
     */
    private void build()
    {
        JPanel editPanel = new JPanel(new VFlowLayout(FlowLayout.LEFT, 0, 0));
        editPanel.setOpaque(false);
        
        QuantityChangedListener listener = new QuantityChangedListener(); 
        
        // Counts only rows that are actually added, so the alternating flag passed below follows
        // the visible rows even when some models are skipped. For example, the shown rows get
        // false, true, false.
        int counter = 0;
        for (ProductConsignmentModel cpm : models)
        {
            // only products that still exist in stock get a row
            if (ModelHelper.getServices().getProductService().getProductForStockNo(cpm.getStockNumber()) == null) continue;
            ConsignmentQuantityPanel p = new ConsignmentQuantityPanel(cpm, customer, counter % 2 != 0);
            p.addDocumentListener(listener);
            panels.add(p);
            editPanel.add(p.getView());
            counter++;
        }
        
        JLabel label = new JLabel("Total: ");
        totalLabel.setFont(GUI.CONTENT_BOLD_FONT);
        label.setFont(GUI.CONTENT_BOLD_FONT);
        // Runs once after all panels exist, so the total label shows the starting totals before
        // the user edits anything.
        listener.valueChanged();
        
        String header = "";
        if (ProcedureState.INVOICE.equals(state))
            header = "Bitte wählen Sie die zu berechnende Stückzahl";
        else if (ProcedureState.RETURN.equals(state))
            header = "Bitte wählen Sie die retournierte Stückzahl";
        
        // Sets every row's quantity back to null.
        JButton nullAllButton = new JButton(new AbstractAction("Alle zurücksetzen")
        {
            public void actionPerformed(ActionEvent e)
            {
                for (ConsignmentQuantityPanel p : panels)
                    p.setQuantity(null);
            }
        });
        
        JPanel leftbuttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 4));
        leftbuttonPanel.add(nullAllButton);
        
        JPanel rightButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 4));
        rightButtonPanel.add(totalLabel);
        rightButtonPanel.add(Box.createHorizontalStrut(10));
        rightButtonPanel.add(cancelButton);
        rightButtonPanel.add(okButton);
        
        JPanel buttonPanel = new JPanel(new BorderLayout(0, 0));
        buttonPanel.add(leftbuttonPanel, BorderLayout.WEST);
        buttonPanel.add(rightButtonPanel, BorderLayout.EAST);
        
        // A standalone header with no JTable behind it. It labels the row panels in the scroll
        // pane, and its eight column widths add up to 840 pixels.
        DefaultTableColumnModel columns = new DefaultTableColumnModel();
        columns.setColumnSelectionAllowed(false);
        columns.addColumn(new TableColumn(0, 130));
        columns.addColumn(new TableColumn(1, 255));
        columns.addColumn(new TableColumn(2, 55));
        columns.addColumn(new TableColumn(3, 105));
        columns.addColumn(new TableColumn(4, 55));
        columns.addColumn(new TableColumn(5, 85));
        columns.addColumn(new TableColumn(6, 100));
        columns.addColumn(new TableColumn(7, 55));
        
        JTableHeader tableheader = new JTableHeader();
        tableheader.setColumnModel(columns);
        tableheader.setDefaultRenderer(new WJTableHeaderRenderer());
        tableheader.setReorderingAllowed(false);
        tableheader.getColumnModel().getColumn(0).setHeaderValue("Best-Nr.");
        tableheader.getColumnModel().getColumn(1).setHeaderValue("Titel");
        tableheader.getColumnModel().getColumn(2).setHeaderValue("VP");
        tableheader.getColumnModel().getColumn(3).setHeaderValue("");
        tableheader.getColumnModel().getColumn(4).setHeaderValue("Anzahl");
        tableheader.getColumnModel().getColumn(5).setHeaderValue("Einzelpreis");
        tableheader.getColumnModel().getColumn(6).setHeaderValue("Summe");
        tableheader.getColumnModel().getColumn(7).setHeaderValue("");
        
        tableheader.getColumnModel().getColumn(4).setCellRenderer(new WJTableHeaderRenderer(SwingConstants.RIGHT));
        tableheader.getColumnModel().getColumn(5).setCellRenderer(new WJTableHeaderRenderer(SwingConstants.RIGHT));
        
        LinedScrollPane scrollPane = new LinedScrollPane(editPanel);
        scrollPane.setColumnHeaderView(tableheader);
        
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(scrollPane, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        
        mainPanel.setOpaque(false);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
       
        
        // The main frame is the owner. With no modality argument the dialog is modeless, so build
        // returns as soon as the dialog is shown.
        dialog = new JDialog(Application.getMainFrame().getFrame(), header);
        dialog.setContentPane(mainPanel);
        dialog.getRootPane().setDefaultButton(okButton);
        dialog.setSize(855, 450);
        AppUtilities.centerWindowOnScreen(dialog);
        // The dialog becomes visible inside the constructor, before any action is set on OK or
        // Cancel.
        dialog.setVisible(true);
    }
    
    /**
     * Every insert, remove or attribute change in any row's document recomputes the totals from
     * all panels.
     */
    private class QuantityChangedListener implements DocumentListener
    {
        public void insertUpdate(DocumentEvent e)
        {
            valueChanged();
        }
        
        public void removeUpdate(DocumentEvent e)
        {
            valueChanged();
        }
        
        public void changedUpdate(DocumentEvent e)
        {
            valueChanged();
        }
        
        /**
         * Adds up the quantity and sum of every row whose quantity is not null. Unlike
         * getQuantities, it also counts zero and negative entries. The running sum goes through
         * Round.twoDecimals after each row.
         */
        private void valueChanged()
        {
            double totalQuantity = 0;
            double totalSum = 0;
            for (ConsignmentQuantityPanel p : panels)
            {
                Double quantity = p.getQuantity();
                if (quantity == null) continue;
                totalQuantity += quantity;
                totalSum += p.getSum();
                totalSum = Round.twoDecimals(totalSum);
            }
            
            StringBuffer sb = new StringBuffer();
            sb.append("Anzahl: ");
            // The quantity uses the default-locale number format and the sum uses the GUI's
            // default format, followed by the customer's currency.
            sb.append(NumberFormat.getNumberInstance().format(totalQuantity));
            sb.append("      Total: ");
            sb.append(GUI.getDefaultNumberformat().format(totalSum));
            sb.append(" ");
            sb.append(customer.getCurrency());
            totalLabel.setText(sb.toString());
        }
    }
		
}
