/*
 * Toolbar action that moves the history controller one customer back; it starts disabled, and
 * HistoryController.updateView enables it while an older entry exists.
 */
package de.garvirel.pleasure.mainwindow.history;

import de.garvirel.ui.swing.Glyphicon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class BackAction extends AbstractAction
{
    private HistoryController _history;

    public BackAction(HistoryController h)
    {
        _history = h;
        setEnabled(false);
        putValue(SMALL_ICON, new Glyphicon(Glyphicon.CHEVRON_LEFT));
        putValue(SHORT_DESCRIPTION, "Vorheriger");
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        _history.back();
    }
}
