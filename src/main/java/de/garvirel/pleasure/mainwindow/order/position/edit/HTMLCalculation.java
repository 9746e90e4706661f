/*
 * Collects a position's price, quantity, units, currency, VAT and addons through setters;
 * createHTML then renders them as a four-column HTML table. The base sum is price × quantity ×
 * unit conversion, rounded to two decimals, and its VAT is derived from it as either a net or a
 * gross amount. The addons plus the optional procedure discount go to PositionCalculator, whose
 * steps each become a row and carry the running subtotal and VAT total forward. Closing rows show
 * the position price, the net amount and the VAT line. createHTML changes no fields, so an
 * instance can be reused after further setters.
 */
package de.garvirel.pleasure.mainwindow.order.position.edit;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.order.AddonCalculationStep;
import de.garvirel.pleasure.backend.logic.order.PositionCalculator;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.global.UnitModel;
import de.garvirel.pleasure.backend.model.misc.AddonProxyModel;
import de.garvirel.util.math.Round;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.LinkedList;
import java.util.List;

public class HTMLCalculation {

	private List<AddonProxyModel> addonProxyList;
	private AddonProxyModel procedureDiscount;
	private UnitModel unit;
	private UnitModel baseUnit;
	private double quantity;
	private double price;
	/**
	 * Holds the ISO currency code, not a symbol; it is null until setCurrency receives a non-null
	 * Currency.
	 */
	private String currencySymbol;
	private MwstModel mwst;
	private boolean netto;

	/**
	 * Quantities show up to four decimals and prices exactly two; percentages show up to two, so
	 * 0.075 × 100 prints as 7.5.
	 */
	private static final NumberFormat quantityFormat = new DecimalFormat(
			"###,##0.####");
	private static final NumberFormat numFormat = new DecimalFormat(
			"###,###,##0.00");
	private static final NumberFormat percentFormat = new DecimalFormat(
			"###,###,##0.##");

	public HTMLCalculation() {
		addonProxyList = new LinkedList<AddonProxyModel>();
		procedureDiscount = null;
		quantity = 0d;
		price = 0d;
		currencySymbol = null;
		mwst = null;
		netto = false;
	}

	public void setPrice(double d) {
		price = d;
	}

	public void setCurrency(Currency c) {
		// A null argument keeps the previously set code.
		if (c != null)
			currencySymbol = c.getCurrencyCode();
	}

	public void setUnit(UnitModel u) {
		unit = u;
	}

	public void setBaseUnit(UnitModel u) {
		baseUnit = u;
	}

	public void setProcedureDiscount(AddonProxyModel m) {
		procedureDiscount = m;
	}

	public void setNetto(boolean b) {
		netto = b;
	}

	public void setMwst(MwstModel m) {
		mwst = m;
	}

	/**
	 * Proxies flagged DELETED are left out; the rest replace the earlier list.
	 */
	public void setPositionAddonProxys(List<AddonProxyModel> l) {
		// The list is cleared first, so repeated calls replace the addons instead of adding to
		// them.
		addonProxyList.clear();
		for (AddonProxyModel m : l) {
			if (m.getFlag() != AddonProxyModel.DELETED)
				addonProxyList.add(m);
		}
	}

	public void setQuantity(double i) {
		quantity = i;
	}

