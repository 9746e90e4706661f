/*
 * Action labelled "Exportieren ..."; each activation creates a new ExportController, which opens a
 * fresh export dialog.
 */
package de.garvirel.pleasure.assistent.export.dialog.view;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ExportAction extends AbstractAction
{
    public ExportAction()
    {
        putValue(Action.NAME, "Exportieren ...");
    }
    public void actionPerformed(ActionEvent e)
    {
        new ExportController();
    }
}
