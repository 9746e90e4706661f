/*
 * Keeps the license models read from the user's license file and runs the one dialog that lists
 * and edits them. A lazily created single instance loads the file once. showDialog builds the list
 * window on first use and wires its selection to the shared editor and to the add, delete and save
 * actions. Delete confirms and removes on a worker thread, while save adds new models on the event
 * thread; both write the whole list back to the file and refresh the list model on the Swing event
 * thread.
 */
package de.garvirel.pleasure.license;

import de.garvirel.pleasure.application.UserSettings;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.ui.model.CollectionListModel;
import de.garvirel.util.WJResources;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LicenseController {

	private static LicenseController instance;
	private final File licenseFile;
	private final LicenseXMLIO xmlIO;
	private final LicenseEditorView editor;
	private LicenseDialogView view;
	private final List<LicenseModel> licenses;
	/**
	 * Wraps the same licenses list, so fireContentsChanged must follow each change for the view to
	 * show it.
	 */
	private final CollectionListModel<LicenseModel> listModel;
	/**
	 * A single worker thread, so confirm dialogs and deletions run one at a time in request order.
	 */
	private final ExecutorService executor;
	private final Action deleteAction;
	
	public static LicenseController getInstance() {
		if (instance == null)
			instance = new LicenseController();
		
		return instance;
	}
	
	public Collection<LicenseModel> getLicenses() {
		// Sorts the shared list in place, which also reorders the dialog list after its next
		// refresh; callers get a read-only view.
		Collections.sort(licenses);
		return Collections.unmodifiableCollection(licenses);
	}
	
	private LicenseController() {
		this.licenseFile = UserSettings.getInstance().getLicenseFile();
		xmlIO = new LicenseXMLIO();
		editor = new LicenseEditorView();
		licenses = new LinkedList<>();
		listModel = new CollectionListModel<>(licenses);
		executor = Executors.newSingleThreadExecutor();
		deleteAction = new DeleteAction();
		
		// The list is filled only here, when the single instance is first requested.
		licenses.addAll(xmlIO.readLicenses(licenseFile));
	}
	
	public Action getMenuAction() {
		return new AbstractAction("Lizenzen") {
			@Override
			public void actionPerformed(ActionEvent e) {
				showDialog();
			} 
		};
	} // getMenuAction()
	
	public void showDialog() {
		showDialog(null);
	}
	
	public void showDialog(WindowListener listener) {
		// Refreshes first so a reopened or already open window shows changes made since it was
		// last drawn.
		listModel.fireContentsChanged();
		
		// The window is built once and reused until it closes; the passed listener is attached
		// only when a new window is built.
		if (view == null) {
			editor.setSaveAction(new SaveAction());
			view = new LicenseDialogView();
			view.setEditorView(editor.getView());
			view.setListModel(listModel);
			
			final Action[] actions = new Action[] {new AddAction(), deleteAction};
			view.addToolBarActions(actions);
			view.addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent e) {
					// The editor follows the selection, getting null when nothing is selected, and
					// delete is enabled only while a row is selected.
					LicenseModel model = view.getSelectedModel();
					editor.setModel(model);
					deleteAction.setEnabled(model != null);
				}
			});

			if (listener != null)
				view.addWindowListener(listener);
			
			view.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosed(WindowEvent e) {
					// Closing drops the view so the next showDialog builds a fresh window; this
					// needs the dispose-on-close set in show, which makes windowClosed fire.
					view.removeWindowListener(this);
					view = null;
				}
			});
		}
		view.show();
	}
	
	private class AddAction extends AbstractAction {
		public AddAction() {
			putValue(SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/add.png"));
		}
		public void actionPerformed(ActionEvent e) {
			// Clearing first matters: with a row selected it fires the selection listener, which
			// sets the editor to null, so the reverse order would discard the new model.
			view.clearSelection();
			editor.setModel(new LicenseModel());
		}
	} // class AddAction

	private class DeleteAction extends AbstractAction {
		public DeleteAction() {
			putValue(SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/trash.png"));
			setEnabled(false);
		}
		public void actionPerformed(ActionEvent e) {
			final LicenseModel model = view.getSelectedModel();
			
			if (model != null) {
				Runnable r = new Runnable() {
					@Override
					public void run() {
						// The confirm dialog runs on the worker thread, and the removal is written
						// to the file before the view refresh is posted to the event thread.
						if (DialogFactory.showDeleteConfirmDialog("Wollen Sie diese Lizenzdaten wirklich löschen?")) {
							licenses.remove(model);
							storeXML();
							
							Runnable awtRunnable = new Runnable() {
								@Override
								public void run() {
									view.clearSelection();
									listModel.fireContentsChanged();
								}
							};
							SwingUtilities.invokeLater(awtRunnable);
						}
					}
				};
				
				executor.execute(r);
			}
				
		}
	} // class DeleteAction

	private class SaveAction extends AbstractAction {
		public SaveAction() {
			super("Speichern");
			setEnabled(false);
		}
		
		public void actionPerformed(ActionEvent e) {
			final LicenseModel model = editor.getModel();
			
			if (model != null) {
				Runnable awtRunnable = new Runnable() {
					@Override
					public void run() {
						// A model the list already contains is only saved again, so editing an
						// existing entry does not add it twice.
						if (!licenses.contains(model)) {
							licenses.add(model);
							listModel.fireContentsChanged();
						}
						
						storeXML();
						
						view.clearSelection();
					}
				};
				
				SwingUtilities.invokeLater(awtRunnable);
			}
			
		} // actionPerformed()
	}
	
	public void storeXML() {
		// Writes every license, not only the one that changed.
		xmlIO.saveToFile(licenses, licenseFile);
	} // storeXML()
	
	
}
