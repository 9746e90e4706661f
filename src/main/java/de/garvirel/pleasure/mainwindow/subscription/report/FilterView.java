/*
 * Builds a right-aligned filter bar with a set combo box and a search text field, and turns every
 * edit of either into a new search filter for the subscriptions report. Each document change or
 * newly selected set schedules a FilterRunnable on the event queue. That runnable reads the
 * current text and set when it runs and passes them to the report controller's shared instance.
 */
package de.garvirel.pleasure.mainwindow.subscription.report;

import de.garvirel.pleasure.gui.element.ModelSetComboBox;
import de.garvirel.pleasure.mainwindow.subscription.report.filter.SubscriptionSearchFilter;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class FilterView
{
    private ModelSetComboBox setComboBox;
    private JTextField valueField;    
    private JPanel panel;
    
    public FilterView()
    {
        setComboBox = new ModelSetComboBox(true);
        setComboBox.setAutoUpdateEnabled(true);
        valueField = new JTextField(14);
        valueField.putClientProperty("JTextField.variant","search");
        panel = new JPanel();
                
        panel.setLayout(new FlowLayout(FlowLayout.RIGHT,0,0));

        // Set-ComboBox
        panel.add(new JLabel("Filtern nach Set:"));
        panel.add(Box.createHorizontalStrut(3));
        panel.add(setComboBox);
        
        panel.add(Box.createHorizontalStrut(20));
        
        // Text Input
        panel.add(new JLabel("Suchbegriff:"));
        panel.add(Box.createHorizontalStrut(3));
        panel.add(valueField);

        panel.setOpaque(false);
        
        // Insert, remove and attribute changes all refilter, so every keystroke queues one filter
        // run.
        valueField.getDocument().addDocumentListener(new DocumentListener()
        {
            public void insertUpdate(DocumentEvent e) { update(); }
            public void removeUpdate(DocumentEvent e) { update(); }
            public void changedUpdate(DocumentEvent e) { update(); }
        });
        
        setComboBox.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                // A selection change also fires a DESELECTED event for the previous item; reacting
                // only to SELECTED gives one filter run per change.
                if(e.getStateChange()==ItemEvent.SELECTED)
                {
                    update();
                }
            }
        });
    }
    
    public JComponent getComponent() { return panel; }
        
    /**
     * Deferring with invokeLater means the filter reads the field and combo box only after the
     * triggering event has finished.
     */
    private void update()
    {
        SwingUtilities.invokeLater(new FilterRunnable());        
    }            
    
    private class FilterRunnable implements Runnable
    {
        public void run()
        {
            // A fresh filter object is built on each run from the widget values current at that
            // moment, so several queued runs all apply the latest input.
            SubscriptionSearchFilter filter = new SubscriptionSearchFilter();
            filter.setSearchtext(valueField.getText());
            filter.setModelSet(setComboBox.getSelectedSet());
            SubscriptionsReportController.getInstance().applyFilterText(filter);
        }
    }
            
}
