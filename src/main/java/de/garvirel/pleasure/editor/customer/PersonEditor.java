package de.garvirel.pleasure.editor.customer;

import de.garvirel.pleasure.assistent.delete.PersonDeleteWizard;
import de.garvirel.pleasure.audit.Audit;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.editor.AbstractEditor;
import de.garvirel.pleasure.editor.view.PersonPanel;

public class PersonEditor extends AbstractEditor<PersonModel> {

    private PersonPanel panel = new PersonPanel();

    public PersonEditor(PersonModel model) {
        super(model);
        initView(panel, "Ansprechpartner");
    }

    /**
     * Phone, fax, mobile and e-mail are stored as communications of the person, so they are
     * written once the person itself is saved.
     */
    protected boolean doSave() {
        if (super.doSave()) {
            panel.updateCommunications(model);
            // Asked after super.doSave, so it tells whether this was the person's first save.
            if (modelWasUnsaved()) {
                Audit.created(model);
            } else {
                Audit.modified(model);
            }
            return true;
        }
        return false;
    }

    /**
     * Persons are deleted through the wizard, which asks what happens to their data; the editor
     * closes once the wizard is open.
     */
    protected boolean doDelete() {
        new PersonDeleteWizard(model);
        // Returns true as soon as the wizard is created, whatever the wizard does next.
        return true;
    }

    protected boolean doSaveAndCreate() {
        // The next person opens for the same customer, and only if doSave succeeded.
        if (doSave()) {
            new PersonEditor(model.getCustomer().createPerson());
            return true;
        }
        return false;
    }
}
