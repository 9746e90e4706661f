/*
 * Sums up the billable positions of a procedure in the procedure currency and in a home currency,
 * and groups net sums, gross sums and tax by VAT rate. setModel runs calculate, which feeds each
 * position through two PositionCalculator instances, one per currency, and folds their totals and
 * tax into the fields and maps, rounding to two decimals after every addition. Net-priced
 * positions get their tax added on top, while gross-priced ones have it taken out. The getters and
 * getMwstSummaryList then read the accumulated state.
 */
package de.garvirel.pleasure.backend.logic.order;

import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.misc.MwstSummaryModel;
import de.garvirel.util.math.Round;

import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.logging.LogFactory;

public class ProcedureCalculator {

    /**
     * sum and homeSum hold the gross grand total in the procedure currency and the home currency.
     */
    private double sum = 0;

    private double homeSum = 0;

    /**
     * Net totals of all counted positions in both currencies.
     */
    private double nettoPositionSum = 0;

    private double nettoHomePositionSum = 0;

    /**
     * Plain totals of the position calculators: net for net-priced positions, gross for
     * gross-priced ones, so these mix both bases.
     */
    private double positionSum = 0;

    private double homePositionSum = 0;

    /**
     * Keyed by rate; a position without a rate is stored under the null key. nettoSumByMwstMap
     * gets an entry for every counted position and so defines the list of rates used.
     */
    private HashMap<MwstModel, Double> bruttoSumByMwstMap = new HashMap<MwstModel, Double>();

    private HashMap<MwstModel, Double> nettoSumByMwstMap = new HashMap<MwstModel, Double>();

    /**
     * Tax per rate, split by whether the position was priced net or gross; each map only gains
     * keys from positions of its own kind.
     */
    private HashMap<MwstModel, Double> nettoMwstMap = new HashMap<MwstModel, Double>();

    private HashMap<MwstModel, Double> bruttoMwstMap = new HashMap<MwstModel, Double>();

    /**
     * Nothing is reset before calculating, so a second call adds the new procedure's figures onto
     * those of the first.
     */
    public void setModel(ProcedureModel procedure) {
        this.calculate(procedure);
    }

    public double getSum() {
        return Round.twoDecimals(sum);
    }

    /**
     * 
     * @return Liste von MwstSummaryModel für diesen Vorgang
     */
    public List<MwstSummaryModel> getMwstSummaryList() {
        // Gives up to two rows per rate in ascending rate order, one for net-priced and one for
        // gross-priced positions, skipping a kind when none of its positions used that rate; the
        // final sort uses MwstSummaryModel's own ordering.
        List<MwstSummaryModel> list = new Vector<MwstSummaryModel>();
        for (MwstModel mwst : getAllMwsts()) {
            // Zeile für Netto-Positionen
            Double d = getMwstValue(true, mwst);
            if (d != null) {
                list.add(new MwstSummaryModel(mwst, true, d.doubleValue()));
            }

            // Zeile für Brutto-Positionen
            d = getMwstValue(false, mwst);
            if (d != null) {
                list.add(new MwstSummaryModel(mwst, false, d.doubleValue()));
            }
        }

        Collections.sort(list);
        return list;
    }

    public double getHomeCurrencySum() {
        return Round.twoDecimals(homeSum);
    }

    private class MwstComparator implements Comparator<MwstModel> {
        @Override
        public int compare(MwstModel o1, MwstModel o2) {
            // Orders rates by their value, so getAllMwsts lists rates in ascending order.
            // A missing rate sorts first.
            if (o1 == null || o2 == null) {
                return o1 == null ? (o2 == null ? 0 : -1) : 1;
            }
            return new Double(o1.getValue()).compareTo(new Double(o2.getValue()));
        }
    }

    /**
     * 
     * @return Liste aller Mwsts, die auf diese Rechnung angewendet wurden
     */
    public List<MwstModel> getAllMwsts() {
        // from keySet() to list
        List<MwstModel> list = new Vector<MwstModel>(this.nettoSumByMwstMap.keySet());
        // Keys come from the net-sum map because it receives every rate that occurred, whatever
        // the pricing mode.
        Collections.sort(list, new MwstComparator());
        return list;
    }

    /**
     * 
     * @return true wenn mindestens eine Netto-Position vorliegt
     */
    public boolean hasNettoValues() {
        // Only the net-priced branch of calculate writes to nettoMwstMap, so this is false until
        // such a position has been counted.
        return nettoMwstMap.entrySet().size() > 0;
    }

    /**
     * 
     * @return true wenn mindestens eine Brutto-Position vorliegt
     */
    public boolean hasBruttoValues() {
        return bruttoMwstMap.entrySet().size() > 0;
    }

    /**
     * liefert die auf <code>mwst</code> entfallende Gesamtmehrwertsteuer der
     * Rechnung.
     * 
     * @param netto
     *            Flag, das angibt, ob im Netto- oder Bruttomodus
     * @param mwst
     *            Mehrwertsteuer, nach der die Summe ermittelt werden soll
     * @return null wenn keine Steuer auf <code>mwst</code> entfällt
     */
    public Double getMwstValue(boolean netto, MwstModel mwst) {
        Double value = null;

        if (netto) {
            value = nettoMwstMap.get(mwst);
        } else {
            value = bruttoMwstMap.get(mwst);
        }

        return value;
    }

    public Double getNettoSumByMwst(MwstModel mwst) {
        return nettoSumByMwstMap.get(mwst);
    }

    public Double getBruttoSumByMwst(MwstModel mwst) {
        return bruttoSumByMwstMap.get(mwst);
    }

