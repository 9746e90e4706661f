/*
 * Turns a list of position reports into table rows grouped by probability. setPositionData keeps
 * only reports the current user may access, sums each probability's reports into a ProbabilitySum
 * held in a map keyed by that value, and gathers reports without a probability into the separate
 * nullProbability sum. The rows are then sorted by probability, highest first, and the table is
 * notified. getValueAt recognises the unknown row by reference to nullProbability, so that field
 * and the row list are replaced together.
 */
package de.garvirel.pleasure.stats.type.probability;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.stats.model.StatsModel;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ProbabilityTableModel extends StatsModel<ProbabilitySum> {

	private NumberFormat percentageFormat = NumberFormat.getPercentInstance();
	/**
	 * Row for reports without a probability; it is recreated on each setPositionData and compared
	 * by reference in getValueAt.
	 */
	private ProbabilitySum nullProbability = new ProbabilitySum(0d);

	public ProbabilityTableModel() {
	}

	@Override
	public double getQuantitySum() {
		return 0;
	}
	
	public int getColumnWidth(int columnIndex) {
		switch (columnIndex) {
			case 0:
				return 80;
			case 1:
				return 80;
			case 2:
				return 80;
		}
		return 0;
	}
	

	@Override
	public void setPositionData(List<PositionReportModel> positionReports) {
		// Resetting total and nullProbability first keeps an earlier call's sums out of this
		// result.
		total = 0;
		nullProbability = new ProbabilitySum(0d);
		Map<Double,ProbabilitySum> map = new HashMap<Double,ProbabilitySum>();
		for (PositionReportModel report:positionReports) {
			// Reports the user may not access count neither in any row nor in total.
			if (Application.getAccessService().hasAccess(Application.getUser(),report)) {
				Double probability = report.getProbability();
				if (probability==null) {
					// Reports without a probability go only into the unknown row and are not added
					// to total.
					nullProbability.add(report);
					continue;
				}
				ProbabilitySum sum = map.get(probability);
				if (sum==null) {
					sum = new ProbabilitySum(report.getProbability());
					map.put(probability,sum);
				}
				sum.add(report);
				total+=report.getHomeNettoTotal();
			}
		}
		data.clear();
		data.addAll(map.values());
		// The unknown row is always added, even with zero quantity. Its probability of 0 ties with
		// a real 0.0 row, and because Collections.sort is stable and this row is added last, it
		// stays after that row.
		data.add(nullProbability);
		Collections.sort(data);
		fireTableDataChanged();
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (columnIndex==0) {
			return String.class;
		}
		return Double.class;
	}

	@Override
	public String getColumnName(int columnIndex) {
		switch (columnIndex) {
			case 0:
				return "Wahrscheinlichkeit";
			case 1:
				return "Anzahl";
			case 2:
				return "Preis";
		}
		return null;
	}

	@Override
	public int getColumnCount() {
		return 3;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		ProbabilitySum model = getValue(rowIndex);
		switch(columnIndex) {
			case 0:
				// Reference identity, not the probability, marks the unknown row, because its
				// probability of 0 would otherwise be shown as a real 0 %.
				if (model==nullProbability) {
					return "unbekannt";
				}
				// The percent format multiplies by 100, so 0.25 is shown as 25 % in the default
				// locale's style.
				return percentageFormat.format(model.getProbability());
			case 1:
				return model.getQuantity();
			case 2:
				return model.getTotal();
		}
		return null;
	}

}
