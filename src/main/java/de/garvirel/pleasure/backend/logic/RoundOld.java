/*
 * Rounding helpers for prices and doubles. floor, ceil and round each shift their input by a tiny
 * epsilon before calling Math, so binary error just below or above a whole number does not send
 * the result the wrong way. roundDecimals, the comparisons and the price-step routines are all
 * built on those three. getRoundedRange works out the stepped price values around a price, and
 * getRoundedValue and getCeilRoundedValue pick from that range. The showDetails flag makes the
 * helpers print their input and result.
 */
package de.garvirel.pleasure.backend.logic;

import de.garvirel.pleasure.util.webjazztools.StringTableBuffer;

import org.apache.commons.lang.math.DoubleRange;

public class RoundOld {

    /**
     * Epsilon added or subtracted before the Math calls; e.g. floor(2.9999999999999996) is lifted
     * just above 3 and gives 3.0 instead of 2.0.
     */
    private static final double LITTLE_FLY_SHIT = 0.0000000000001;

    /**
     * Static switch shared by all callers; when true, the helpers write their arguments and result
     * to System.out.
     */
    private static boolean showDetails = false;

    public static double floor(double d) {
        double n = Math.floor(d + LITTLE_FLY_SHIT);
        if (showDetails)
            System.out.println("floor(" + d + "): " + n);
        return n;
    }

    public static double ceil(double d) {
        // Subtracting keeps a value a hair above a whole number from jumping to the next one, e.g.
        // ceil(3.0000000000000004) gives 3.0.
        double n = Math.ceil(d - LITTLE_FLY_SHIT);
        if (showDetails)
            System.out.println("ceil(" + d + "): " + n);
        return n;
    }

    public static double round(double d) {
        // Math.round returns a long; it is widened back to double so all helpers stay on doubles.
        double n = Math.round(d + LITTLE_FLY_SHIT);
        if (showDetails)
            System.out.println("round(" + d + "): " + n);
        return n;
    }

    public static double getDecimalPlaces(double value, int precision) {
        // The fraction is the value minus its floor, so negatives give a positive part: -1.25 -
        // (-2) = 0.75. Rounding can carry it to 1.0, e.g. 0.999 at two places.
        double ret = roundDecimals(value - floor(value), precision);
        if (showDetails)
            System.out.println("getDecimalPlaces(" + value + "," + precision + "): " + ret);
        return ret;
    }

    public static double roundPrice(final double value) {
        return roundDecimals(value, 2);
    }

    public static double roundPriceSwiss(final double value) {
        double ret = value;
        // Factor 20 gives steps of 0.05: 1.23 * 20 = 24.6 rounds to 25, and 25 / 20 = 1.25; 1.22
        // gives 24.4, then 24, then 1.2.
        double factor = 20;
        ret = ret * factor;
        ret = round(ret);
        ret = ret / factor;
        if (showDetails)
            System.out.println("roundPriceSwiss(" + value + "): " + ret);
        return ret;
    }

    /**
     * Scales by 10^precision, rounds half up through round, then scales back: 3.14159 at 2 places
     * gives 314.159, then 314, then 3.14. Precision outside 0..12 throws IllegalArgumentException,
     * and 0 goes straight to round.
     */
    public static double roundDecimals(final double value, final int precision) {
        if (precision > 12)
            throw new IllegalArgumentException("max decimals is 12");
        if (precision < 0)
            throw new IllegalArgumentException("decimals can't be negative");

        if (precision == 0)
            return round(value);

        double ret = value;

        double factor = Math.pow(10, precision);
        ret = ret * factor;
        ret = round(ret);
        ret = ret / factor;

        if (showDetails)
            System.out.println("roundDecimals(" + value + "," + precision + "): " + ret);
        return ret;
    }

    public static boolean isBiggerThan(double d1, double d2, int decimals) {
        if (decimals > 12)
            throw new IllegalArgumentException("max decimals is 12");
        if (decimals < 0)
            throw new IllegalArgumentException("decimals can't be negative");

        // Both values are rounded to the same places before comparing, so 1.004 and 1.001 at 2
        // decimals are equal and neither one is bigger.
        return roundDecimals(d1, decimals) > roundDecimals(d2, decimals);
    }

    public static boolean isSmallerThan(double d1, double d2, int decimals) {
        if (decimals > 12)
            throw new IllegalArgumentException("max decimals is 12");
        if (decimals < 0)
            throw new IllegalArgumentException("decimals can't be negative");

        return roundDecimals(d1, decimals) < roundDecimals(d2, decimals);
    }

