package de.garvirel.pleasure.editor.customer;

import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.editor.AbstractEditor;
import de.garvirel.pleasure.editor.view.ContactEMailPanel;
import de.garvirel.pleasure.editor.view.ContactPanel;

/**
 * Editor for letters, faxes and e-mails. E-mails ("mail") get the e-mail panel, all other types
 * the letter/fax panel. Contacts are deleted from the contact preview, not here.
 */
public class ContactEditor extends AbstractEditor<ContactModel> {

    public ContactEditor(ContactModel model) {
        this(model, false);
    }

    /**
     * @param editContentOnStart opens the content tab instead of the configuration tab
     */
    public ContactEditor(ContactModel model, boolean editContentOnStart) {
        super(model);
        // Both actions are switched off here, so their hooks below only answer false.
        allowSaveAndCreate(false);
        allowDelete(false);
        // Only the e-mail type picks the e-mail panel; any other type, null included, gets the
        // letter/fax panel, titled "Fax" only for the fax type.
        if (ContactModel.EMAIL.equals(model.getType())) {
            ContactEMailPanel panel = new ContactEMailPanel();
            initView(panel, "E-Mail");
            panel.setContentTabVisible(editContentOnStart);
        } else {
            ContactPanel panel = new ContactPanel();
            initView(panel, ContactModel.FAX.equals(model.getType()) ? "Fax" : "Brief");
            panel.setContentTabVisible(editContentOnStart);
        }
    }

    protected boolean doDelete() {
        return false;
    }

    protected boolean doSaveAndCreate() {
        return false;
    }
}
