/*
 * Contract for list-dialog items: a view, a backing model, and a removal callback run by suicide.
 */
package de.garvirel.pleasure.mainwindow.dialogitems;

import de.garvirel.pleasure.backend.model.DefaultModel;

import javax.swing.JComponent;

public interface DialogItem<T extends DefaultModel> {

	JComponent getView();

	T getModel();

	void setSuicideAction(Runnable harakiri);

	void suicide();

}