	public String createHTML() {

		double mwstAmount = 0d;
		double sum = 0d;
		// Stays 1, meaning no conversion, unless both units are set.
		double unitConversionFactor = 1;

		/**
		 * Calculate mwst more accurate, if using a sum instead a unit price as
		 * a multiplication basis
		 */
		if (unit != null && baseUnit != null) {
			// calculate unit conversion first
			unitConversionFactor = (1f / baseUnit.getFactor() * unit.getFactor());
		}
		// Example: base unit factor 1000, unit factor 1, price 5 per base unit and quantity 250
		// give 5 × 250 × (1/1000 × 1) = 1.25.
		sum = price * quantity * unitConversionFactor;
		// Rounding comes before the VAT step, so the VAT is taken from the same two-decimal sum
		// that is displayed.
		sum = Round.twoDecimals(sum);

		if (mwst != null) {
			// In net mode the VAT is added on top of sum; otherwise it is extracted from sum as a
			// gross amount.
			if (netto == true)
				mwstAmount = mwst.calculateFromNetto(sum);
			else
				mwstAmount = mwst.calculateFromBrutto(sum);
		}

		StringBuffer calc = new StringBuffer();
		calc.append("<html>");
		calc.append("<table border=\"0\" cellspacing=\"1\" cellpadding=\"0\">");
		calc.append(createHeaderRow());
		calc.append("<tr>");
		calc.append("<td align=\"right\">");
		calc.append("<b>");
		calc.append(quantityFormat.format(quantity));
		// append unit info if unit has been defined
		UnitModel singlePieceUnit = ModelHelper.getServices().getUnitService().getSinglePieceUnit();
		// The unit abbreviation is shown only for units other than the single-piece unit; equals
		// is called on the service's unit, so that must not be null.
		if (unit != null && !singlePieceUnit.equals(unit)) {
			calc.append(" ");
			calc.append(unit.getAbbreviation());
		}
		calc.append(" x ");
		calc.append(numFormat.format(price));
		if (baseUnit != null && !singlePieceUnit.equals(baseUnit)) { 
			// append base unit info if unit has been defined and is != SingePiece
			calc.append("/");
			calc.append(baseUnit.getAbbreviation());
		}
		calc.append(" =");
		calc.append("</b>");
		calc.append("</td>");
		calc.append(createAmountColumn(sum));
		calc.append(createSumColumn(sum));
		if (mwst == null) {
			calc.append("<td></td>");
		} else {
			calc.append(createMwstColumn(mwstAmount));
		}
		calc.append("</tr>");
		calc.append(createLineRow());

		// The addon section and its separator line appear only when there is at least one addon or
		// a procedure discount.
		if (addonProxyList.size() > 0 || procedureDiscount != null) {

			List<AddonProxyModel> allDiscounts = new LinkedList<AddonProxyModel>();
			allDiscounts.addAll(addonProxyList);
			// The procedure discount is placed last in the list handed to the calculator.
			if (procedureDiscount != null) {
				allDiscounts.add(procedureDiscount);
			}
			PositionCalculator calculator = new PositionCalculator(sum, mwst,
					netto, allDiscounts);

			/*
			 * Build the position discount part of the HTML bill
			 */

			for (AddonCalculationStep step : calculator.getSteps()) {
				calc.append("<tr>");
				calc.append("<td align=\"right\">");
				calc.append(step.getName());
				// Percentage steps also show their basis; a value of 0.1 on a base of 200 prints
				// as "10% von 200.00".
				if (step.isFixedPrice() == false) {
					calc.append("<br>");
					calc.append(percentFormat.format(step.getValue() * 100d));
					calc.append("% von ");
					calc.append(numFormat.format(step.getBaseValue()));
				}
				// Discounts are negated so the amount column shows them with a minus sign;
				// createAmountColumn adds "+" only to positive values.
				if (step.isDiscount()) {
					calc.append(this.createAmountColumn(-step.getAmount()));
				} else {
					calc.append(this.createAmountColumn(step.getAmount()));
				}
				calc.append(this.createSumColumn(step.getSubtotal()));
				calc.append(this.createMwstColumn(step.getMwstAmount()));
				calc.append("</tr>");

				// After the loop, sum holds the last step's subtotal, and mwstAmount holds the
				// base VAT plus every step's VAT; the closing rows use both.
				sum = step.getSubtotal();
				mwstAmount += step.getMwstAmount();
			}
			calc.append(createLineRow());
		}

		calc.append("<tr>");
		calc.append("<td align=\"right\" colspan=\"2\"><b>");
		calc.append("Positionspreis:");
		calc.append("</b></td>");
		calc.append(this.createSumColumn(sum));
		calc.append("<td></td>");
		calc.append("<td></td>");
		calc.append("</tr>");

		calc.append("<tr>");
		calc.append("<td></td>");
		calc.append("<td align=\"right\">");
		calc.append("Netto");
		calc.append("</td>");

		// This local shadows the netto field, which is why the checks below use this.netto.
		double netto;
		if (mwst == null) {
			netto = sum;
		} else {
			if (this.netto) {
				netto = sum;
			} else {
				// In gross mode the net is the total minus all VAT: 119.00 with 19.00 VAT gives
				// 100.00.
				netto = sum - mwstAmount;
			}
		}
		calc.append(this.createUnsignedAmountColumn(netto));
		calc.append("<td></td>");
		calc.append("<td></td>");
		calc.append("</tr>");

		calc.append("<tr>");
		calc.append("<td></td>");
		calc.append("<td align=\"right\">");
		// append mwst info here
		if (mwst == null) {
			calc.append("ohne");
		} else {
			if (this.netto) {
				calc.append("zzgl. ");
			} else {
				calc.append("inkl. ");
			}
			calc.append(percentFormat.format(mwst.getValue() * 100d));
			calc.append("%");
		}
		calc.append(" MWSt");
		calc.append("</td>");
		calc.append(this.createUnsignedAmountColumn(mwstAmount));
		calc.append("<td></td>");
		calc.append("<td></td>");
		calc.append("</tr>");

		calc.append("</table>");
		calc.append("</html>");

		return calc.toString();
	}

