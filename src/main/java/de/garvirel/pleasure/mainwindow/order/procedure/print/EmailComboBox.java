/*
 * Lists a customer's e-mail communications in a combo box and returns the selected
 * CommunicationModel. Each entry is wrapped so that it shows as "person (address)", or "Allgemein
 * (address)" when no person is attached, and the entries are sorted before the model is set. The
 * first entry is preselected whenever there is one.
 */
package de.garvirel.pleasure.mainwindow.order.procedure.print;

import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;

import java.util.Collections;
import java.util.Vector;

public class EmailComboBox extends WJComboBox {
	public EmailComboBox(CustomerModel customer) {
		Vector<WrappedCommunication> emails = new Vector();
		for (CommunicationModel m : customer.getCommunicationsByType("e-mail")) {
			emails.add(new WrappedCommunication(m));
		}
		// Sorts by compareKey, which uses the person's composite name, or "AAA" when there is
		// none, followed by the address.
		Collections.sort(emails);
		CollectionComboBoxModel cbm = new CollectionComboBoxModel(emails);
		setModel(cbm);
		// With no e-mail entries nothing is selected, so getSelectedModel returns null.
		if( emails.size() > 0) {
			setSelectedIndex( 0);
		}
	}

	public CommunicationModel getSelectedModel() {
		Object o = getSelectedItem();
		if (o instanceof WrappedCommunication) {
			WrappedCommunication w = (WrappedCommunication) o;
			return w.getModel();
		}
		return null;
	}

	private class WrappedCommunication implements Comparable {
		private CommunicationModel _model;

		public WrappedCommunication(CommunicationModel m) {
			_model = m;
		}

		public CommunicationModel getModel() {
			return _model;
		}

		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			if (_model.getPerson() == null) {
				sb.append("Allgemein");
			} else {
				sb.append(_model.getPerson().getCompositeName());
			}
			sb.append(" (");
			sb.append(_model.getContent());
			sb.append(")");
			return sb.toString();
		}

		/**
		 * Matches toString except that a missing person sorts as "AAA" instead of "Allgemein";
		 * String comparison is case-sensitive.
		 */
		private String compareKey() {
			StringBuffer sb = new StringBuffer();
			if (_model.getPerson() == null) {
				sb.append("AAA");
			} else {
				sb.append(_model.getPerson().getCompositeName());
			}
			sb.append(" (");
			sb.append(_model.getContent());
			sb.append(")");
			return sb.toString();
		}

		public int compareTo(Object o) {
			WrappedCommunication c = (WrappedCommunication) o;
			return compareKey().compareTo(c.compareKey());
		}
	}
}
