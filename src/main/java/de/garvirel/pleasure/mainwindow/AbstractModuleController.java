package de.garvirel.pleasure.mainwindow;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.JComponent;

/**
 * Basis der Tab-Controller im Kundenbereich: haelt den aktuellen Kunden, folgt dessen Aenderungen
 * und aktualisiert die Ansicht. Ein verdeckter Tab wird erst aktualisiert, wenn er sichtbar wird.
 */
public abstract class AbstractModuleController implements ModelChangeListener {

	protected CustomerModel customerModel = null;

	/**
	 * True when a change arrived while the view was hidden.
	 */
	private boolean updatePending = false;

	public abstract JComponent getView();

	protected abstract void updateView();

	protected abstract void clearView();

	/**
	 * Erwartet eine fertig aufgebaute Ansicht (getView()).
	 */
	protected void initializeListeners() {
		// Registers a new listener on every call.
		getView().addHierarchyListener(new HierarchyListener() {
			public void hierarchyChanged(HierarchyEvent e) {
				// Reacts only to changes in showing state, and only when an update is waiting.
				if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && getView().isShowing() && updatePending) {
					refresh();
				}
			}
		});
	}

	public void setModel(CustomerModel m) {
		if (customerModel != null) {
			// Detaches from the old customer so its changes no longer refresh this tab.
			customerModel.removeModelChangeListener(this);
		}
		customerModel = m;
		if (customerModel != null) {
			customerModel.addModelChangeListener(this);
		}
		// The view is cleared even when hidden, so a hidden tab never keeps showing the previous
		// customer.
		clearView();
		refresh();
	}

	public void modelChanged(ModelChangeEvent evt) {
		refresh();
	}

	private void refresh() {
		// Every refresh sets the flag again. A refresh while showing clears it.
		updatePending = !getView().isShowing();
		if (!updatePending) {
			updateView();
			// Revalidates because updateView may change the components and their layout.
			getView().revalidate();
		}
	}
}
