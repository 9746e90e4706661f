/*
 * Keeps the navigation history as a single shared controller. Entries are HistoryAction objects
 * held oldest first, with a pointer to the one shown. add and show move an entry to the end and
 * reset the pointer to the newest. back and next only move the pointer and load that customer
 * through CustomerLoader, leaving the order unchanged. Each change ends with updateView, which
 * sets the Back, Next and Reload actions' enabled state. Persistence goes through
 * HistoryFileHandler, and only add writes to it.
 */
package de.garvirel.pleasure.mainwindow.history;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.mainwindow.CustomerLoader;

import java.awt.Toolkit;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.Action;
import javax.swing.JMenu;

public class HistoryController {
    private static HistoryController instance = null;

    private HistoryFileHandler fileHandler = new HistoryFileHandler();
    private Vector<HistoryAction> list = new Vector<HistoryAction>();

    /**
     * Index of the entry shown in the list; resetPointer makes it -1 for an empty list, and
     * updateView then disables both Back and Next.
     */
    private int pointer = 0;

    private BackAction backAction = new BackAction(this);
    private NextAction nextAction = new NextAction(this);
    private ReloadAction reloadAction = new ReloadAction();

    private JMenu menu = new HistoryMenu(this);
    private ExecutorService executor = Executors.newSingleThreadExecutor();


    public static HistoryController getInstance() {
        if (instance == null)
            instance = new HistoryController();
        return instance;
    }
    
    private HistoryController() {
        // The file handler reads its list on a background thread; getList waits for that read. The
        // file lists the newest customer first, this list the oldest.
        for (HistoryItemModel item : this.fileHandler.getList()) {
            this.list.add(0, new HistoryAction(this, item.getID(), item.getName()));
        }
        resetPointer();	
        updateView();
    }
    
    public List<HistoryItemModel> getHistoryList() {
        return Collections.unmodifiableList(fileHandler.getList());
    }
    
    public void add(CustomerModel f) {
        HistoryAction itm = new HistoryAction(this, f);
        
        // Removing the equal entry first keeps one entry per customer ID; adding it again at the
        // end makes it the newest.
        if (list.contains(itm))
            list.remove(itm);
        
        list.add(itm);
        
        // The pointer jumps to the newest entry even if the user had stepped back.
        resetPointer();
        updateView();
        
        fileHandler.add(f);
    }
    
    public void show(HistoryAction a) {    	
        // Actions no longer in the list, such as one from a menu opened before clear(), are
        // ignored.
        if (list.contains(a)) {
            list.remove(a);
            list.add(a);
            resetPointer();
            updateView();
            recall(a);
        }
    }
    
    public void back() 
    {
        if (pointer > 0) 
        {
            // For example, with three entries and the pointer at 2, Back moves to 1 and loads that
            // customer. At 0 it only beeps.
            pointer--;
            recall(pointer);
            updateView();
        }
        else 
        {
            Toolkit.getDefaultToolkit().beep();
        }
    }
    
    public void next() {
        // Next is possible only below the last index. For example, with three entries, the pointer
        // can advance from 0 or 1 but not from 2.
        if (pointer < list.size() - 1) {
            pointer++;
            recall(pointer);
            updateView();
        }
        else {
            Toolkit.getDefaultToolkit().beep();
        }
    }
    
    public JMenu getMenuView() {
        return menu;
    }

    /**
     * Only the in-memory list is emptied; the file handler's list and file keep their entries.
     */
    public void clear() {
        this.list.clear();
        updateView();
    }

    public javax.swing.Action getReloadAction() {
        return reloadAction;
    }

    public javax.swing.Action getBackAction() {
        return backAction;
    }

    public javax.swing.Action getNextAction() {
        return nextAction;
    }
    
    
    protected List<HistoryAction> getList() {
        // Returns a copy, so the menu can iterate it while the controller changes its own list.
        return new LinkedList<HistoryAction>(this.list);
    }
    
    
    private void resetPointer() {
        pointer = list.size() - 1;
    }

    
    private void updateView() {
        // Reload becomes enabled at the first update, which happens in the constructor.
        reloadAction.setEnabled(true);
        backAction.setEnabled(pointer > 0);
        nextAction.setEnabled(pointer < list.size()-1);
    }
    
    private void recall(HistoryAction a) {
        new CustomerLoader(a.getID(), false);
    }
    
    private void recall(int index) {
        if (index >= 0 && index < list.size()) {
            HistoryAction itm = list.get(index);
            recall(itm);
        }
    }
    
}
