package de.garvirel.pleasure.assistent.serialmail;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.misc.MiniPersonModel;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.set.ModelSet;
import de.garvirel.pleasure.backend.set.PersonSet;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * <code>TableModel</code> für die Tabelle mit den Mail-Empfängern im Serienmail-Assistenten.
 */
class RecipientsTableModel extends AbstractTableModel {
	private final ChangeListener changeListener;
	
	private final List<RecipientModel> data = new LinkedList<RecipientModel>();

	public RecipientsTableModel() {
		super();
		// Any state change of a recipient repaints the whole table.
		changeListener = new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent changeEvent) {
				fireTableChanged(new TableModelEvent(RecipientsTableModel.this));
			}
		};
	}

	public void clear() {
		data.clear();
		fireTableDataChanged();
	}

	/**
	 * Only CustomerSet and PersonSet fill the table. Any other set leaves it empty.
	 */
	public void setData(ModelSet set) {
		data.clear();

		if (set instanceof CustomerSet) {
			CustomerSet customerSet = (CustomerSet) set;

			for (Long customerID : customerSet.elements()) {
				RecipientModel mailStateModel = new RecipientModel(customerID);
				data.add(mailStateModel);
				mailStateModel.addChangeListener(changeListener);
			}
		} 
		
		if (set instanceof PersonSet) {
			PersonSet personSet = (PersonSet) set;

			for (Long personID : personSet.elements()) {
				// Persons missing from the cache are skipped, so the table can have fewer rows
				// than the set.
				MiniPersonModel miniPersonModel = ModelHelper.getPersonCache().get(personID);
				if (miniPersonModel != null) {
					RecipientModel mailStateModel = new RecipientModel(miniPersonModel.getCustomerID(), miniPersonModel.getID());
					data.add(mailStateModel);
					mailStateModel.addChangeListener(changeListener);
				}
			}
		}

		// Sorts by customer ID. The sort is stable, so persons of one customer keep the set's
		// order.
		Collections.sort(data);
		fireTableDataChanged();
	}

	public void update(RecipientState from, RecipientState to) {
		for (RecipientModel model : data) {
			if (model.getState().equals(from)) {
				System.out.println("MailState " + model.getState() + " == " + from);
				model.setState(to);
			}
		}
	}

	/**
	 * Matches recipients by the same objects held in the table.
	 */
	public void remove(Collection<RecipientModel> recipients) {
		for (RecipientModel recipient : recipients) {
			data.remove(recipient);
		}

		fireTableDataChanged();
	}

	public void remove(RecipientState state) {
		// Iterates over a copy so entries can be removed from data during the loop.
		LinkedList<RecipientModel> models = new LinkedList<RecipientModel>(data);
		for (RecipientModel model : models) {
			if (state.equals(model.getState())) {
				data.remove(model);
			}
		}

		fireTableDataChanged();
	}

	/**
	 * Setzt allen Datensätzen den Status IDLE.
	 */
	public void resetAll() {
		for (RecipientModel model : data) {
			model.setState(RecipientState.IDLE);
		}
	}

	/**
	 * Liefert eine Liste aller Modelle zurück, die den angegebenen Status
	 * haben. Der Rückgabewert ist nie <code>null</code>.
	 * 
	 * @param state
	 *            der Mail-Status
	 * @return alle Modelle mit diesem Status (nicht <code>null</code>)
	 */
	public Collection<RecipientModel> getData(RecipientState state) {
		List<RecipientModel> matching = new LinkedList<RecipientModel>();
		for (RecipientModel model : data) {
			if (state.equals(model.getState())) {
				matching.add(model);
			}
		}

		return matching;
	}

	/**
	 * Liefert eine Liste aller Modelle zurück, die für das Verschicken der
	 * Mails wichtig sind, d.h. nur Empfängerdatensätze, bei denen noch keine
	 * Mail verschickt wurde.
	 * 
	 * @return alle Empfänger, für die sich noch verschicken lohnt.
	 */
	public Collection<RecipientModel> getDataForSending() {
		// PROGRESS counts as not yet sent, so such recipients are sent again.
		List<RecipientModel> matching = new LinkedList<RecipientModel>();
		for (RecipientModel model : data) {
			if (RecipientState.IDLE.equals(model.getState())
					|| RecipientState.PROGRESS.equals(model.getState())) {
				matching.add(model);

			}
		}

		return matching;
	}

	/**
	 * Liefert das RecipientModel für die gegebene Zeile.
	 * 
	 * @param row
	 *            die Tabellenzeile
	 * @return das RecipientModel für diese Zeile
	 */
	public RecipientModel getValue(int row) {
		return data.get(row);
	}

	/**
	 * Löscht den Eintrag in der angegebenen Zeile, d.h. der Eintrag
	 * verschwindet aus der Tabelle und verschwindet damit auch bei der
	 * folgenden Generierung der E-Mails.
	 * 
	 * @param row
	 *            der zu löschende Eintrag
	 */
	public void remove(int row) {
		// Unlike the other removals, this one removes by index.
		data.remove(row);
		fireTableDataChanged();
	}

	public Class<?> getColumnClass(int column) {
		switch (column) {
		case 0:
			// Column 0 holds the customer ID, column 4 the message text. Values past column 4 are
			// null.
			return Integer.class;
		case 1:
			return String.class;
		case 2:
			return String.class;
		case 3:
			return RecipientState.class;
		case 4:
			return String.class;
		default:
			return String.class;
		}
	}

	public int getRowCount() {
		return data.size();
	}

	public int getColumnCount() {
		return 5;
	}

	public Object getValueAt(int row, int column) {
		RecipientModel model = data.get(row);
		switch (column) {
		case 0:
			return model.getCustomerID();

		case 1:
			return model.getCustomerName();

		case 2:
			return model.getPersonName();

		case 3:
			return model.getState();

		case 4:
			return model.getMessage();

		default:
			return null;
		}

	}
}
