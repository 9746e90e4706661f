package de.garvirel.pleasure.mainwindow.order.procedurelist;

import de.garvirel.pleasure.backend.model.customer.ProcedureModel;

import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Vorgangsliste: jede der vier Spalten (Status-Icon, Nummer, Datum, Betrag) liefert den ganzen
 * Vorgang, der ProcedureTableCellRenderer waehlt das Feld nach der Spalte.
 */
public class ProcedureTableModel extends AbstractTableModel {

	private List<ProcedureModel> models = new LinkedList<ProcedureModel>();

	/**
	 * Die Liste wird kopiert, spaetere Aenderungen des Aufrufers erreichen die Tabelle nicht.
	 */
	public void setData(List<ProcedureModel> m) {
		// A null list throws NullPointerException here, from the LinkedList copy constructor.
		models = new LinkedList<ProcedureModel>(m);
		fireTableDataChanged();
	}

	public Class<?> getColumnClass(int column) {
		// Every column reports ProcedureModel, so the one renderer registered for that class draws
		// all four.
		return ProcedureModel.class;
	}

	public String getColumnName(int column) {
		switch (column) {
			case 1: return "Nummer";
			case 2: return "Datum";
			case 3: return "Betrag";
		}
		// Column 0, the status icon, has no header text.
		return "";
	}

	public int getColumnCount() {
		return 4;
	}

	public int getRowCount() {
		return models.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		return models.get(rowIndex);
	}

	/**
	 * @return -1, wenn der Vorgang nicht in der Liste steht
	 */
	public int getRowIndex(ProcedureModel m) {
		// The lookup uses the equals method of ProcedureModel.
		return models.indexOf(m);
	}

	public ProcedureModel getProcedureModel(int rowIndex) {
		return models.get(rowIndex);
	}
}
