package de.garvirel.pleasure.editor.customer;

import de.garvirel.pleasure.accounting.AccountingEventMediator;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.editor.AbstractEditor;
import de.garvirel.pleasure.editor.view.BookAsPayedPanel;

/**
 * Books a prepared payment receipt. The receipt arrives filled with the open amount, so it can be
 * saved without any edit.
 */
public class BookAsPayedEditor extends AbstractEditor<ReceiptModel> {

    /**
     * Informed after the receipt was stored.
     */
    public interface SaveListener {
        void modelSaved();
    }

    private SaveListener listener;

    public BookAsPayedEditor(ReceiptModel model) {
        super(model);
        // Only booking is offered; the hooks for the hidden actions answer false.
        setSaveAndCreateVisible(false);
        setDeleteVisible(false);
        initView(new BookAsPayedPanel(), "Als bezahlt buchen");
        setSaveable(true);
    }

    public void setListener(SaveListener listener) {
        this.listener = listener;
    }

    protected boolean doSave() {
        // Account views are refreshed and the listener told only after a successful save; a failed
        // save notifies nobody.
        if (super.doSave()) {
            // Die Kontenansichten der gebuchten Konten neu laden
            AccountingEventMediator.sharedInstance().fireModelChanged(model.getAccounts());
            // The listener is optional and stays null until setListener is called.
            if (listener != null) {
                listener.modelSaved();
            }
            return true;
        }
        return false;
    }

    protected boolean doDelete() {
        return false;
    }

    protected boolean doSaveAndCreate() {
        return false;
    }
}
