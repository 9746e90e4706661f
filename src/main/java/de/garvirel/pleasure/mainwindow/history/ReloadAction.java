/*
 * Toolbar action with a refresh icon and a menu-shortcut+R accelerator; each invocation constructs
 * a new CurrentModelReloader.
 */
package de.garvirel.pleasure.mainwindow.history;

import de.garvirel.pleasure.mainwindow.CurrentModelReloader;
import de.garvirel.ui.swing.Glyphicon;
import de.garvirel.util.AppUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

public class ReloadAction extends AbstractAction
{
    public ReloadAction()
    {
        putValue(SMALL_ICON, new Glyphicon(Glyphicon.REFRESH));
        putValue(SHORT_DESCRIPTION, "Aktualisieren");
        putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R, AppUtilities.getMenuShortcut()));
        // Starts disabled; HistoryController.updateView enables the instance the controller holds,
        // which happens already in its constructor.
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent event)
    {
        new CurrentModelReloader();
    }
}
