package de.garvirel.pleasure.administration.component.sub;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.administration.AdministrationComponent;
import de.garvirel.pleasure.administration.AdministrationEditorView;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.audit.Audit;
import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.CorporationSubdivided;
import de.garvirel.pleasure.backend.model.global.DefaultableModel;
import de.garvirel.pleasure.backend.service.ModelService;
import de.garvirel.pleasure.editor.AbstractEditListener;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.ui.model.ListListModel;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.ui.swing.WJToolBar;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Administration tab that pairs a list of models of type T with an editor for the selected one.
 * With no selection the editor is disabled; selecting an entry loads it, and Add starts a new
 * unsaved model.
 */
public class DefaultEditComponent<T extends DefaultModel> implements
		AdministrationComponent {
	
	private CorporationModel currentCorporation = null;
	private JList list = new JList();
	protected ListListModel<T> listModel = new ListListModel<T>();
	private JPanel contentPanel;
	private Action saveAction = new SaveAction();
	private Action addAction = new AddAction();
	private Action deleteAction = new DeleteAction();
	private T currentModel = null;
	protected WJToolBar toolbar = new WJToolBar();

	/**
	 * Supplies the editing view and receives the current model through modelToInterface and
	 * interfaceToModel.
	 */
	private AdministrationEditorView<T> editor;
	private ModelService<T> service;

	private String title;
	private ListSelListener listSelectionListener = new ListSelListener();

	protected Log log = LogFactory.getLog(getClass());

	/**
	 * Creates this panel with list, buttons and editor panel.
	 * @param title of this component. That's displayed in the tab.
	 * @param editor to edit the model T and to control the additional input of views.
	 * @param service is the model service to manage the models
	 * @param renderer that renders the entries of the list.
	 */
	public DefaultEditComponent(String title, AdministrationEditorView<T> editor,
			ModelService<T> service, ListCellRenderer renderer) {
		this(title, editor, service, renderer, null);
	}

	/**
	 * Creates this panel with list, buttons and editor panel.
	 * @param title of this component. That's displayed in the tab.
	 * @param editor to edit the model T and to control the additional input of views.
	 * @param service is the model service to manage the models
	 * @param renderer that renders the entries of the list.
	 * @param closeAction optional action for an additional button, may be null.
	 */
	public DefaultEditComponent(String title, AdministrationEditorView<T> editor,
			ModelService<T> service, ListCellRenderer renderer, Action closeAction) {
		this.title = title;
		this.editor = editor;
		this.service = service;

		// Single selection keeps currentModel, the editor contents and the delete target all
		// referring to one entry.
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setModel(listModel);
		list.setCellRenderer(renderer);
		list.addListSelectionListener(listSelectionListener);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(list);
		scrollPane
				.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollPane
				.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		JButton saveButton = new JButton(saveAction);
		JButton deleteButton = new JButton(deleteAction);

		saveButton.setOpaque(false);
		deleteButton.setOpaque(false);

		FormLayout buttonPanelLayout = new FormLayout(
				"right:115px, 3dlu, pref", "p");
		WJFormBuilder builder = new WJFormBuilder(buttonPanelLayout);
		JPanel buttonBar = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
		buttonBar.setOpaque(false);
		buttonBar.add(deleteButton);
		buttonBar.add(saveButton);
		if (closeAction != null) {
			buttonBar.add(new JButton(closeAction));
		}
		builder.addWrapped(buttonBar, 3, 1);
		JPanel buttonPanel = builder.getPanel();
		buttonPanel.setOpaque(false);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 0, 4));

		JPanel editorPanel = new JPanel(new BorderLayout());
		editorPanel.setOpaque(false);
		editorPanel.add(editor.getView(), BorderLayout.CENTER);
		editorPanel.add(buttonPanel, BorderLayout.SOUTH);

		// Pins the list column to 220 pixels wide whatever the renderer prefers, so the editor
		// area keeps its place when entries are long.
		final JPanel listPanel = new JPanel(new BorderLayout()) {
			@Override
			public Dimension getPreferredSize() {
				final Dimension dim = super.getPreferredSize();
				dim.width = 220;
				return dim;
			}
		};
		listPanel.setOpaque(false);

		listPanel.add(toolbar.getView(), BorderLayout.NORTH);
		listPanel.add(scrollPane, BorderLayout.CENTER);

		// add our actions manually to the toolbar
		Action[] actions = { addAction, new RefreshAction() };
		toolbar.add(actions);
		
		// Any edit in the view enables Save; every path that resets or reloads the editor disables
		// it again.
		editor.addEditListener(new EditListener());

		JPanel editorWrapper = new JPanel(new BorderLayout());
		editorWrapper.setOpaque(false);
		editorWrapper.add(editorPanel, BorderLayout.WEST);

		contentPanel = new JPanel(new BorderLayout());
		contentPanel.add(listPanel, BorderLayout.WEST);
		contentPanel.add(editorWrapper, BorderLayout.CENTER);
		contentPanel.setOpaque(false);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}
	
	/**
	 * Setting the corporation re-runs init, so the list is filtered again and the editor is
	 * cleared.
	 */
	public void setCurrentCorporation(CorporationModel currentCorporation) {
		this.currentCorporation = currentCorporation;
		this.init();
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Discards any unsaved edits without asking and always allows closing.
	 */
	public boolean requestClose() {
		list.clearSelection();
		editor.reset();
		return true;
	}

	public void init() {
		// Editors that are corporation-bound get the corporation before reset, so reset can
		// already depend on it.
		if(CorporationSubdivided.class.isInstance(editor)) {
			((CorporationSubdivided)editor).setCorporation(currentCorporation);
		}

		// reset and disable the view
		editor.reset();
		editor.setEnabled(false);
		addAction.setEnabled(isAddActionEnabled());
		deleteAction.setEnabled(false);
		saveAction.setEnabled(false);
		updateListModel();
	}

	public JComponent getView() {
		return contentPanel;
	}

	/**
	 * Control the add action. Override in sub classes if needed.
	 */
	protected boolean isAddActionEnabled() {
		return true;
	}

	/**
	 * Refresh list model.
	 */
	protected void updateListModel() {
		// Without a corporation the list shows every model. With one, corporation-bound models are
		// kept only when their corporation equals it, and models that are not corporation-bound
		// are always shown.
		if(currentCorporation != null) {
			List<T> models = new LinkedList<T>();
			for(T model : service.getAll()) {
				// filter for currentCorporation
				if(CorporationSubdivided.class.isInstance(model)) {
					CorporationSubdivided corporationSubdivided = (CorporationSubdivided)model;
					CorporationModel corporation = corporationSubdivided.getCorporation();
					// A corporation-bound model with a null corporation is hidden whenever a
					// corporation is set.
					if(corporation != null && corporation.equals(currentCorporation))
						models.add(model);
				}
				else
					models.add(model);
			}
			listModel.setData(models);
		}
		else {
			listModel.setData(service.getAll());
		}
	}

	/**
	 * Save the current model. If no model is selected, a new one is created.
	 * @return true if the model has been saved successfully, otherwise false.
	 */
	private boolean save() {
		boolean saved = false;

		// An unsaveable editor state leaves everything untouched and returns false.
		if (editor.isSaveableState()) {
			if (currentModel == null)
				currentModel = service.create();
			// Delete and Save are disabled before the save starts, and neither is re-enabled here.
			// On success SaveAction calls init; on failure they stay off until the selection
			// changes or a new edit occurs.
			deleteAction.setEnabled(false);
			saveAction.setEnabled(false);

			// isNew is read before the save, because save() presumably clears the flag and the
			// service registration below depends on it.
			boolean isNew = false;
			if (currentModel.isNew())
				isNew = true;

			editor.interfaceToModel(currentModel);
			
			/*
			 * switch off the default flag of all entries except the current
			 * model
			 */
			if (currentModel instanceof DefaultableModel) {
				// At most one model may be default. When the current one is marked default, every
				// other default model is cleared and saved first. The loop casts every model from
				// getAll to DefaultableModel, so it assumes the service holds only that kind.
				DefaultableModel currentDefaultableModel = (DefaultableModel) currentModel;
				if (currentDefaultableModel.isDefault()) {
					Collection<T> models = service.getAll();
					for (T model : models) {
						if (!model.equals(currentModel)) {
							DefaultableModel defaultable = (DefaultableModel) model;
							if (defaultable.isDefault()) {
								defaultable.setIsDefault(false);
								model.save();
							}
						}
					}
				}
			}

			// save the model
			saved = currentModel.save();

			/*
			 * Add to auto load model list
			 */
			if (isNew && saved)
				service.add(currentModel);

			// fire
			afterSave(currentModel);

			// reset interface
			// The editor is cleared only when the save succeeded, so unsaved input is kept
			// otherwise.
			if (saved) {
				currentModel = null;
				editor.reset();
				editor.setEnabled(false);
				// update list selection
				updateListModel();
				list.clearSelection();
			}
		}
		return saved;
	}

	/**
	 * Fires after the model is saved in the save method. Right after the model
	 * is saved but before reinit the interface. Can be used to update other
	 * models or whatever. Override in sub classes if needed.
	 * 
	 * @param currentModel
	 */
	protected void afterSave(final T currentModel) {
	}

	/**
	 * This method is called when user wants to delete a model. So you can
	 * delete also references.
	 * 
	 * Override in sub classes if needed.
	 * 
	 * @param currentModel
	 *            that is to be deleted.
	 * @return true, when it's okay to delete the current model T, otherwise
	 *         false.
	 */
	protected boolean deleteReferences(final T currentModel) {
		return true;
	}

	/**
	 * Edit listener that is added to the given {@link AdministrationEditorView} 
	 * to enable the save action when a edit occurs.
	 */
	private class EditListener extends AbstractEditListener {

		@Override
		public void editPerformed() {
			DefaultEditComponent.this.saveAction.setEnabled(true);
		}

	}

	/**
	 * Ignores intermediate events while a selection is still being dragged, so the editor loads
	 * only the final selection.
	 */
	private class ListSelListener implements ListSelectionListener {
		public void valueChanged(final ListSelectionEvent event) {
			if (!event.getValueIsAdjusting())
				refreshInterface();
		}
	}

	private void refreshInterface() {
		if (list.getSelectedIndex() == -1) {
			currentModel = null;
			editor.reset();
			editor.setEnabled(false);
			addAction.setEnabled(isAddActionEnabled());
			deleteAction.setEnabled(false);
			saveAction.setEnabled(false);
		} else {
			// The editor is filled right away on the calling Swing event thread, so it always
			// loads the model selected here.
			currentModel = (T) list.getSelectedValue();
			editor.modelToInterface(currentModel);
			editor.setEnabled(true);
			addAction.setEnabled(isAddActionEnabled());
			deleteAction.setEnabled(true);
			saveAction.setEnabled(false);
		}
	}

	/**
	 * The label is built from pieces: "L" + 'ö' + "schen".
	 */
	private class DeleteAction extends AbstractAction {

		public DeleteAction() {
			super("L" + 'ö' + "schen");
			this.setEnabled(false);
		}

		public void actionPerformed(final ActionEvent event) {
			if (DialogFactory.showDeleteConfirmDialog("Sind Sie sicher, dass Sie "
					+ currentModel.toString() + " endg" + 'ü' + "ltig l" + 'ö' + "schen m" + 'ö' + "chten?")) {

				// Both deleteReferences and a failed delete() cancel the removal silently. The
				// list and the service are left unchanged.
				if (!deleteReferences(currentModel))
					return;

				if (!currentModel.delete())
					return;

				Audit.deletedAdminModel(currentModel);
				service.remove(currentModel);
				updateListModel();

				// After a deletion the first entry is selected. If it was already selected, no
				// selection event fires, so the interface is refreshed by hand. An empty list only
				// resets the editor and leaves the actions as they were.
				if (listModel.getSize() > 0) {
					if (list.getSelectedIndex() == 0)
						refreshInterface();
					else
						list.setSelectedIndex(0);
				} else
					editor.reset();
			}
		}
	}

	private class RefreshAction extends AbstractAction {

		public RefreshAction() {
			this.putValue(SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/reload.png"));
			this.putValue(SHORT_DESCRIPTION, Application.getResources().getString("refresh"));
		}
		
		public void actionPerformed(final ActionEvent event) {
			// Reloads the models from the service before filtering, then selects the first entry
			// if there is one.
			service.refresh();
			updateListModel();

			if (listModel.getSize() > 0) {
				final int first = 0;
				list.setSelectedIndex(first);
			} else
				editor.reset();

		}

	}

	private class AddAction extends AbstractAction {

		public AddAction() {
			this.putValue(SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/add.png"));
			this.putValue(SHORT_DESCRIPTION, Application.getResources().getString("new"));
		}
		
		/**
		 * The new model only exists in memory until it is saved. Delete stays off because there is
		 * nothing stored to delete yet.
		 */
		public void actionPerformed(final ActionEvent event) {
			currentModel = service.create();
			if(CorporationSubdivided.class.isInstance(currentModel))
					((CorporationSubdivided)currentModel).setCorporation(currentCorporation);
			editor.modelToInterface(currentModel);
			deleteAction.setEnabled(false);
			saveAction.setEnabled(true);
			editor.setEnabled(true);
		}
	}

	private class SaveAction extends AbstractAction {
		public SaveAction() {
			super(Application.getResources().getString("save"));
			setEnabled(false);
		}

		public void actionPerformed(final ActionEvent event) {
			// init runs only after a successful save and reloads the list and the action states.
			if (save())
				init();
		}
	}

}
