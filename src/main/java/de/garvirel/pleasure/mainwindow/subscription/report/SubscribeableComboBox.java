/*
 * Combo box listing every subscribeable the service returns at construction time, with typed
 * access to the selection; this class loads the list once and never reloads it.
 */
package de.garvirel.pleasure.mainwindow.subscription.report;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.backend.service.SubscribeableService;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;

public class SubscribeableComboBox extends WJComboBox
{
    private SubscribeableService _service;
    
    public SubscribeableComboBox()
    {
        _service = ModelHelper.getServices().getSubscribeableService();
        CollectionComboBoxModel m = new CollectionComboBoxModel(_service.getAll());
        setModel(m);
        // Up to 15 entries show before the drop-down scrolls.
        setMaximumRowCount(15);
    }
    
    public void setSelectedModel(SubscribeableModel m)
    {
        // A null model selects the first entry rather than clearing the selection.
        if(m==null)
        {
            setSelectedIndex(0);
        }
        else
        {
            setSelectedItem(m);
        }
    }
    
    public SubscribeableModel getSelectedModel()
    {
        Object o = getSelectedItem();
        // Returns null when nothing is selected or the selected item is not a SubscribeableModel.
        if(o!=null && o instanceof SubscribeableModel)
        {
            return (SubscribeableModel)o;
        }
        return null;
    }        
}
