/*
 * Shows money totals for a collection of activity records in a two-column caption and value form:
 * open balance, invoiced, total, budget, budget minus total, and the total of the current
 * selection. Only records whose currency equals the one set by setCurrency are summed, and every
 * amount is printed with that currency's code, so setCurrency must run before setData or
 * setSelectedRecords. setBudget only stores the value; the budget and difference labels change on
 * the next setData call.
 */
package de.garvirel.pleasure.project.view;

import de.garvirel.pleasure.backend.model.customer.ActivityRecordModel;
import de.garvirel.pleasure.gui.GUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.Collection;
import java.util.Currency;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.lang.StringUtils;

public class ProjectSummaryView {
    
    private JPanel panel = new JPanel();
    private JLabel saldoLabel = createLabel();
    private JLabel budgetLabel = createLabel();
    private JLabel invoicedLabel = createLabel();
    private JLabel totalLabel = createLabel();
    private JLabel diffLabel = createLabel();
    private JLabel selectionTotalLabel = createLabel();

    private Currency currency;
    private Double budget;
    
    
    public ProjectSummaryView() {
        
        // Only the selection, open, invoiced and total values are bold; budget and difference keep
        // the default font.
        saldoLabel.setFont(GUI.CONTENT_BOLD_FONT);
        invoicedLabel.setFont(GUI.CONTENT_BOLD_FONT);
        totalLabel.setFont(GUI.CONTENT_BOLD_FONT);
        selectionTotalLabel.setFont(GUI.CONTENT_BOLD_FONT);
        
        // wrap 2 starts a new row after every second component, so each caption added below pairs
        // with the value label added after it; both columns are right-aligned.
        MigLayout layout = new MigLayout("wrap 2, gap 6", "[60px, right] [100px, right]", "[pref]");

        JPanel formPanel = new JPanel(layout);
        formPanel.setOpaque(false);

        formPanel.add(createLabel("Auswahl"));
        formPanel.add(selectionTotalLabel);
        
        formPanel.add(createLabel("Offen"));
        formPanel.add(saldoLabel);
        
        formPanel.add(createLabel("Berechnet"));
        formPanel.add(invoicedLabel);
        
        formPanel.add(createLabel("Total"));
        formPanel.add(totalLabel);
        
        formPanel.add(createLabel("Budget"));
        formPanel.add(budgetLabel);
        
        formPanel.add(createLabel("Differenz"));
        formPanel.add(diffLabel);
        
        panel.setPreferredSize(new Dimension(250, 250));
        panel.setLayout(new BorderLayout());
        panel.setOpaque(false);
        panel.add(formPanel);
    }
    
    
    private static JLabel createLabel() {
        
        return createLabel(null);
    }
    
    
    private static JLabel createLabel(final String text) {
        
        final JLabel result = new JLabel(text);
        result.setForeground(Color.black);
        
        return result;
    }
    
    
    public void setCurrency(Currency c) {
        
        currency = c;
    }
    
    
    public void setBudget(Double budget) {
        
        this.budget = budget;
    }
    
    
    public void setSelectedRecords(Collection<ActivityRecordModel> records) {
        
        // An empty selection blanks the label instead of showing zero.
        if (records.size() == 0) {
            
            selectionTotalLabel.setText(null);
            return;
        }

        double total = getSum(records);
        selectionTotalLabel.setText(GUI.getDefaultNumberformat().format(total) + " " + currency.getCurrencyCode());
    }

    
    /**
     * Example with currency CHF: 100 CHF without invoice number, 50 CHF with one and 30 EUR
     * without one give open 100, invoiced 50 and total 150, and the EUR record counts nowhere.
     * With a budget of 200 the difference is 50.
     */
    public void setData(Collection<ActivityRecordModel> data) {
        
        double saldo = getSaldo(data);        
        double total = getSum(data);        
        double invoiced = getInvoiced(data);
        
        saldoLabel.setText(GUI.getDefaultNumberformat().format(saldo) + " " + currency.getCurrencyCode());
        totalLabel.setText(GUI.getDefaultNumberformat().format(total) + " " + currency.getCurrencyCode());
        invoicedLabel.setText(GUI.getDefaultNumberformat().format(invoiced) + " " + currency.getCurrencyCode());
        
        // Without a budget both budget-related labels are cleared, so a difference from an earlier
        // call does not remain.
        if (budget == null) {
            
            budgetLabel.setText(null);
            diffLabel.setText(null);
        } else {

            double diff = budget - total;
            budgetLabel.setText(GUI.getDefaultNumberformat().format(budget) + " " + currency.getCurrencyCode());
            diffLabel.setText(GUI.getDefaultNumberformat().format(diff) + " " + currency.getCurrencyCode());
        }
    }
    
    
    public JComponent getView() {
        
        return panel;
    }
    
    
    private double getSaldo(Collection<ActivityRecordModel> data) {

        double saldo = 0;
        
        for (ActivityRecordModel record : data) {
            
            // A null or empty invoice number marks the record as not yet invoiced.
            if (StringUtils.isEmpty(record.getInvoiceNumber())) {
                
                if (record.getCurrency().equals(currency)) {
                    
                    saldo += record.getPrice();
                }
            }
        }

        return saldo;
    }
    
    
    /**
     * Adds prices of matching-currency records regardless of invoice state, so for one collection
     * it is the open amount plus the invoiced amount.
     */
    private double getSum(Collection<ActivityRecordModel> records) {
        
        double sum = 0;
        
        for (ActivityRecordModel record : records) {

            if (record.getCurrency().equals(currency)) {

                sum += record.getPrice();
            }
        }
        
        return sum;
    }
    
    
    private double getInvoiced(Collection<ActivityRecordModel> records) {
        
        double sum = 0;
        
        for (ActivityRecordModel record : records) {

            if (StringUtils.isNotEmpty(record.getInvoiceNumber()) && record.getCurrency().equals(currency)) {
                
                sum += record.getPrice();
            }
        }
        
        return sum;
    }

}
