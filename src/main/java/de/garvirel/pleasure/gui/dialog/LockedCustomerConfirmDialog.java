/*
 * Preconfigures a ConfirmDialog as a warning shown before a locked customer is loaded, with a
 * delete icon, custom button texts, and OK ("continue anyway") as the default option.
 */
package de.garvirel.pleasure.gui.dialog;

import de.garvirel.util.WJResources;

public class LockedCustomerConfirmDialog extends ConfirmDialog {
    public LockedCustomerConfirmDialog() {
        super();
        setCancelButtonText("Abbrechen");
        setOkButtonText("Trotzdem fortfahren");
        setDefaultOption(OK_OPTION);
        setTitle("Gesperrter Kunde");
        setMessage("Sie sind im Begriff einen gesperrten Kunden zu laden!");
        setIcon(WJResources.getLoader().getIcon("images/dialog/delete_48.png"));
    }
}