	private String createSumColumn(double sum) {

		StringBuffer sb = new StringBuffer();
		sb.append("<td align=\"right\" valign=\"bottom\" nowrap><b>");
		// Negative subtotals are printed in red.
		if (sum < 0d) {
			sb.append("<font color=\"red\">");
			sb.append(numFormat.format(sum));
			sb.append(" ");
			sb.append(currencySymbol);
			sb.append("</font>");
		} else {
			sb.append(numFormat.format(sum));
			sb.append(" ");
			sb.append(currencySymbol);
		}
		sb.append("</b></td>");
		return sb.toString();
	}

	private String createAmountColumn(double amount) {
		StringBuffer sb = new StringBuffer();
		sb.append("<td align=\"right\" valign=\"bottom\" nowrap>");
		if (amount > 0)
			sb.append("+");
		sb.append(numFormat.format(amount));
		sb.append(" ");
		sb.append(currencySymbol);
		sb.append("</td>");
		return sb.toString();
	}

	/**
	 * The VAT column prints the amount without a currency code.
	 */
	private String createMwstColumn(double amount) {
		StringBuffer sb = new StringBuffer();
		sb.append("<td align=\"right\" valign=\"bottom\" nowrap>");
		sb.append(numFormat.format(amount));
		sb.append("</td>");
		return sb.toString();
	}

	private String createUnsignedAmountColumn(double amount) {
		StringBuffer sb = new StringBuffer();
		sb.append("<td align=\"right\" valign=\"bottom\" nowrap>");
		sb.append(numFormat.format(amount));
		sb.append(" ");
		sb.append(currencySymbol);
		sb.append("</td>");
		return sb.toString();
	}

	/**
	 * The widths 160/80/80/50 fix the four columns that every row uses, matching colspan 4 in the
	 * separator row.
	 */
	private String createHeaderRow() {
		StringBuffer sb = new StringBuffer();
		sb.append("<tr>");
		sb.append("<td align=\"right\" width=\"160\" valign=\"bottom\"></td>");
		sb.append("<td align=\"right\" width=\"80\" valign=\"bottom\"></td>");
		sb.append("<td align=\"right\" width=\"80\" valign=\"bottom\"><font color=\"#808080\">Zwischensumme</font></td>");
		sb.append("<td align=\"right\" width=\"50\" valign=\"bottom\"><font color=\"#808080\">MwSt</font></td>");
		sb.append("</tr>");
		return sb.toString();
	}

	private String createLineRow() {
		return "<tr><td colspan=\"4\"><hr noshade size=\"1\"></td></tr>";
	}
}
