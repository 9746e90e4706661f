/*
 * Opens an editor for one procedure. It builds the tabbed edit view and titles it with the state
 * name, followed by the serial number in parentheses when one exists; for example, serial 42 gives
 * "<name> (42)". Saving is allowed, deletion only for unlocked procedures, and save-and-create
 * never. After a successful save, the procedure is shown in the main frame and audited as created
 * or modified, and deletion is handed to ProcedureDeleteHelper.
 */
package de.garvirel.pleasure.mainwindow.order.procedure;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.audit.Audit;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.editor.AbstractEditor;

import javax.swing.SwingUtilities;

public class ProcedureEditor extends AbstractEditor<ProcedureModel> {

	public ProcedureEditor(ProcedureModel model) {
		super(model);

		final ProcedureEditView editView = new ProcedureEditView();

		StringBuilder sb = new StringBuilder();
		sb.append(model.getState().getName());
		if(model.getSerialNumber() != null) {
			sb.append(" (");
			sb.append(model.getSerialNumber());
			sb.append(")");
		}
		final String title = sb.toString();

		setSaveable(true);
		setDeletable(!model.isLocked());
		allowSaveAndCreate(false);

		// initView is deferred to the event dispatch thread and runs after the constructor has
		// returned.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				initView(editView, title);
			}
		});
	}

	@Override
	protected boolean doSave() {
		if(super.doSave()) {
			Application.getMainFrame().show(model);

			// Chooses between the created and modified audit entries.
			if(modelWasUnsaved()) {
				Audit.created(model);
			} else {
				Audit.modified(model);

			}
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected boolean doSaveAndCreate() {
		return false;
	}

	@Override
	protected boolean doDelete() {
		new ProcedureDeleteHelper(model);

		return true;
	}
}
