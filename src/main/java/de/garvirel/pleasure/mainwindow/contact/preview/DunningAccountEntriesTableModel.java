/*
 * Presents a list of dunning account entries as five table columns: date, a German label for the
 * entry's title code, procedure serial number, dunning level and a signed amount. Rows come from
 * the ListTableModel base through getValue.
 */
package de.garvirel.pleasure.mainwindow.contact.preview;

import de.garvirel.pleasure.backend.model.customer.DunningAccountEntryModel;
import de.garvirel.ui.model.ListTableModel;

import java.util.Date;

public class DunningAccountEntriesTableModel extends ListTableModel<DunningAccountEntryModel> {

	/**
	 * Column types let the table choose a renderer for each column; any index beyond the five
	 * columns falls back to String.
	 */
	public Class<?> getColumnClass(int columnIndex) {
		switch(columnIndex) {
			case 0:
				return Date.class;
			case 1:
				return String.class;
			case 2:
				return String.class;
			case 3:
				return Integer.class;
			case 4:
				return Double.class;
		}
		
		return String.class;
	}
	
	
	public int getColumnCount() {
		return 5;
	}

	
	public Object getValueAt(int rowIndex, int columnIndex) {
		DunningAccountEntryModel model = getValue(rowIndex);
		
		switch(columnIndex) {
			case 0:
				return model.getDate();
			case 1:
				// Known codes map to fixed labels. "RA" takes its label from the debit flag, and
				// any other code is shown unchanged.
				if("MG".equals(model.getTitle()))
					return "Mahngebühr";
				else if("RA".equals(model.getTitle())) {
					if(model.isDebit())
						return "Rechnung";
					else
						return "Gutschrift";
				} else if("ZE".equals(model.getTitle()))
					return "Zahlungseingang";
				else if("ZA".equals(model.getTitle()))
					return "Rücklastschrift";
				else
					return model.getTitle();
			case 2:
				return model.getProcedureSerialNumber();
			case 3:
				return model.getLevel();
			case 4:
				// Debits stay positive and credits are negated, so a credit of 50.0 shows as
				// -50.0.
				if(model.isDebit())
					return model.getAmount();
				else
					return -model.getAmount();
		}
		
		return null;
	}
}
