/*
 * Keeps the user's customer and person sets in a SourceView. It names and numbers new sets,
 * attaches an auto-save listener to each, and tells registered ModelChangeListeners when the set
 * list changes. On construction a single background thread moves set files from the sets directory
 * into saved sets, loads the user's stored sets into the view, converts old data, then drains the
 * import queue. Most getters just delegate to the view, which holds the list and the selection.
 */
package de.garvirel.pleasure.mainwindow.sets;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.application.UserSettings;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.persistence.CustomerTools;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.set.InvalidSetFileException;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.backend.set.PersonSet;
import de.garvirel.pleasure.mainwindow.sets.sourceview.SourceView;
import de.garvirel.pleasure.mainwindow.sets.sourceview.SourceViewImpl3;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SetManagerImpl implements SetManager {

    /**
     * Read once when the class loads. It may be null, in which case recovery skips the file
     * migration.
     */
    private static File setsDirectory = UserSettings.getInstance().getSetsDirectory();

    /**
     * Counter behind default names: the first unnamed set becomes "Set 1" and the next "Set 2". It
     * is never decremented, so deleting a set does not free its number.
     */
    private int noNameSetCount = 0;

    private SourceView view = new SourceViewImpl3();

    private Log log = LogFactory.getLog(getClass());
    private ModelChangeListener autoSaveListener = new AutoSaveListener();
    /**
     * Runs RecoverSetsRunner away from the constructing thread. With a single thread, its tasks
     * run one at a time in submission order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public SetManagerImpl() {

        executor.execute(new RecoverSetsRunner());
        // Cache changes can arrive on any thread, so the repaint is posted to the Swing event
        // thread.
        ModelHelper.getCustomerCache().addChangeListener(e -> SwingUtilities.invokeLater(() -> view.repaint()));
    }

    public JComponent getView() {
        return view.getView();
    }

    public void add(ModelSet m) {
        // Only unnamed sets get a generated name. A named set keeps its name and does not advance
        // the counter.
        if (m.getName() == null) {
            noNameSetCount++;
            StringBuffer nameBuffer = new StringBuffer();
            nameBuffer.append("Set ").append(noNameSetCount);
            m.setName(nameBuffer.toString());
        }
        view.add(m);
        view.setSelectedSet(m);
        m.setOrderNumber(CustomerTools.getNewOrderNumber(m));
        // The auto-save listener is attached before m.fireModelChanged(), so that first change
        // event already reaches it. The manager's own listeners are told afterwards.
        m.addModelChangeListener(autoSaveListener);
        m.fireModelChanged();
        fireModelChanged();
    }

    public void deleteAndRemove(ModelSet set) {
        // Order numbers are adjusted through CustomerTools only for non-temporary sets, before the
        // set is deleted and removed from the view.
        if (!set.isTemporary()) {
            CustomerTools.updateModelSetOrderNumbersForDelete(set);
        }

        set.delete();
        view.remove(set);
        fireModelChanged();
    }

    public List<ModelSet> getModelSets() {
        return view.getModelSets();
    }

    @Override
    public void addCustomer(CustomerModel m) {
    }

    @Override
    public List<CustomerSet> getCustomerSets() {
        return view.getCustomerSets();
    }

    @Override
    public List<PersonSet> getPersonSets() {
        return view.getPersonSets();
    }

    @Override
    public CustomerSet getSelectedCustomerSet() {
        return view.getSelectedCustomerSet();
    }

    @Override
    public ModelSet getSelectedSet() {
        return view.getSelectedModelSet();
    }

    @Override
    public void setSelectedSet(ModelSet set) {
        view.setSelectedSet(set);
    }

    @Override
    public Collection<Long> getSelectedCustomerIDs() {
        return view.getSelectedCustomerIDs();
    }

    @Override
    public void repaint() {
        view.repaint();
    }

    @Override
    public void notifyImport() {
        // Each polled set goes through add(), so it is named, numbered, selected and auto-saved
        // like any new set. The loop stops once the queue is empty when checked.
        Thread t = new Thread() {
            public void run() {
                while (!SetUtil.getImportQueue().isEmpty()) {
                    ModelSet set = SetUtil.getImportQueue().poll();
                    SetManagerImpl.this.add(set);
                }
            }
        };
        t.start();
    }

    /* changehandling */
    private Collection<ModelChangeListener> modelChangeListeners = new HashSet<ModelChangeListener>();

    @Override
    public void addModelChangeListener(ModelChangeListener listener) {
        // Registering the same listener twice keeps a single entry.
        if (!modelChangeListeners.contains(listener))
            modelChangeListeners.add(listener);
    }

    @Override
    public void removeModelChangeListener(ModelChangeListener listener) {
        if (modelChangeListeners.contains(listener))
            modelChangeListeners.remove(listener);
    }

    private void fireModelChanged() {
        // One event per change, with this manager as source, delivered on the calling thread.
        ModelChangeEvent event = new ModelChangeEvent(this);
        for (ModelChangeListener listener : modelChangeListeners) {
            listener.modelChanged(event);
        }
    }

    /**
     * Runs once per manager, on the executor thread started by the constructor.
     */
    private class RecoverSetsRunner implements Runnable {
        @Override
        public void run() {
            Date start = new Date();
            // Each file ending in the set suffix or .xml is parsed, marked non-temporary and
            // saved. The file is deleted only when save() returns true, so invalid or unsaved
            // files stay on disk.
            if (setsDirectory != null) {
                File files[] = setsDirectory.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.endsWith(Application.SET_DOCUMENT_SUFFIX)
                                || name.endsWith(".xml");
                    }
                });
                if (files != null && files.length > 0) {
                    ModelSet set;
                    for (File file : files) {
                        try {
                            set = SetUtil.createSet(file);
                            set.setTemporary(false);
                            if (set.save())
                                file.delete();
                        } catch (InvalidSetFileException exc) {
                            log.error("InvalidSetFileException in "
                                    + file.getName());
                        }
                    }
                }
                // File.delete removes a directory only when it is empty, so the directory stays
                // whenever a file was left behind.
                setsDirectory.delete();
            }
            // Stored sets go straight into the view rather than through add(), so they keep their
            // own names and order numbers.
            List<ModelSet> sets = new CustomerTools().getMySets();
            for (ModelSet set : sets) {
                view.add(set);
                set.addModelChangeListener(autoSaveListener);
                // Old data is moved into the current contents and then cleared. The fired change
                // lets the auto-save listener see the converted set.
                if (set.getOldData().size() > 0) {
                    log.error("converting set to new format " + set.getID());
                    set.add(set.getOldData());
                    set.getOldData().clear();
                    set.fireModelChanged();
                }
            }
            // Queued imports are added after the stored sets are in the view, on a separate
            // thread.
            notifyImport();
            Date end = new Date();
            long millis = end.getTime() - start.getTime();
            log.info("recovering Sets took " + millis + "ms");
            // Listeners hear about the recovered sets once, at the end.
            fireModelChanged();
        }
    }
}