    public double getNettoHomePositionSum() {
        return nettoHomePositionSum;
    }

    public double getNettoPositionSum() {
        return nettoPositionSum;
    }

    public double getPositionSum() {
        return positionSum;
    }

    public double getHomePositionSum() {
        return homePositionSum;
    }

    private void calculate(ProcedureModel procedure) {
        // A null procedure leaves every total at zero and every map empty.
        if (procedure == null) {
            LogFactory.getLog(getClass()).error("procedure model is null");
            return;
        }

        Currency procedureCurrency = procedure.getCurrency();
        Set<PositionModel> positions = procedure.getPositions();
        if (positions != null) {
            for (PositionModel position : positions) {
                // Optional positions and positions in a foreign currency are left out of all
                // totals.
                if (position.isOptional()) {
                    continue;
                } else if (!procedureCurrency.equals(position.getCurrency())) {
                    // Fremdwährung => vorerst ignorieren ...
                    continue;
                }

                MwstModel mwst = position.getMwst();

                // berechnen
                PositionCalculator positionCalculator = new PositionCalculator(position.getSum(), position.getMwst(),
                        position.isNetto(), position.getSortedAddonProxys());

                // The home-currency run uses the same rate, pricing mode and addons; only the
                // starting amount differs.
                PositionCalculator positionHomeCalculator = new PositionCalculator(position.getHomeSum(),
                        position.getMwst(), position.isNetto(), position.getSortedAddonProxys());

                // Hauptwährung
                this.sum += positionCalculator.getTotal();
                // Every addition is rounded to two decimals at once, so the totals never carry
                // more precision than a booked amount.
                this.sum = Round.twoDecimals(this.sum);

                // Landeswährung
                this.homeSum += positionHomeCalculator.getTotal();
                this.homeSum = Round.twoDecimals(this.homeSum);

                // Für die weitere Berechnung
                Double nettoByMwst = nettoSumByMwstMap.get(mwst);
                Double bruttoByMwst = bruttoSumByMwstMap.get(mwst);

                if (nettoByMwst == null) {
                    nettoByMwst = 0.0d;
                }

                if (bruttoByMwst == null) {
                    bruttoByMwst = 0.0d;
                }

                nettoByMwst = Round.twoDecimals(nettoByMwst);
                bruttoByMwst = Round.twoDecimals(bruttoByMwst);

                double mwstValue = positionCalculator.getMwstAmount();
                double mwstHomeValue = positionHomeCalculator.getMwstAmount();
                double positionTotal = positionCalculator.getTotal();
                double positionHomeTotal = positionHomeCalculator.getTotal();

                // A net position's total excludes tax, so the tax is added to the grand totals and
                // to the gross sum of its rate; e.g. a total of 100.00 with 19.00 tax adds 119.00
                // to sum, 100.00 to the net sums and 119.00 to the gross sum of its rate.
                if (position.isNetto()) {
                    // Hauptwährung
                    this.sum += mwstValue;
                    this.sum = Round.twoDecimals(this.sum);

                    // Landeswährung
                    this.homeSum += mwstHomeValue;
                    this.homeSum = Round.twoDecimals(this.homeSum);

                    // Hauptwährung
                    this.nettoPositionSum += positionTotal;
                    this.nettoPositionSum = Round.twoDecimals(this.nettoPositionSum);

                    nettoByMwst += positionTotal;
                    nettoByMwst = Round.twoDecimals(nettoByMwst);
                    // Landeswährung
                    this.nettoHomePositionSum += positionHomeTotal;
                    this.nettoHomePositionSum = Round.twoDecimals(this.nettoHomePositionSum);

                    Double d = nettoMwstMap.get(mwst);
                    if (d == null) {
                        d = 0.0d;
                    }

                    d = Round.twoDecimals(d);
                    // Only main-currency tax is recorded per rate; the home-currency tax only
                    // enters homeSum.
                    d += mwstValue;
                    d = Round.twoDecimals(d);
                    nettoMwstMap.put(mwst, d);

                    bruttoByMwst += (positionTotal + mwstValue);
                    bruttoByMwst = Round.twoDecimals(bruttoByMwst);
                } else {
                    // detach Mwst
                    // Hauptwährung
                    this.nettoPositionSum += (positionTotal - mwstValue);
                    this.nettoPositionSum = Round.twoDecimals(this.nettoPositionSum);
                    nettoByMwst += (positionTotal - mwstValue);
                    nettoByMwst = Round.twoDecimals(nettoByMwst);

                    bruttoByMwst += positionTotal;
                    bruttoByMwst = Round.twoDecimals(bruttoByMwst);

                    // Landeswährung
                    this.nettoHomePositionSum += (positionHomeTotal - mwstHomeValue);
                    this.nettoHomePositionSum = Round.twoDecimals(this.nettoHomePositionSum);

                    Double d = bruttoMwstMap.get(mwst);
                    if (d == null) {
                        d = new Double(0.0d);
                    }

                    d = Round.twoDecimals(d);
                    d += mwstValue;
                    d = Round.twoDecimals(d);
                    bruttoMwstMap.put(mwst, d);
                }

                // Both per-rate sums are written back for each position, whether it is priced net
                // or gross.
                nettoSumByMwstMap.put(mwst, nettoByMwst);
                bruttoSumByMwstMap.put(mwst, bruttoByMwst);

                // Position sums add totals as computed, without adding tax to net-priced
                // positions.
                this.positionSum += positionTotal;
                this.positionSum = Round.twoDecimals(this.positionSum);

                this.homePositionSum += positionHomeTotal;
                this.homePositionSum = Round.twoDecimals(this.homePositionSum);
            }
        }
    }
}
