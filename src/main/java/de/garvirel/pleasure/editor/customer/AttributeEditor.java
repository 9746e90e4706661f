package de.garvirel.pleasure.editor.customer;

import de.garvirel.pleasure.backend.DeleteHelper;
import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.global.CatalogItemModel;
import de.garvirel.pleasure.editor.AbstractEditor;
import de.garvirel.pleasure.editor.view.AttributePanel;

import java.util.Iterator;

/**
 * Assigns catalog items to a customer or one of its persons. The panel reports no edits, so a
 * selection in the catalog makes the editor saveable.
 */
public class AttributeEditor extends AbstractEditor<AttributeModel> {

    private AttributePanel panel = new AttributePanel();

    public AttributeEditor(AttributeModel model) {
        super(model);
        panel.addCatalogSelectionListener(items -> setSaveable(true));
        initView(panel, "Klassifizierung");
    }

    /**
     * An existing attribute takes the first selected item; every other selected item becomes a new
     * attribute unless the person already has it.
     */
    protected boolean doSave() {
        PersonModel person = panel.getCurrentPersonModel();
        Iterator<CatalogItemModel> items = panel.getSelectedItemsFromInterface().iterator();
        if (!model.isNew()) {
            // An existing attribute needs at least one selected item; with none, next() throws
            // NoSuchElementException.
            model.setCatalogItem(items.next());
            model.setPerson(person);
            // If the existing attribute cannot be stored, no further attributes are added.
            if (!model.save()) {
                return false;
            }
        }
        // For a new model every selected item, the first included, goes through
        // addAttributeIfNotExists, and the new model itself is not saved here.
        while (items.hasNext()) {
            model.getCustomer().addAttributeIfNotExists(items.next(), person);
        }
        return true;
    }

    protected boolean doDelete() {
        return DeleteHelper.confirmedDelete(model);
    }

    protected boolean doSaveAndCreate() {
        if (doSave()) {
            new AttributeEditor(model.getCustomer().createAttribute());
            return true;
        }
        return false;
    }
}
