/*
 * Combo box of all projects from the project service, loaded once at construction into a typed
 * CollectionComboBoxModel that the class keeps. Selection is set through the combo box, and
 * getSelectedModel reads the project back from that kept model without a cast.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.ProjectModel;
import de.garvirel.pleasure.backend.service.ProjectService;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;

public class ProjectComboBox extends WJComboBox {
	private CollectionComboBoxModel<ProjectModel> model;
    
    public ProjectComboBox() {
        ProjectService service = ModelHelper.getServices().getProjectService();
        
        this.model = new CollectionComboBoxModel<ProjectModel>(service.getAll());
        
        setModel(model);
    }
    
    public void setSelectedModel(ProjectModel model) {
        setSelectedItem(model);
    }
    
    public ProjectModel getSelectedModel() {
        return model.getSelectedItem();
    }
}
