/*
 * Toolbar action that moves the history controller one customer forward; it starts disabled, and
 * HistoryController.updateView enables it while a newer entry exists.
 */
package de.garvirel.pleasure.mainwindow.history;

import de.garvirel.ui.swing.Glyphicon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class NextAction extends AbstractAction
{
    private HistoryController _history;

    public NextAction(HistoryController h)
    {
        _history = h;
        setEnabled(false);
        putValue(SMALL_ICON, new Glyphicon(Glyphicon.CHEVRON_RIGHT));
        putValue(SHORT_DESCRIPTION, "Nächster");
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        _history.next();
    }
}
