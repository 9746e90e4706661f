/*
 * Controls one modeller row: its combo picks a module type, the current module's view is shown
 * beside it, and its remove button asks the owning DataModeller to drop the row. Edit listeners
 * registered here are stored so they can be moved onto whichever module replaces the current one.
 */
package de.garvirel.pleasure.assistent.export.modeller;

import de.garvirel.pleasure.editor.EditListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Controller für eine Zeile des Modellers.
 *
 */
public class RowController implements ItemListener, ActionListener {

	private RowView view = new RowView();
	private DataModule module;
	private DataModeller modeller;
	private Collection<EditListener> editListeners = new HashSet<EditListener>();

	/**
	 * Standardkonstruktor.
	 *
	 * @param m anfänglich gewähltes Modul
	 */
	public RowController(DataModeller modeller, DataModule m) {
		this.modeller = modeller;
		// No listener is stored yet, so setModule's first loop never touches the still-null
		// module.
		setModule(m);
		// Set before this controller listens to the combo, so the initial selection causes no
		// module swap.
		view.setSelectedModule(m.getTitle());
		view.setActionListener(this);
		view.addItemListener(this);
	}

	@Override
	public void itemStateChanged(final ItemEvent e) {
		// A selection change fires DESELECTED for the old item and SELECTED for the new one; only
		// the latter triggers a swap.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			// The module is swapped later on the event thread; the combo is read there, after the
			// event has completed.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					JComboBox c = (JComboBox) e.getSource();
					Object o = c.getSelectedItem();
					if (o instanceof String) {
						// Creates a fresh module, so switching type drops the previous module's
						// settings.
						DataModule m = ModuleFactory.createByTitle((String) o);
						setModule(m);
					}
				}
			});
		}
	}

	public void addEditListener(EditListener l) {
		module.addEditListener(l);
		// The combo notifies the listener too, so changing the module type also counts as an edit.
		view.addItemListener(l);
		editListeners.add(l);
	}

	public void removeEditListener(EditListener l) {
		module.removeEditListener(l);
		view.removeItemListener(l);
		editListeners.remove(l);
	}

	public JComponent getView() {
		return view;
	}

	public void setModule(DataModule m) {
		// Moves stored listeners off the old module before it is replaced and onto the new one
		// afterwards.
		for (EditListener l : editListeners) {
			module.removeEditListener(l);
		}

		module = m;
		view.setModuleView(module.getView());

		for (EditListener l : editListeners) {
			module.addEditListener(l);
		}

		view.updateUI();
	}

	public DataModule getModule() {
		return module;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		modeller.removeItem(this);
	}
}
