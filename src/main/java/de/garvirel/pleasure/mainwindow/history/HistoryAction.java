/*
 * Represents one customer in the navigation history: an ID plus a one-line label of at most 38
 * characters that serves as the menu text. Invoking it hands the action to the controller, which
 * moves the entry to the newest position and loads the customer. Equality and hash code use only
 * the ID, so the controller's contains and remove match any entry for the same customer whatever
 * its label.
 */
package de.garvirel.pleasure.mainwindow.history;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class HistoryAction extends AbstractAction 
{
    private Long customerID = null;
    private HistoryController controller;
    
    public HistoryAction(HistoryController c, Long customerID, String name)
    {
        this.controller = c;
        this.customerID = customerID;
        
        // Newlines become spaces so the label fits on one menu line. Names over 38 characters are
        // cut to 35 plus "...", so a 50-character name becomes exactly 38.
        name = name.replaceAll("\n", " ");
        if (name.length() > 38) name = name.substring(0, 35)+"...";
        
        putValue(Action.NAME, name);
    }
    
    public HistoryAction(HistoryController c, CustomerModel customerModel)
    {
        this.customerID = customerModel.getID();
        this.controller = c;
        
        String name = customerModel.getName();
        
        name = name.replaceAll("\n", " ");
        if (name.length() > 38) name = name.substring(0, 35)+"...";
        
        putValue(Action.NAME, name);
    }
    
    public Long getID()
    {
        return customerID;
    }
    
    public boolean equals(Object o)
    {
        if (this == o) return true;
        
        if (o instanceof HistoryAction)
        {
            HistoryAction historyItem = (HistoryAction)o;
            
            // The label is ignored; two actions for the same customer ID are equal.
            if (this.customerID.equals(historyItem.customerID)) return true;
            else return false;
        }
        else return false;
    }
    
    public int hashCode()
    {
        return this.customerID.hashCode();
    }
    
    public void actionPerformed(ActionEvent e)
    {
        controller.show(this);
    }
    
}
