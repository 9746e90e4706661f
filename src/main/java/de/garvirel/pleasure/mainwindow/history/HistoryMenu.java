/*
 * Builds the "Verlauf" menu each time it opens. It adds Reload, Back and Next entries with
 * menu-shortcut accelerators, then one item per history entry, newest first. The inner actions
 * only forward to the controller or start a reload. Unlike the toolbar actions, they are never
 * disabled, so Back at the oldest entry just beeps.
 */
package de.garvirel.pleasure.mainwindow.history;

import de.garvirel.pleasure.mainwindow.CurrentModelReloader;
import de.garvirel.util.AppUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class HistoryMenu extends JMenu implements MenuListener 
{
    private HistoryController controller;

    public HistoryMenu(HistoryController c)
    {
        super("Verlauf");        
        controller = c;
        addMenuListener(this);
    }

    private void initMenu()
    {
        // Clearing first keeps items from piling up each time the menu opens.
        removeAll();
        add(new ReloadAction());
        addSeparator();
        add(new BackAction());
        add(new NextAction());
        addSeparator();
    }
    
    public JMenuItem add(Action a) {
        JMenuItem mi = super.add(a);
        // Every item added through this menu is shown without an icon.
        mi.setIcon(null);
        return mi;
    }
    
    public void menuSelected(MenuEvent e) {
        initMenu();
        Vector<HistoryAction> tmp = new Vector<HistoryAction>();
        tmp.addAll(this.controller.getList());
        // The controller's list is oldest first, so reversing it puts the newest customer at the
        // top.
        Collections.reverse(tmp);
        for (HistoryAction a : tmp) {
            add(a);
        }
    }

    public void menuDeselected(MenuEvent e) {
    }

    public void menuCanceled(MenuEvent e) {
    }
    
    
    private class BackAction extends AbstractAction {
        public BackAction() {
            putValue(NAME, "Vorheriger");
            // Left arrow with the platform's menu shortcut modifier, taken from AppUtilities.
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, AppUtilities.getMenuShortcut()));
        }
        
        public void actionPerformed(ActionEvent e) {
            controller.back();
        }
    }

    private class NextAction extends AbstractAction {
        public NextAction() {
            putValue(NAME, "Nächster");
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, AppUtilities.getMenuShortcut()));
        }
        
        public void actionPerformed(ActionEvent e) {
            controller.next();
        }
    }
    
    private class ReloadAction extends AbstractAction {
        public ReloadAction() {
            putValue(NAME, "Aktualisieren");
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R, AppUtilities.getMenuShortcut()));
        }

        public void actionPerformed(ActionEvent e) {
            // Does the same as the toolbar ReloadAction: each invocation starts a new
            // CurrentModelReloader.
            new CurrentModelReloader();
        }
    }
}
