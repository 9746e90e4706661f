/*
 * Computes the running total of one position as its addons are applied in list order, and splits
 * the price and each addon into net and tax parts using the given rate. All work happens in the
 * constructor; the getters only return the stored total, net and tax sums and the per-addon steps.
 */
package de.garvirel.pleasure.backend.logic.order;

import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.misc.AddonProxyModel;
import de.garvirel.util.math.Round;

import java.util.List;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * übernimmt die Berechnung der Summen für eine Position und alle
 * ihre Zuschläge / Nachlässe
 */
public class PositionCalculator {

	private List<AddonCalculationStep> steps = new Vector<AddonCalculationStep>();

	private double total;

	private double mwstAmount = 0;

	private double nettoAmount = 0;

	private Log log = LogFactory.getLog(getClass());

	/**
	 * 
	 * @param rawprice
	 *            Ausgangspreis der Position
	 * @param mwst
	 *            Mwst der Position (kann null sein)
	 * @param netto
	 *            Flag, das angibt, ob ein Nettopreis vorliegt
	 * @param addonProxyModels
	 *            Liste von AddonProxyModels
	 */
	public PositionCalculator(double rawprice, MwstModel mwst, boolean netto, List<AddonProxyModel> addonProxyModels) {
		double subtotal = rawprice;

		// Without a rate no tax or net share is computed at all. A net price is itself the net
		// share; for a gross price only the tax is taken out here.
		if (mwst != null) {
			if (netto) {
				nettoAmount = rawprice;
				mwstAmount = mwst.calculateFromNetto(rawprice);
			} else {
				mwstAmount = mwst.calculateFromBrutto(rawprice);
			}
		}

		for (AddonProxyModel model : addonProxyModels) {
			AddonCalculationStep step = new AddonCalculationStep();
			step.setName(model.getName());
			step.setValue(model.getValue());
			step.setFixedPrice(model.isFixedPrice());
			step.setCumulative(model.isCumulative());
			step.setDiscount(model.isDiscount());

			double amount;
			if (model.isFixedPrice()) {
				amount = model.getValue();
			} else {
				// Cumulative percentages use the subtotal left by earlier addons: from 100, a 10%
				// discount gives 90, then a cumulative 10% surcharge adds 9.00 for 99, while a
				// non-cumulative one would add 10.00 based on the raw price.
				if (model.isCumulative()) {
					step.setBaseValue(subtotal);
					amount = model.getValue() * subtotal;
				} else {
					step.setBaseValue(rawprice);
					amount = model.getValue() * rawprice;
				}
			}

			// Rounding happens before the tax split, so the tax and net shares derive from the
			// amount that is actually booked.
			amount = Round.twoDecimals(amount);

			double stepNettoAmount;
			double stepMwstAmount;
			if (mwst == null) {
				log.fatal("missing MWSt for rounding-fix", new Exception());
			} else {
				if (netto) {
					stepMwstAmount = mwst.calculateFromNetto(amount);
					stepNettoAmount = amount;
				} else {
					stepMwstAmount = mwst.calculateFromBrutto(amount);
					stepNettoAmount = amount - stepMwstAmount;
				}

				step.setNettoAmount(stepNettoAmount);

				// Discount shares are negated so they lower the position's tax and net sums.
				if (step.isDiscount()) {
					stepMwstAmount = -stepMwstAmount;
					stepNettoAmount = -stepNettoAmount;
				}
				step.setMwstAmount(stepMwstAmount);

				mwstAmount += stepMwstAmount;
				// For discounts both the net part and the tax are negated.
				nettoAmount += stepNettoAmount;
			}

			step.setAmount(amount);

			if (model.isDiscount()) {
				subtotal -= amount;
			} else {
				subtotal += amount;
			}

			step.setSubtotal(subtotal);
			steps.add(step);
		}

		total = subtotal;
	}

	public double getNettoAmount() {
		return nettoAmount;
	}

	public double getMwstAmount() {
		return mwstAmount;
	}

	/**
	 * 
	 * @return Summe, nachdem alle addons verrechnet wurden
	 */
	public double getTotal() {
		return total;
	}

	/**
	 * Returns the internal list itself, so changes made by callers affect this calculator.
	 */
	public List<AddonCalculationStep> getSteps() {
		return steps;
	}

}
