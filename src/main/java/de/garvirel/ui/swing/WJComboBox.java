/*
 * A JComboBox made non-opaque by every constructor. The List constructor wraps the list in a
 * CollectionComboBoxModel, while the other constructors hand their argument to the matching
 * JComboBox constructor.
 */
package de.garvirel.ui.swing;

import de.garvirel.ui.model.CollectionComboBoxModel;

import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

public class WJComboBox extends JComboBox {
    
    public WJComboBox() {
        super();
        setOpaque(false);
    }
    
    public WJComboBox(List l) {
        CollectionComboBoxModel m = new CollectionComboBoxModel(l);
        
        setModel(m);
        setOpaque(false);
    }
    
    public WJComboBox(String[] m) {
        super(m);
        setOpaque(false);
    }
    
    public WJComboBox(ComboBoxModel m) {
        super(m);
        setOpaque(false);
    }
    
}
