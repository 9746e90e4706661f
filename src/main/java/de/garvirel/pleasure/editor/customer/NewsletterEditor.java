/*
 * Edits one newsletter subscription of a customer. Delete asks through the delete helper.
 */
package de.garvirel.pleasure.editor.customer;

import de.garvirel.pleasure.backend.DeleteHelper;
import de.garvirel.pleasure.backend.model.customer.NewsletterSubscriptionModel;
import de.garvirel.pleasure.editor.AbstractEditor;
import de.garvirel.pleasure.editor.view.NewsletterPanel;

public class NewsletterEditor extends AbstractEditor<NewsletterSubscriptionModel> {

    public NewsletterEditor(NewsletterSubscriptionModel model) {
        super(model);
        initView(new NewsletterPanel(), "Newsletter");
    }

    protected boolean doDelete() {
        return DeleteHelper.confirmedDelete(model);
    }

    protected boolean doSaveAndCreate() {
        // The follow-up editor gets a new subscription of the same customer and opens only after
        // this save succeeded.
        if (doSave()) {
            new NewsletterEditor(model.getCustomer().createNewsletterSubscription());
            return true;
        }
        return false;
    }
}
