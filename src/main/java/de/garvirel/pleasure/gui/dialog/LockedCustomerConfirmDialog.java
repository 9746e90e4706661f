package de.garvirel.pleasure.gui.dialog;

import de.garvirel.util.WJResources;

/**
 * Confirmation before loading a locked customer.
 */
public class LockedCustomerConfirmDialog extends ConfirmDialog {
    public LockedCustomerConfirmDialog() {
        super();
        setCancelButtonText("Abbrechen");
        setOkButtonText("Trotzdem fortfahren");
        // Preselects option 1. Which button that is depends on ConfirmDialog's numbering.
        setDefaultOption(1);
        setTitle("Gesperrter Kunde");
        setMessage("Sie sind im Begriff einen gesperrten Kunden zu laden!");
        setIcon(WJResources.getLoader().getIcon("images/dialog/delete_48.png"));
    }
}
