/*
 * Exposes a position report labelled "Vorgang" whose table is one ProcedureTableModel kept for the
 * report's life; getChartView returns null, so it offers no chart.
 */
package de.garvirel.pleasure.stats.type.procedure;

import de.garvirel.pleasure.stats.model.StatsModel;
import de.garvirel.pleasure.stats.type.AbstractPositionReport;

import javax.swing.JComponent;

public class ProcedurePositionReport extends AbstractPositionReport {
	
	private ProcedureTableModel model = new ProcedureTableModel();

	public String getTitle() {
		return "Vorgang";
	}

	@Override
	public StatsModel getTableModel() {
		return model;
	}

	public JComponent getChartView() {
		return null;
	}

}
