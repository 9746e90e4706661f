/*
 * Builds a table with one row per procedure serial number from position reports. setPositionData
 * keeps the reports the current user may access, groups them by serial number into ProcedureSum
 * rows whose amount is the sum of their net totals, and keeps a separate signed total over
 * invoices and refunds. Rows are sorted by serial number before the table is notified, and
 * getValueAt reads each row's fields by column index.
 */
package de.garvirel.pleasure.stats.type.procedure;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.stats.model.StatsModel;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProcedureTableModel extends StatsModel<ProcedureSum> {
		public ProcedureTableModel() {
		}

		@Override
		public double getQuantitySum() {
			return 0;
		}
		
		public int getColumnWidth( int columnIndex ) {
			switch ( columnIndex ) {
					case 0: return 120;
					case 1: return 400;
					case 2: return 100;
					case 3: return 150;
					case 4: return 150;
					case 5: return 150;
					case 6: return 150;
			}
			// Any column beyond the seven listed gets width 50.
			return 50;
		}

		public void setPositionData( List<PositionReportModel> positionReports ) {
			// Reset so that repeated calls do not add to the previous total.
			total = 0;
			Map<String,ProcedureSum> map = new HashMap<String,ProcedureSum>();
			for ( PositionReportModel report : positionReports ) {
				if ( Application.getAccessService().hasAccess( Application.getUser(), report ) ) {
					// The first report of a serial number fixes that row's customer, date, status
					// and probability; later reports with the same number only add to its amount.
					ProcedureSum sum = map.get( report.getSerialNumber() );
					if ( sum == null ) {
						sum = new ProcedureSum( report );
						map.put( report.getSerialNumber(), sum );
					}
					// The row amount sums every net total whatever the state, while total below
					// counts only invoices and refunds.
					sum.add( report.getHomeNettoTotal() );
					// Refunds subtract and invoices add, e.g. an invoice of 200 and a refund of 50
					// give a total of 150; positions in any other state leave total unchanged.
					if ( report.getState().equals( ProcedureState.REFUND ) ) {
						total -= report.getHomeNettoTotal();
					} else if ( report.getState().equals( ProcedureState.INVOICE ) ) {
						total += report.getHomeNettoTotal();
					}
				}
			}
			data.clear();
			data.addAll( map.values() );
			// The order comes from ProcedureSum.compareTo, which is ascending serial number.
			Collections.sort( data );
			this.fireTableDataChanged();
		}

		public Class<?> getColumnClass( int columnIndex ) {
			switch ( columnIndex ) {
				case 0:
					return Long.class;
				case 1:
					return String.class;
				case 2:
					return Date.class;
				case 3:
					return String.class;
				case 4:
					return Double.class;
				case 5:
					return String.class;
				case 6:
					return Integer.class;
			}
			return null;
		}

		public String getColumnName( int columnIndex ) {
			switch ( columnIndex ) {
				case 0:
					return "Kunden-Nr";
				case 1:
					return "Kunde";
				case 2:
					return "Datum";
				case 3:
					return "Beleg-Nr";
				case 4:
					return "Betrag";
				case 5:
					return "Status";
				case 6:
					return "Wahrscheinlichkeit";
			}
			return null;
		}

		@Override
		public int getColumnCount() {
			return 7;
		}

		@Override
		public Object getValueAt( int rowIndex, int columnIndex ) {
			ProcedureSum model = data.get( rowIndex );
			switch ( columnIndex ) {
				case 0:
					return model.getCustomerID();
				case 1:
					return model.getCustomerName();
				case 2:
					return model.getDate();
				case 3:
					return model.getSerialnumber();
				case 4:
					return model.getAmount();
				case 5:
					return model.getStatus();
				case 6:
					// A missing probability gives an empty cell instead of a number.
					if (model.getProbability() != null) {
						// Converts the fraction to a rounded percent, e.g. 0.257 becomes 26.
						return (int) Math.round(model.getProbability()*100);
					} else {
						return null;
					}
			}
			return null;
		}

}