    public static boolean isEqual(double d1, double d2, int decimals) {
        if (decimals > 12)
            throw new IllegalArgumentException("max decimals is 12");
        if (decimals < 0)
            throw new IllegalArgumentException("decimals can't be negative");

        return roundDecimals(d1, decimals) == roundDecimals(d2, decimals);
    }

    public static boolean isBiggerThan(double d1, double d2) {
        // Defaults to 12 places, the most roundDecimals accepts.
        return isBiggerThan(d1, d2, 12);
    }

    public static boolean isSmallerThan(double d1, double d2) {
        return isSmallerThan(d1, d2, 12);
    }

    public static boolean isEqual(double d1, double d2) {
        return isEqual(d1, d2, 12);
    }

    /**
     * @param priceValue original price
     * @param roundValue rounding step; its whole part is the step width,
     * its decimal places (two at most) are the ending of the rounded values
     * @return the rounded values below and above the price as range
     */
    private static DoubleRange getRoundedRange(double priceValue, double roundValue) {
        // A zero step or a zero price gives the range 0..0.
        if (roundValue == 0 || priceValue == 0)
            return new DoubleRange(0, 0);

        double decimals = getDecimalPlaces(roundValue, 2);
        // stepWidth is the step rounded up to a whole number.
        int stepWidth = (int) ceil(roundValue);

        // priceCeil starts as the smallest multiple of stepWidth at or above the price; with
        // decimals it is moved down one unit and given the decimal ending. Example: roundValue
        // 0.99 and price 4.5 give decimals 0.99, stepWidth 1, ceil(4.5) = 5, and 5 - 1 + 0.99 =
        // 4.99.
        double priceFixDepth = priceValue / stepWidth;
        priceFixDepth = ceil(priceFixDepth);

        double priceCeil = 0d;
        if (decimals > 0.0) {
            priceFixDepth *= stepWidth;
            priceFixDepth--;
            priceFixDepth += decimals;
            priceCeil = priceFixDepth;
        } else
            priceCeil = priceFixDepth *= stepWidth;

        double priceFloor;
        // Compared at 6 decimals. A candidate below the price moves one step up; one equal to the
        // price becomes both floor and ceiling; otherwise the floor is one step lower, which gives
        // 3.99..4.99 in the example.
        if (isSmallerThan(priceCeil, priceValue, 6)) {
            priceCeil = priceCeil + stepWidth;
            priceFloor = priceCeil - stepWidth;
        } else if (isEqual(priceCeil, priceValue, 6)) {
            priceFloor = priceCeil;
        } else {
            priceFloor = priceCeil - stepWidth;
        }

        return new DoubleRange(roundPrice(priceFloor), roundPrice(priceCeil));
    }

    /**
     * @param priceValue original price
     * @param roundValue rounding step, see getRoundedRange
     * @return the rounded value nearest to the price
     */
    public static Double getRoundedValue(double priceValue, double roundValue) {
        // A non-positive step or a negative price falls back to plain two-decimal rounding.
        if (roundValue <= 0 || priceValue < 0)
            return roundPrice(priceValue);

        DoubleRange range = getRoundedRange(priceValue, roundValue);
        double roundedDown = range.getMinimumDouble();
        double roundedUp = range.getMaximumDouble();

        // round up if more nearer to up value, down if nearer to down value.
        if (isBiggerThan(roundedUp - priceValue, priceValue - roundedDown, 6)) {
            // A lower bound of 0 or less is not returned; the price rounded to cents takes its
            // place.
            if (isBiggerThan(roundedDown, 0, 6))
                return roundedDown;
            else
                return roundPrice(priceValue);
        }
        else {
            return roundedUp;
        }
    }

    /**
     * Like getRoundedValue, but always returns the rounded value above the price.
     */
    public static Double getCeilRoundedValue(double priceValue, double roundValue) {
        if (roundValue <= 0 || priceValue < 0)
            return roundPrice(priceValue);

        DoubleRange range = getRoundedRange(priceValue, roundValue);
        return range.getMaximumDouble();
    }

    public static void main(String[] args) {
        StringTableBuffer stb = new StringTableBuffer("Test");
        double step = 100;
        // Prints the values 1.00 to 1.19 in hundredths, each beside its Swiss-rounded result.
        for (int i = 0; i < 20; i++) {
            double d = (i / step) + 0.5;
            stb.append(d + 0.5);
            stb.append(roundPriceSwiss(d + 0.5));
            stb.closeLine();
        }
        System.out.println(stb);
    }

}
