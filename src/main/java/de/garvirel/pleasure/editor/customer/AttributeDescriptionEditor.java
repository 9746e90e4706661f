package de.garvirel.pleasure.editor.customer;

import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.editor.AbstractPopupEditor;
import de.garvirel.pleasure.editor.view.AttributeDescriptionPanel;

/**
 * Popup that edits only the description text of an existing attribute.
 */
public class AttributeDescriptionEditor extends AbstractPopupEditor<AttributeModel> {

    public AttributeDescriptionEditor(AttributeModel model) {
        super(model);
        // Only saving remains, so this popup never removes the attribute or opens a follow-up one.
        allowDelete(false);
        allowSaveAndCreate(false);
        initView(new AttributeDescriptionPanel(), "Beschreibung");
    }

    /**
     * Delete and save-and-create are hidden, so both report failure.
     */
    protected boolean doDelete() {
        return false;
    }

    protected boolean doSaveAndCreate() {
        return false;
    }
}
