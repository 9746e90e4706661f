/*
 * Accumulates the summed quantity and home net total of the position reports added for one
 * probability value, and orders instances by probability, highest first.
 */
package de.garvirel.pleasure.stats.type.probability;

import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

class ProbabilitySum implements Comparable<ProbabilitySum> {

	private Double probability;
	private double total = 0;
	private double quantity = 0;

	public ProbabilitySum(Double probability) {
		this.probability = probability;
	}

	public Double getProbability() {
		return probability;
	}

	public double getTotal() {
		return total;
	}

	public double getQuantity() {
		return quantity;
	}

	public void add(PositionReportModel report) {
		quantity += report.getQuantity();
		total+= report.getHomeNettoTotal();
	}

	public int compareTo(ProbabilitySum comp) {
		Double d1=probability;
		Double d2=comp.getProbability();
		// Negating the comparison puts higher probabilities first, e.g. 0.9 before 0.5; both
		// probabilities must be non-null, or compareTo throws.
		return -d1.compareTo(d2);
	}
	
}
