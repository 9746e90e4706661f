/*
 * Base class for a window that edits one model object. It builds a frame around an EditorView
 * supplied by a subclass, wires menu entries and buttons to save, save-and-new, add, cancel and
 * delete actions, and reports each outcome to EditorListeners. A subclass constructs it, may set
 * the visibility flags, then calls initView. initView either raises an already open editor of the
 * same class and model, or builds, shows and registers a new frame. Edits in the view enable the
 * saving actions, and each completed action fires an EditorEvent and disposes the frame, which
 * also unregisters the editor.
 */
package de.garvirel.pleasure.editor;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.util.AppUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

    /**
     * T is the edited model type; subclasses must supply delete and save-and-new, and may override
     * doSave and doCancel.
     */
    public abstract class AbstractEditor<T extends DefaultModel> implements Editor {
        /**
         * Selects add mode, where the menu and buttons offer Add instead of Save and Save-and-New;
         * only the two-argument constructor sets it.
         */
        boolean isAddDeleteEditor = false;
        /**
         * initView reads these flags once while laying out buttons, so change them only through
         * the setters below, before the frame exists.
         */
        boolean isDeleteVisible = true;
        boolean isSaveAndCreateVisible = true;
        boolean isCancelVisible = true;
        
        /**
         * Each action object is shared by its menu item and its button, so enabling or disabling
         * it affects both; dispose sets all five to null.
         */
        private Action cancelAction = new CancelAction();
        private Action deleteAction = new DeleteAction();
        private Action addAction = new AddAction();
        private Action saveAction = new SaveAction();
        private Action saveAndCreateAction = new SaveAndCreateAction();
        /**
         * Kept as fields so allowDelete and allowSaveAndCreate can hide these two buttons after
         * the frame is built.
         */
        private JButton deleteButton = new JButton(deleteAction);
        private JButton saveAndCreateButton = new JButton(saveAndCreateAction);
        /**
         * A HashSet, so adding the same listener twice registers it once, and notification order
         * is unspecified.
         */
        private Collection<EditorListener> listeners = new HashSet<EditorListener>();
    
        protected T model = null;
        /**
         * Null until initView builds a frame, and null again after dispose.
         */
        protected EditorView<T> view = null;
    
        /**
         * Null until initView builds a window; it also stays null when initView only raised an
         * existing editor.
         */
        private JFrame frame;
        private JMenuBar menuBar = new JMenuBar();
        private JMenu fileMenu = new JMenu("Ablage");
        
        /**
         * One worker thread runs the save, save-and-new, cancel and delete jobs one after another
         * in submission order, off the event dispatch thread.
         */
        private ExecutorService executor = Executors.newSingleThreadExecutor();
    
        /**
         * Records whether the model was new when this editor was created; it is set once in the
         * constructor, so later saves through this editor do not change it.
         */
        private boolean modelWasUnsaved;
        
        public AbstractEditor(T model) {
            super();
            this.model = model;
            // A new model cannot be deleted yet, so the delete action starts disabled for it.
            this.setDeletable(!this.model.isNew());
            modelWasUnsaved = this.model.isNew();
        }


        /**
         * Only allowed before initView builds the frame; afterwards it throws
         * IllegalStateException.
         */
        public void setCancelVisible(boolean visible) {
            if(frame == null) {
                this.isCancelVisible = visible;
            } else {
                throw new IllegalStateException("GUI is already built");
            }
        }


        /**
         * Only allowed before the frame exists; afterwards it throws IllegalStateException.
         */
        public void setSaveAndCreateVisible(boolean visible) {
            if(frame == null) {
                this.isSaveAndCreateVisible = visible;
            } else {
                throw new IllegalStateException("GUI is already built");
            }
        }


        /**
         * Only allowed before the frame exists; afterwards it throws IllegalStateException.
         */
        public void setDeleteVisible(boolean visible) {
            if(frame == null) {
                this.isDeleteVisible = visible;
            } else {
                throw new IllegalStateException("GUI is already built");
            }
            
        }


        public boolean modelWasUnsaved() {
            return modelWasUnsaved;
        }
        
        
        /**
         * Also selects add mode; unlike the one-argument constructor it leaves modelWasUnsaved at
         * its default false.
         */
        public AbstractEditor(T model, boolean isAddDeleteEditor) {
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
        
        /**
         * Registered listeners are told through fireEditingFinished when a save, add,
         * save-and-new, cancel or delete completes.
         */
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
            // An editor matches when it is an instance of this editor's class and edits an equal
            // model, or when both models are new; with several matches the last one found wins.
            // For example, opening a second editor for a new model while another new-model editor
            // of the same class is open only raises the first one.
            for(Editor editor: editors) {
                if(this.getClass().isInstance(editor) && (this.model.equals(editor.getModel()) || (this.model.isNew() && editor.getModel().isNew()))) {
                    isEditorWithModelRegistered = true;
                    registeredEditor = editor;
                }
            }
            if(isEditorWithModelRegistered) {
                System.out.println("registeredEditor.toFront() " + registeredEditor.getModel().getID());
                // In this branch no frame is built and view stays null, so this instance has no
                // window of its own.
                registeredEditor.toFront();
            } else {
                // The frame takes the main frame's graphics configuration, so it opens on the same
                // screen device.
                frame = new JFrame(Application.getMainFrame().getFrame().getGraphicsConfiguration());
                view = editorView;
                // The view is filled from the model before the edit listener is attached, so
                // filling the fields cannot reach that listener.
                view.modelToInterface(model);
                view.addEditListener(new EditorEditListener());
                menuBar.add(fileMenu);
                frame.setJMenuBar(menuBar);
    
                // Closing through the window decoration is routed through the handler below
                // instead of closing directly.
                frame.setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
                frame.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent we) {
                        // True while the save action is enabled, as after an edit; unchanged
                        // editors therefore close through cancel without asking.
                        if(isSaveable()) {
                            if(DialogFactory.showSaveConfirmDialog("Sollen die \u00c4nderungen gespeichert werden?")) {
                                saveAction.actionPerformed(null);
                            } else {
                                cancelAction.actionPerformed(null);
                            }
                        } else {
                            cancelAction.actionPerformed(null);
                        }
                    }
                });
                
                // The menu mirrors the button bar: Add in add mode, otherwise Save and
                // Save-and-New, and Cancel in both cases.
                if(isAddDeleteEditor) {
                    fileMenu.add(addAction);        
                } else {
                    fileMenu.add(saveAction);        
                    fileMenu.add(saveAndCreateAction);        
                }
                fileMenu.add(cancelAction);
                
                
                // Buttons are right-aligned in this order: delete, cancel, then either add or
                // save-and-new followed by save.
                JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
                if(isDeleteVisible) {
                    buttonPanel.add(deleteButton);
                }
                if(isCancelVisible) {
                    buttonPanel.add(new JButton(cancelAction));
                }
                if(isAddDeleteEditor) {
                    buttonPanel.add(new JButton(addAction));
                } else {
                    if(isSaveAndCreateVisible) {
                        buttonPanel.add(saveAndCreateButton);
                    }
                    buttonPanel.add(new JButton(saveAction));
                }
                
                JPanel content = new JPanel();
                content.setLayout(new BorderLayout());
                content.add(view.getView(), BorderLayout.CENTER);
                content.add(buttonPanel, BorderLayout.SOUTH);
                frame.setContentPane(content);
                frame.setTitle(title);
                // pack sizes the frame to the view's preferred size before it is centred and
                // shown.
                frame.pack();
                
                AppUtilities.centerWindowOnScreen(frame);
                
                frame.setVisible(true);
                // Registered only once the frame is visible; this registry is what the duplicate
                // check above searches.
                Application.getMainFrame().registerEditor(this);
            }
        }
    
        public JFrame getFrame() {
            return frame;
        }
        
        @Override
        public void toFront() {
            // Editors enter the registry only after building a frame, so a registered editor has
            // one here.
            frame.toFront();
        }
    
        @Override
        public boolean isSaveable() {
            // True while the save action is enabled, that is after an edit or setSaveable(true),
            // and until a save starts.
            return saveAction.isEnabled();
        }    
    
        @Override
        public void close() {
            dispose();
        }    

        /**
         * Switches the three saving actions together; unlike allowSaveAndCreate, this hides no
         * button.
         */
        public void setSaveable(boolean saveable) {
            saveAction.setEnabled(saveable);
            addAction.setEnabled(saveable);
            saveAndCreateAction.setEnabled(saveable);
        }
        
        public void allowSaveAndCreate(boolean allow) {
            // Hides or shows only the button; the menu entry and its shortcut keep following the
            // action's enabled state.
            saveAndCreateButton.setVisible(allow);
        }

        public void setDeletable(boolean deletable) {
            // Changes only the enabled state; allowDelete is what hides the button.
            deleteAction.setEnabled(deletable);
        }

        public void allowDelete(boolean allow) {
            deleteButton.setVisible(allow);
        }

        protected void dispose() {
            // Releases the window, then drops the view and action references; EditorEditListener
            // tolerates the nulled actions.
            frame.dispose();
            view = null;
            cancelAction = null;        
            deleteAction = null;        
            addAction = null;        
            saveAction = null;        
            saveAndCreateAction = null;
            // Removing this editor from the registry lets a later editor for the same model open
            // its own frame.
            Application.getMainFrame().unregisterEditor(this);        
        }
    
        protected boolean doSave() {
            // Copies the field values into the model first, so the model's save persists what the
            // user entered; the model's success flag is returned.
            view.interfaceToModel(model);
            return model.save();
        }
        
        /**
         * Must return true only when deletion succeeded; only then is the event fired and the
         * editor closed.
         */
        protected abstract boolean doDelete();

        /**
         * Hook run on the worker thread before cancel fires its event; empty by default.
         */
        protected void doCancel() {
            
        }
        
        /**
         * A true result makes the action fire its event and close the editor; false re-enables the
         * action.
         */
        protected abstract boolean doSaveAndCreate();
        
        /**
         * The actions below call this from worker threads, not from the event dispatch thread.
         */
        public void fireEditingFinished(EditorEvent event) {
            for(EditorListener listener: listeners) {
                listener.editingFinished(event);
            }
        }

        /**
         * Saving action for add mode; it is only placed in the menu and buttons when
         * isAddDeleteEditor is set.
         */
        private class AddAction extends AbstractAction {
            public AddAction() {
                super("Hinzuf\u00fcgen");
                // Starts disabled; EditorEditListener enables it on the first edit.
                setEnabled(false);
                putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_A, AppUtilities.getMenuShortcut()));
            }
            
            public void actionPerformed(ActionEvent e) {
                // Validity is checked on the calling thread; if the view refuses, nothing happens
                // and the action stays enabled.
                if(view.isSaveableState()) {
                    // Disabled before the job starts, so a second trigger cannot queue another
                    // save.
                    setEnabled(false);
                    Runnable saveRunner = new Runnable() {
                        @Override
                        public void run() {
                            // On success the editor is disposed before listeners are told. On
                            // failure the action is re-enabled on the event dispatch thread, so
                            // the user can retry.
                            if(doSave()) {
                                dispose();
                                fireEditingFinished(new EditorEvent(0));
                                
                            } else {
                                SwingUtilities.invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        setEnabled(true);
                                    }
                                });
                            }
                        }
                    };
                    // Runs on a fresh single-thread executor rather than the shared one.
                    Executors.newSingleThreadExecutor().execute(saveRunner);
                }
            }
        }

        private class SaveAction extends AbstractAction {
            public SaveAction() {
                super("Speichern");
                // Starts disabled until an edit or setSaveable enables it.
                setEnabled(false);
                putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, AppUtilities.getMenuShortcut()));
            }
            
            public void actionPerformed(ActionEvent e) {
                // the window close handler calls this without an event
                Object source = e != null ? e.getSource() : null;
                if (source instanceof JComponent) {
                    ((JComponent)source).requestFocus();
                }
                // Disabled at once, before the validity check, so repeated triggers queue no
                // second save.
                setEnabled(false);
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the worker thread; if the view is not in a saveable state,
                        // the action stays disabled until the next edit enables it again.
                        if(view.isSaveableState()) {
                            if(doSave()) {
                                // Listeners hear of the save on the worker thread; the frame is
                                // disposed afterwards on the event dispatch thread.
                                fireEditingFinished(new EditorEvent(0));
                                SwingUtilities.invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        dispose();

                                    }
                                });
                            } else {
                            	SwingUtilities.invokeLater(new Runnable() {
                                    @Override
                                    public void run() {
                                        setEnabled(true);
                                    }
                                });
                            }
                        }
                    }
                };
                // Uses the shared executor, so a save queued behind a running cancel or delete
                // waits for it.
                executor.execute(runnable);
            }
        }

        private class SaveAndCreateAction extends AbstractAction {
            public SaveAndCreateAction() {
                super("Speichern und Neu");
                setEnabled(false);
                // Combines the menu shortcut modifier with Shift on S, next to Save's plain menu
                // shortcut plus S.
                putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, AppUtilities.getMenuShortcut()+InputEvent.SHIFT_MASK));
            }
            
            public void actionPerformed(ActionEvent e) {
                if(view.isSaveableState()) {
                    setEnabled(false);
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // Unlike Save, success disposes and failure re-enables directly on the
                            // worker thread.
                            if(doSaveAndCreate()) {
                                fireEditingFinished(new EditorEvent(0));
                                dispose();
                            } else {
                                setEnabled(true);
                            }
                        }
                    };
                    executor.execute(runnable);        
                }
            }
        }

        /**
         * Nothing in this class disables it, so the editor can always be left; it runs doCancel,
         * fires event code 1 and disposes.
         */
        private class CancelAction extends AbstractAction {
            public CancelAction() {
                super("Abbrechen");
                putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_W, AppUtilities.getMenuShortcut()));
            }

            public void actionPerformed(ActionEvent e) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        doCancel();
                        fireEditingFinished(new EditorEvent(1));
                        dispose();
                    }
                };
                executor.execute(runnable);
            }
        }

        /**
         * Its enabled state comes only from setDeletable; a failed doDelete leaves the editor open
         * and fires nothing.
         */
        private class DeleteAction extends AbstractAction {
            public DeleteAction() {
                super("L\u00f6schen");
            }

            public void actionPerformed(ActionEvent e) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if(doDelete()) {
                            fireEditingFinished(new EditorEvent(2));
                            dispose();
                        }
                    }
                };
                executor.execute(runnable);
            }
        }

        /**
         * Attached to the view in initView; any item or document change enables all three saving
         * actions, and the null checks cover calls after dispose.
         */
        private class EditorEditListener extends AbstractEditListener {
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
