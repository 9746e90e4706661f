/*
 * Popup-menu counterpart of the windowed editor base. It shows the same view, buttons and actions
 * inside a JPopupMenu over the main frame, with no menu bar, no close handler and no visibility
 * flags. initView runs the same duplicate check against the main frame's editor registry, fills
 * the view from the model and registers the editor. Edits enable the saving actions, and a
 * completed action fires an EditorEvent and hides the popup. Save runs later on the event dispatch
 * thread, while add, save-and-new, cancel and delete run on background threads.
 */
package de.garvirel.pleasure.editor;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public abstract class AbstractPopupEditor<T extends DefaultModel>  implements Editor {
    /**
     * Selects add mode, which shows an Add button instead of Save and Save-and-New.
     */
    boolean isAddDeleteEditor = false;
    
    /**
     * Each action is shared by its button and its shortcut; dispose sets all five to null.
     */
    private Action cancelAction = new CancelAction();
    private Action deleteAction = new DeleteAction();
    private Action addAction = new AddAction();
    private Action saveAction = new SaveAction();
    private Action saveAndCreateAction = new SaveAndCreateAction();
    private JButton deleteButton = new JButton(deleteAction);
    private JButton saveAndCreateButton = new JButton(saveAndCreateAction);
    private Collection<EditorListener> listeners = new HashSet<EditorListener>();

    protected T model = null;
    protected EditorView<T> view = null;

    /**
     * Created by initView; it stays null if initView only found an existing editor.
     */
    private JPopupMenu popup;
    
    /**
     * Set once in the one-argument constructor from the model's isNew state.
     */
    private boolean modelWasUnsaved;
    
    
    public AbstractPopupEditor(T model) {
        super();
        this.model = model;
        // A new model cannot be deleted yet, so the delete action starts disabled.
        this.setDeletable(!this.model.isNew());
        modelWasUnsaved = this.model.isNew();
    }

    public boolean modelWasUnsaved() {
        return modelWasUnsaved;
    }
    
    /**
     * Also selects add mode; it leaves modelWasUnsaved at its default false.
     */
    public AbstractPopupEditor(T model, boolean isAddDeleteEditor) {
        super();
        this.model = model;
        this.setDeletable(!this.model.isNew());
        this.isAddDeleteEditor = isAddDeleteEditor;
    }

    /* (non-Javadoc)
     * @see de.garvirel.pleasure.editor.Editor#getModel()
     */
    @Override
	public T getModel() {
        return model;
    }
    
    public void addListener(EditorListener listener) {
        listeners.add(listener);
    }
    
    public void removeListener(EditorListener listener) {
        listeners.remove(listener);
    }
    
    /**
     * When multiple Editor instances belongs to the same model, only one Editor Frame should persist.
     */
    protected void initView(EditorView<T> editorView, String title) {
        Collection<Editor> editors = Application.getMainFrame().getRegisteredEditors();
        boolean isEditorWithModelRegistered = false;
        Editor registeredEditor = null;
        // A match has this editor's class and an equal model, or both models are new; the last
        // match found wins.
        for(Editor editor: editors) {
            if(this.getClass().isInstance(editor) && (this.model.equals(editor.getModel()) || (this.model.isNew() && editor.getModel().isNew()))) {
                isEditorWithModelRegistered = true;
                registeredEditor = editor;
            }
        }
        if(isEditorWithModelRegistered) {
            // toFront is empty here, so a matching popup is left as it is and this instance shows
            // nothing.
            registeredEditor.toFront();
        } else {
            popup = new JPopupMenu();
            view = editorView;
            view.modelToInterface(model);
            view.addEditListener(new EditorEditListener());
            
            JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            // Every button is added unconditionally; allowDelete and allowSaveAndCreate can still
            // hide the delete and save-and-new buttons.
            buttonPanel.add(deleteButton);
            buttonPanel.add(new JButton(cancelAction));
            if(isAddDeleteEditor) {
                buttonPanel.add(new JButton(addAction));
            } else {
                buttonPanel.add(saveAndCreateButton);
                buttonPanel.add(new JButton(saveAction));
            }
            
            JPanel content = new JPanel();
            content.setLayout(new BorderLayout());
            content.add(view.getView(), BorderLayout.CENTER);
            content.add(buttonPanel, BorderLayout.SOUTH);
            popup.add(content);
            
            // Shown at offset 200,200 from the main frame's origin, without packing or centring.
            popup.show(Application.getMainFrame().getFrame(), 200, 200);
            Application.getMainFrame().registerEditor(this);
        }
    }

    @Override
	public void toFront() {
    }

    @Override
	public boolean isSaveable() {
        // True while the save action is enabled, after an edit or setSaveable(true).
        return saveAction.isEnabled();
    }    

    @Override
	public void close() {
        dispose();
    }    

    public void setSaveable(boolean saveable) {
        saveAction.setEnabled(saveable);
        addAction.setEnabled(saveable);
        saveAndCreateAction.setEnabled(saveable);
    }
    
    public void allowSaveAndCreate(boolean allow) {
        saveAndCreateButton.setVisible(allow);
    }

    public void setDeletable(boolean deletable) {
        deleteAction.setEnabled(deletable);
    }

    public void allowDelete(boolean allow) {
        deleteButton.setVisible(allow);
    }



    protected void dispose() {
        // Hides the popup rather than disposing a window, then drops the view and actions and
        // unregisters the editor.
        popup.setVisible(false);
        view = null;
        cancelAction = null;        
        deleteAction = null;        
        addAction = null;        
        saveAction = null;        
        saveAndCreateAction = null;        
        Application.getMainFrame().unregisterEditor(this);        
    }

    protected boolean doSave() {
        // Copies the field values into the model before its save, and returns the model's success
        // flag.
        view.interfaceToModel(model);
        return model.save();
    }
    
    protected abstract boolean doDelete();

    protected void doCancel() {
        
    }
    
    protected abstract boolean doSaveAndCreate();
    
    /**
     * Add, save-and-new, cancel and delete call this from background threads; save calls it on the
     * event dispatch thread.
     */
    public void fireEditingFinished(EditorEvent event) {
        for(EditorListener listener: listeners) {
            listener.editingFinished(event);
        }
    }


    private class AddAction extends AbstractAction {
        public AddAction() {
            super("Hinzuf\u00fcgen");
            setEnabled(false);
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_A, AppUtilities.getMenuShortcut()));
        }
        
        public void actionPerformed(ActionEvent e) {
            if(view.isSaveableState()) {
                setEnabled(false);
                Runnable saveRunner = new Runnable() {
                    @Override
					public void run() {
                        // Failure re-enables the action directly from the worker thread; success
                        // disposes the popup before listeners are told.
                        if(!doSave()) {
                            setEnabled(true);
                        } else {
                            dispose();
                            fireEditingFinished(new EditorEvent(0));
                            
                        }
                    }
                };
                // Each add creates a new executor; the action stays disabled while it runs.
                Executors.newSingleThreadExecutor().execute(saveRunner);
            }
        }
    }

    private class SaveAction extends AbstractAction {
        public SaveAction() {
            super("Speichern");
            setEnabled(false);
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, AppUtilities.getMenuShortcut()));
        }
        
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if (source instanceof JComponent) {
                ((JComponent)source).requestFocus();
            }
            // Disabled before the queued job runs, so a second trigger cannot queue another save.
            setEnabled(false);
            Runnable runnable = new Runnable() {
                @Override
				public void run() {
                    if(view.isSaveableState()) {
                        if(doSave()) {
                            fireEditingFinished(new EditorEvent(0));
                            dispose();
                        } else {
                            setEnabled(true);
                        }
                    }
                }
            };
            // invokeLater runs the whole save on the event dispatch thread after the current
            // event, not on a worker thread.
            SwingUtilities.invokeLater(runnable);
        }
    }

    private class SaveAndCreateAction extends AbstractAction {
        public SaveAndCreateAction() {
            super("Speichern und Neu");
            setEnabled(false);
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, AppUtilities.getMenuShortcut()+InputEvent.SHIFT_MASK));
        }
        
        public void actionPerformed(ActionEvent e) {
            if(view.isSaveableState()) {
                setEnabled(false);
                // Starts a new thread for each trigger; the action stays disabled while that
                // thread runs.
                Thread t = new Thread() {
                    @Override
					public void run() {
                        if(doSaveAndCreate()) {
                            fireEditingFinished(new EditorEvent(0));
                            dispose();
                        } else {
                            setEnabled(true);
                        }
                    }
                };
                t.start();
            }
        }
    }

    private class CancelAction extends AbstractAction {
        public CancelAction() {
            super("Abbrechen");
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_W, AppUtilities.getMenuShortcut()));
        }

        public void actionPerformed(ActionEvent e) {
            // Cancel is never disabled; each trigger starts its own thread running doCancel, the
            // event and dispose.
            Thread t = new Thread() {
                @Override
				public void run() {
                    doCancel();
                    fireEditingFinished(new EditorEvent(1));
                    dispose();
                }
            };
            t.start();
        }
    }

    private class DeleteAction extends AbstractAction {
        public DeleteAction() {
            super("L\u00f6schen");
        }

        public void actionPerformed(ActionEvent e) {
            Thread t = new Thread() {
                @Override
				public void run() {
                    // A failed delete leaves the popup open and fires nothing.
                    if(doDelete()) {
                        fireEditingFinished(new EditorEvent(2));
                        dispose();
                    }
                }
            };
            t.start();
        }
    }

    private class EditorEditListener extends AbstractEditListener {
        /**
         * Any edit in the view enables all three saving actions; the null checks cover calls after
         * dispose.
         */
        public void editPerformed() {
            if(saveAction != null) {
                saveAction.setEnabled(true);
            }
            if(addAction != null) {
                addAction.setEnabled(true);
            }
            if(saveAndCreateAction != null) {
                saveAndCreateAction.setEnabled(true);
            }
        }
    }

}
