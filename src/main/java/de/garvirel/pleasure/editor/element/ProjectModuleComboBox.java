package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.ActivityRecordModel;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;

/**
 * Describes the available modules of the currently selected
 * project.
 */
public class ProjectModuleComboBox extends WJComboBox {
    /**
     * Editable, so the user can type a module name that is not yet in the list.
     */
    private CollectionComboBoxModel<String> model = new CollectionComboBoxModel<String>();
    
    public ProjectModuleComboBox() {
        setModel(model);
        setEditable(true);
    }
    
    /**
     * Transport data to the interface. Assume that
     * project field has already been set, so that
     * we can query all existing modules for this project.
     */
    public void modelToInterface(ActivityRecordModel model) {
        // Requires that the record's project is already set, because the module list is loaded for
        // it.
        this.model.setData(ModelHelper.getServices().getProjectService().getModules(model.getProject()));
        if (model.getModule() == null) {
            setSelectedItem(null);
        } else {
            setSelectedItem(model.getModule());
        }
    }
    
    /**
     * Store data in the model.
     */
    public void interfaceToModel(ActivityRecordModel model) {
        // Stores whatever the model holds as selected, which may be a typed name or null.
        model.setModule(this.model.getSelectedItem());
    }
}
