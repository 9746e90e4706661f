/*
 * Combo box of the style service's visible procedure styles. refresh reloads that list, and each
 * constructor calls it; it hands the previous selection back to the new model. With allowNull the
 * list goes into a SpecialComboBoxModel, otherwise into a CollectionComboBoxModel. Styles can be
 * chosen by object or by name, and getSelectedModel returns only StyleModel items.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.pleasure.backend.service.StyleService;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.model.SpecialComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;

import java.util.Collection;

public class ProcedureStyleComboBox extends WJComboBox {
    private StyleService service = ModelHelper.getServices().getStyleService();
    /**
     * Read by refresh, so it must be set before refresh runs: the one-argument constructor assigns
     * it first, and the no-argument one leaves it false.
     */
    private boolean allowNull;
    
    public ProcedureStyleComboBox() {
        refresh();
    }
    
    public ProcedureStyleComboBox(boolean nullAllowed) {
    	this.allowNull = nullAllowed;
    	refresh();
    }
    
    /**
     * Names are compared against a fresh query of the visible styles; if none matches, the
     * selection stays as it was. A null name selects index 0, and the loop then finds no match
     * because equals(null) is false.
     */
    public void selectByName(String name) {
        if (name == null) {
            setSelectedModel(null);
        }
        
        Collection<StyleModel> models = service.getVisibleStyles(StyleType.PROCEDURE);
        for (StyleModel model : models) {
            if (model.getName().equals(name)) {
                setSelectedModel(model);
                return;
            }
        }
    }
    
    public void refresh() {
        // Read before setModel replaces the model, then passed to setSelectedItem on the new one.
        Object selection = getSelectedItem();

        if (allowNull) {
	        SpecialComboBoxModel comboModel = new SpecialComboBoxModel(service.getVisibleStyles(StyleType.PROCEDURE));
	        setModel(comboModel);
        } else {
	        CollectionComboBoxModel comboModel = new CollectionComboBoxModel(service.getVisibleStyles(StyleType.PROCEDURE));
	        setModel(comboModel);
        }
        
        setSelectedItem(selection);
    }
    
    /**
     * Null picks index 0, the first entry of whichever model refresh installed.
     */
    public void setSelectedModel(StyleModel style) {
        if (style == null) {
            setSelectedIndex(0);
        } else {
            setSelectedItem(style);
        }
    }
    
    public StyleModel getSelectedModel() {
        Object o = getSelectedItem();
        if (o != null && (o instanceof StyleModel)) {
            return (StyleModel)o;
        }
        return null; 
    }
}
