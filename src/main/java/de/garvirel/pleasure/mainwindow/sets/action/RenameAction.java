package de.garvirel.pleasure.mainwindow.sets.action;

import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.gui.dialog.SetFileSaveDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action zum Umbenennen eines Sets
 */
public class RenameAction extends AbstractAction {
	
    /** Das Set */
    private ModelSet set;
    
	/**
	 * Konstruktor
	 * @param s Das Set
	 */
	public RenameAction(ModelSet s) {
		super("Umbenennen ...");
		set = s;
    }
	
    /**
     * Wenn das Set umbenannt werden darf, wird die Action aktiviert
     */
    public boolean isEnabled() {
    	return set != null && set.isEditable();
    }

    /**
     * Aktion, die beim Klick auf "Umbenennen" ausgeführt wird
     */
    public void actionPerformed(ActionEvent e) {
		if (set != null) {
			SetFileSaveDialog dialog = new SetFileSaveDialog();
			dialog.setName(set.getName());
			dialog.show();
			// The name from the dialog is taken over without any check, even if the dialog was
			// cancelled.
			set.setName(dialog.getName());
			// Listeners learn of the new name through this event.
			set.fireModelChanged();
		}
    }
}
