/*
 * Exposes a position report labelled "Artikel" whose table is one ProductTableModel kept for the
 * report's life; getChartView returns null, so it offers no chart.
 */
package de.garvirel.pleasure.stats.type.product;

import de.garvirel.pleasure.stats.model.StatsModel;
import de.garvirel.pleasure.stats.type.AbstractPositionReport;

import javax.swing.JComponent;

public class ProductPositionReport extends AbstractPositionReport {

	private ProductTableModel model = new ProductTableModel();

	public String getTitle() {
		return "Artikel";
	}

	@Override
	public StatsModel getTableModel() {
		return model;
	}
	
	public JComponent getChartView() {
		return null;
	}

}
