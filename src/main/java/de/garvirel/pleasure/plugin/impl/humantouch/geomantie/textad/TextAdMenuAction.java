package de.garvirel.pleasure.plugin.impl.humantouch.geomantie.textad;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Workflow menu entry for text ads: opens the clipboard import of a geomantie.net text ad, the same
 * dialog as the import menu entry.
 */
public class TextAdMenuAction extends AbstractAction {

    public TextAdMenuAction() {
        super("geomantie.net Kleinanzeige");
    }

    /**
     * Each invocation builds a new controller and so opens a new dialog.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The constructor builds and shows the dialog.
        new TextAdImportController();
    }
}
