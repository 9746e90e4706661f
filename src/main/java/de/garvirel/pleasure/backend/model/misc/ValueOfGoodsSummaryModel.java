/*
 * Keeps a running total of goods value for one MwstModel, starting at zero. Instances sort by that
 * model's numeric value, so two summaries with equal values compare as 0.
 */
package de.garvirel.pleasure.backend.model.misc;

import de.garvirel.pleasure.backend.model.global.MwstModel;

public class ValueOfGoodsSummaryModel implements Comparable<ValueOfGoodsSummaryModel> {

	private MwstModel mwst;
	private double value = 0;

	public ValueOfGoodsSummaryModel(MwstModel mwst) {
		this.mwst = mwst;
	}

	public void addValue(double amount) {
		this.value += amount;
	}

	public double getValue() {
		return value;
	}

	public MwstModel getMwstModel() {
		return mwst;
	}

	@Override
	public int compareTo(ValueOfGoodsSummaryModel comparer) {
		return Double.valueOf(mwst.getValue()).compareTo(comparer.getMwstModel().getValue());
	}

}
