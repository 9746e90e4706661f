package de.garvirel.pleasure.assistent.export.dialog.view.source;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;

import java.util.Collection;

import javax.swing.JComboBox;

/**
 * Aktualisierende Kundensetcombobox.
 *
 */
public class CustomerSetComboBox extends JComboBox {

	public static final boolean AUTO_UPDATE_TRUE = true;
	public static final boolean AUTO_UPDATE_FALSE = false;

	/**
	 * Standardkonstruktor.
	 *
	 * @param autoRefresh <code>true</code> wenn sich diese Combo aktualisieren
	 * soll, <code>false</code> wenn dies manuell erledigt werden soll
	 */
	public CustomerSetComboBox(boolean autoRefresh) {
		setOpaque(false);
		// When autoRefresh is true, every model change from the set manager rebuilds the item
		// list.
		if (autoRefresh) {
			SetUtil.getManager().addModelChangeListener(new ModelChangeListener() {
				@Override
				public void modelChanged(ModelChangeEvent event) {
					refreshModel();
				}
			});
		}
		// The initial fill runs in every case, so the combo is never empty after construction.
		refreshModel();
	}

	/**
	 * Liefert das ausgewählte Kundenset oder <code>null</code>.
	 *
	 */
	public CustomerSet getSelectedSet() {
		Object o = getSelectedItem();
		if (o instanceof SetBeanWrapper) {
			SetBeanWrapper wrapper = (SetBeanWrapper) o;
			return wrapper.getCustomerSet();
		}
		return null;
	}

	/**
	 * Sucht im gefüllten Model nach der Adressgruppe
	 * und wählt sie als selektiert aus. Existiert sie nicht ändert sich die Selektion nicht.
	 *
	 */
	public void setSelectedItem(CustomerSet set) {
		// A null set selects the empty entry at index 0.
		if (set == null) {
			super.setSelectedIndex(0);
		} else {
			// A new wrapper is passed in; this works because SetBeanWrapper.equals compares the
			// wrapped sets.
			super.setSelectedItem(new SetBeanWrapper(set));
		}
	}

	/**
	 * Aktualisiert die Kundensets in dieser Combo. Ein ausgewähltes Kundenset
	 * bleibt ausgewählt, sofern es noch existiert.
	 *
	 */
	private void refreshModel() {
		// The current choice is read before the items are removed, because removeAllItems clears
		// the selection.
		CustomerSet selected = getSelectedSet();
		removeAllItems();
		// An empty string always sits at index 0 so that "no set" can be selected;
		// setSelectedItem(null) relies on this entry.
		addItem("");

		Collection<CustomerSet> sets = SetUtil.getManager().getCustomerSets();
		if (sets.size() > 0) {
			for (CustomerSet set : sets) {
				addItem(new SetBeanWrapper(set));
			}
		}

		// The selection is restored only if the set still exists; otherwise it stays on whatever
		// the combo picks after the refill.
		if (selected != null && sets.contains(selected)) {
			for (int i = 0; i <getModel().getSize(); i++) {
				Object item = getModel().getElementAt(i);
				if (item instanceof SetBeanWrapper) {
					SetBeanWrapper wrapper = (SetBeanWrapper) item;
					if (wrapper.getCustomerSet().equals(selected)) {
						setSelectedItem(wrapper);
						return;
					}
				}
			}
		}
	}

	private class SetBeanWrapper {

		private CustomerSet customerSet;

		public SetBeanWrapper(CustomerSet bean) {
			customerSet = bean;
		}

		public CustomerSet getCustomerSet() {
			return customerSet;
		}

		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			// Names longer than 25 characters are cut, for example a 30-character name shows its
			// first 25 characters followed by "...".
			if (customerSet.getName().length() > 25) {
				sb.append(customerSet.getName().substring(0, 25) + "...");
			} else {
				sb.append(customerSet.getName());
			}
			sb.append(" (");
			sb.append(customerSet.size());
			sb.append(")");
			return sb.toString();
		}

		/**
		 * Two wrappers are equal when their customer sets are equal; hashCode is not overridden,
		 * so wrappers belong in lists only.
		 */
		@Override
		public boolean equals(Object other) {
			if (other instanceof SetBeanWrapper) {
				SetBeanWrapper w = (SetBeanWrapper) other;
				return customerSet.equals(w.customerSet);
			}
			return false;
		}
	}
}
