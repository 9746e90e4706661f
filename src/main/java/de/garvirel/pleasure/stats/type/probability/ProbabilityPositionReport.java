/*
 * Exposes a position report labelled "Wahrscheinlichkeit" whose table is one ProbabilityTableModel
 * kept for the report's life; getChartView returns null, so it offers no chart.
 */
package de.garvirel.pleasure.stats.type.probability;

import de.garvirel.pleasure.stats.model.StatsModel;
import de.garvirel.pleasure.stats.type.AbstractPositionReport;

import javax.swing.JComponent;

public class ProbabilityPositionReport extends AbstractPositionReport {

	private ProbabilityTableModel model = new ProbabilityTableModel();
	
	public String getTitle() {
		return "Wahrscheinlichkeit";
	}
	
	@Override
	public StatsModel getTableModel() {
		return model;
	}
	
	public JComponent getChartView() {
		return null;
	}

}
