/*
 * Combo box listing every procedure footer returned by the footer service, loaded once at
 * construction into a SpecialComboBoxModel. getSelectedModel returns the selected footer, or null
 * when nothing is selected or the selected item is not a footer model.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.ProcedureFooterModel;
import de.garvirel.pleasure.backend.service.ProcedureFooterService;
import de.garvirel.ui.model.SpecialComboBoxModel;

import javax.swing.JComboBox;

public class ProcedureFooterComboBox extends JComboBox {
    private ProcedureFooterService _service = ModelHelper.getServices().getProcedureFooterService();
    
    public ProcedureFooterComboBox() {
        SpecialComboBoxModel m = new SpecialComboBoxModel(_service.getAll());
        setModel(m);
        
        setOpaque(false);
    }

    public ProcedureFooterModel getSelectedModel() {
        Object o = getSelectedItem();
        if (o != null && (o instanceof ProcedureFooterModel)) {
            return (ProcedureFooterModel)o;
        }
        return null;
    }
}
