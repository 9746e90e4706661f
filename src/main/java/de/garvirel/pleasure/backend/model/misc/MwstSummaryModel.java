package de.garvirel.pleasure.backend.model.misc;

import de.garvirel.pleasure.backend.model.global.MwstModel;

/**
 * Tax total for one MwstModel; instances sort by the rate value of that model, so ties keep no
 * defined order beyond Double comparison.
 */
public class MwstSummaryModel implements Comparable<MwstSummaryModel> {

	private MwstModel mwst;
	private double value = 0.0;
	private boolean netto = false;

	public MwstSummaryModel(final MwstModel mwst, final boolean netto, final double value) {
		this.mwst = mwst;
		this.netto = netto;
		this.value = value;
	}

	public double getValue() {
		return value;
	}

	public boolean isNetto() {
		return netto;
	}

	public MwstModel getMwst() {
		return mwst;
	}

	@Override
	public int compareTo(MwstSummaryModel comparer) {
		// Compares only the rate values, not the summed value or the netto flag; two entries with
		// the same rate compare as equal. A missing rate sorts first.
		if (mwst == null || comparer.getMwst() == null) {
			return mwst == null ? (comparer.getMwst() == null ? 0 : -1) : 1;
		}
		return new Double(mwst.getValue()).compareTo(new Double(comparer.getMwst().getValue()));
	}
}
