/*
 * Represents a fraction exactly as a map from prime to exponent, positive for the numerator and
 * negative for the denominator, plus a sign flag and flags for zero and for an undefined result
 * such as division by zero. Multiplication and division add or subtract exponents, so numerator
 * and denominator share no factor without any gcd step; addition cross-multiplies and then divides
 * back. Every instance is immutable after construction, and numerator, denominator and the double
 * value are derived once from the map. Primes come from a static list shared by all instances that
 * grows on demand.
 */
package de.garvirel.pleasure.util.lang;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Rational extends Number implements Comparable<Rational>
{
    /**
     * Holds consecutive primes in ascending order starting at 2. lastPrim is always its last
     * element, and only addNextPrim appends to it.
     */
    private static List<Long> primList = new LinkedList<Long>(Arrays.asList(new Long[] {2l}));
    private static long lastPrim = 2;
    private static boolean primListIsChanging = false;
    
    /**
     * Only nonzero exponents are kept: the factorisation stores only primes that divide, and
     * combinePrimExponentMaps removes any that cancel. For a defined nonzero value, an empty map
     * means 1 or -1.
     */
    private final Map<Long, Integer> primExponentMap = new HashMap<Long, Integer>();
    
    private final boolean valueIsZero;
    private final boolean valueIsNegative;
    private final boolean valueIsNotDefined;
    
    private final double value;
    private final long numerator;
    private final long denominator;

    
    public Rational(long number)
    {
        valueIsNotDefined = false;
        // valueIsNegative is assigned before getNumeratorFromMap runs, because that method reads
        // it to choose the sign. The map constructor keeps the same order.
        valueIsNegative = number < 0;
        if (number == 0) {
            valueIsZero = true;
            value = 0;
            numerator = 0;
            denominator = 1;
        }
        else {
            valueIsZero = false;
            if (number == 1){
                value = 1;
                numerator = 1;
                denominator = 1;
            }
            else if (number == -1) {
                value = -1;
                numerator = -1l;
                denominator = 1;
            }
            else {
                // Example: 12 gives {2=2, 3=1}, so numerator is 12 and denominator is 1.
                primExponentMap.putAll(getPrimFactorMap(number));
                numerator = getNumeratorFromMap();
                denominator = getDenominatorFromMap();
                value = (double)numerator / denominator;
            }
        }
    }
    
    /**
     * The map cannot express zero, so this builds only defined, nonzero values. putAll copies the
     * entries, so the new instance never shares the caller's map, even when negative passes its
     * own.
     */
    private Rational(Map<Long, Integer> newExponentMap,
                        boolean negative)
    {
        valueIsNotDefined = false;
        valueIsZero = false;
        valueIsNegative = negative;
        primExponentMap.putAll(newExponentMap);
        numerator = getNumeratorFromMap();
        denominator = getDenominatorFromMap();
        value = (double)numerator / denominator;
    }

    /**
     * The undefined value, returned for division by zero and passed on by every arithmetic method
     * that meets it. Its numerator and denominator are both 0.
     */
    private Rational() {
        valueIsNotDefined = true;
        valueIsNegative = false;
        valueIsZero = false;
        value = 0;
        numerator = 0;
        denominator = 0;
    }

    /**
     * Multiplies each prime with a positive exponent that many times into 1 or -1. Example: {2=2,
     * 3=-1} gives numerator 4 and denominator 3. A product beyond the long range wraps around
     * without an error.
     */
    private long getNumeratorFromMap() {
        long result;
        if (valueIsNegative)
            result = -1;
        else
            result = 1;
        for (long prim : primExponentMap.keySet()) {
            long exponent = (long) primExponentMap.get(prim);
            if (exponent != 0 && exponent > 0)
                for (int i = 0; i < exponent; i++)
                    result *= prim;
        }
        return result;
    }

    private long getDenominatorFromMap() {
        long result = 1;
        for (long prim : primExponentMap.keySet()) {
            long exponent = (long) primExponentMap.get(prim);
            if (exponent != 0 && exponent < 0)
                for (int i = 0; i < -exponent; i++)
                    result *= prim;
        }
        return result;
    }
    
    /**
     * Uses the same factors with the sign flipped. Zero and undefined stay as they are.
     */
    public Rational negative() {
        if (valueIsZero || valueIsNotDefined)
            return this;
        return new Rational(primExponentMap, ! valueIsNegative);
    }
    
    /**
     * Negates every exponent. Example: 8 is {2=3}, so the result is {2=-3}, which is 1/8. Zero and
     * undefined give undefined.
     */
    public Rational reciprocal() {
        if (valueIsZero || valueIsNotDefined)
            return new Rational();
        Map<Long, Integer> exponentMap = new HashMap<Long, Integer>();
        for (long prim : primExponentMap.keySet())
            exponentMap.put(prim, -primExponentMap.get(prim));
        return new Rational(exponentMap, valueIsNegative);
    }
    
    /**
     * Writes the sum over this denominator as an integer first. Example: 1/3 plus 2 gives 1 + 3*2
     * = 7, which is factorised and divided by 3, giving 7/3. A zero sum stays zero because
     * divideBy keeps zero.
     */
    public Rational add(long summand)
    {
        if (valueIsNotDefined)
            return new Rational();
        else if (valueIsZero)
            return new Rational(summand);
        else if (summand == 0)
            return new Rational(primExponentMap, valueIsNegative);
        else
            return new Rational(numerator + denominator * summand)
                                                    .divideBy(denominator);
    }
    
    /**
     * Computes (a*d + b*c)/b/d, and the divisions cancel shared factors. Example: 2/3 plus 1/3
     * gives 2*3 + 3*1 = 9 = {3=2}; dividing by 3 twice leaves an empty map, which is 1. Returning
     * summand itself is fine because instances never change.
     */
    public Rational add(Rational summand)
    {
        if (valueIsNotDefined || summand.valueIsNotDefined)
            return new Rational();
        else if (valueIsZero)
            return summand;
        else if (summand.valueIsZero)
            return new Rational(primExponentMap, valueIsNegative);
        else
            return new Rational(numerator * summand.denominator
                                                + denominator * summand.numerator)
                                    .divideBy(denominator)
                                    .divideBy(summand.denominator);
    }
    
    public Rational subtract(long subtrahend) {
        return add(- subtrahend);
    }
    
    public Rational subtract(Rational subtrahend) {
        return add(subtrahend.negative());
    }
    
    /**
     * The factor is factorised without its sign, which is passed separately. 1 and -1 give an
     * empty map, so only the sign may change.
     */
    public Rational multiplyBy(long factor)
    {
        if (valueIsNotDefined)
            return new Rational();
        else if (valueIsZero)
            return new Rational(0);
        else if (factor == 0)
            return new Rational(0);
        else
            return combinePrimExponentMaps(getPrimFactorMap(factor),
                                               false, (factor < 0));
    }
    
    public Rational multiplyBy(Rational factor)
    {
        if (valueIsNotDefined || factor.valueIsNotDefined)
            return new Rational();
        else if (valueIsZero || factor.valueIsZero)
            return new Rational(0);
        else
            return combinePrimExponentMaps(factor.primExponentMap,
                                               false, factor.valueIsNegative);
    }
    
    /**
     * Example: 1 divided by 7 subtracts {7=1} from an empty map, giving {7=-1}, numerator 1 and
     * denominator 7.
     */
    public Rational divideBy(long divisor)
    {
        if (valueIsNotDefined || divisor == 0)
            return new Rational();
        else if (valueIsZero)
            return new Rational(0);
        else
            return combinePrimExponentMaps(getPrimFactorMap(divisor),
                                               true, (divisor < 0));
    }
    
    public Rational divideBy(Rational divisor)
    {
        if (valueIsNotDefined || divisor.valueIsNotDefined
                                            || divisor.valueIsZero)
            return new Rational();
        else if (valueIsZero)
            return new Rational(0);
        else
            return combinePrimExponentMaps(divisor.primExponentMap,
                                               true, divisor.valueIsNegative);
    }
    
    /**
     * Factorises using the known primes and grows the list until nothing is left. The sign is
     * ignored: for negative input the remainder moves toward -1.
     */
    private Map<Long, Integer> getPrimFactorMap(long number)
    {
        Map<Long, Integer> exponentMap = new HashMap<Long, Integer>();
        long factor = number;
        
        // Example with only 2 known: 10 gives {2=1} and leaves 5. The loop below then adds 3,
        // which does not divide, and 5, which does, leaving 1.
        for (long prim : getPrimArray()) {
            int exponent = 0;
            while (factor % prim == 0) {
                factor = factor / prim;
                exponent ++;
            }
            if (exponent != 0)
                exponentMap.put(prim, exponent);
        }
        
        // a factor is left over: extend the prime list and divide the leftover by each new prime
        while (factor > 1 || factor < -1) {
            addNextPrim();
            int exponent = 0;
            while (factor % lastPrim == 0) {
                factor = factor / lastPrim;
                exponent ++;
            }
            if (exponent != 0)
                exponentMap.put(lastPrim, exponent);
        }
        
        return exponentMap;
    }
    
    private Rational combinePrimExponentMaps(Map<Long, Integer> exponentMap,
                                                 boolean isDivision, boolean isNegative)
    {
        // Starts from a copy of this map so this instance stays unchanged, and removes primes
        // whose exponents cancel. Example: 7*13/7 is {7=1, 13=1} minus {7=1}, leaving {13=1}.
        Map<Long, Integer> newExponentMap = new HashMap<Long, Integer>(primExponentMap);
        for (long prim : exponentMap.keySet())
        {
            if ( ! newExponentMap.containsKey(prim))
                newExponentMap.put(prim, 0);
            
            int exponent;
            if (isDivision)
                exponent = newExponentMap.get(prim) - exponentMap.get(prim);
            else
                exponent = newExponentMap.get(prim) + exponentMap.get(prim);
            
            if (exponent != 0)
                newExponentMap.put(prim, exponent);
            else
                newExponentMap.remove(prim);
        }
        
        // The result is negative exactly when the two signs differ. For multiplyBy(-2) on a
        // positive value: false != true gives true.
        return new Rational(newExponentMap,
                                valueIsNegative != isNegative);
    }

    /**
     * The conversions cast the double value, so they truncate toward zero and can lose precision
     * for large numerators; undefined converts to 0.
     */
    @Override
    public int intValue() {
        return (int)value;
    }

    @Override
    public long longValue() {
        return (long)value;
    }

    @Override
    public float floatValue() {
        return (float)value;
    }

    @Override
    public double doubleValue() {
        if (valueIsNotDefined)
            return 0;
        else if (valueIsZero)
            return 0;
        else
            return value;
    }
    
    /**
     * Copies the shared list into an array, so the caller iterates a snapshot even if the list
     * grows meanwhile.
     */
    private Long[] getPrimArray() {
        return primList.toArray(new Long[] {});
    }
    
    private static void addNextPrim()
    {
        if (primListIsChanging)
            return;
        primListIsChanging = true;
        lastPrim = nextPrimAfter(lastPrim);
        primList.add(lastPrim);
        primListIsChanging = false;
    }
    
    private static long nextPrimAfter(long previous)
    {
        // An odd previous value steps by 2 and an even one by 1, so every candidate is odd: 2
        // gives 3, and 7 gives 9. Only odd divisors from 3 up to the square root are tested. 9
        // fails on 3, so the search moves on to 11, which passes.
        long newCanditat = previous + (previous % 2) + 1;
        
newCanditat:
        while (true) {
            double sRoot = Math.sqrt(newCanditat);
            for (long teiler = 3; teiler <= sRoot; teiler += 2)
                if (newCanditat % teiler == 0) {
                    newCanditat += 2;
                    continue newCanditat;
                }
            return newCanditat;
        }
    }

    @Override
    public int compareTo(Rational other)
    {
        if (valueIsNotDefined || other.valueIsNotDefined)
            return -1;
        else
            return Double.compare(value, other.value);
    }

    /**
     * Example: 12 prints as 12.0 followed by {2=2, 3=1}; the TreeMap lists the primes in ascending
     * order.
     */
    @Override
    public String toString() {
        if (valueIsNotDefined)
            return "not defined";
        else
            return String.valueOf(value)
                        + "   -   " + new TreeMap<Long, Integer>(primExponentMap);
    }
    
    /**
     * Prints sample computations with their prime maps, starting with the undefined value.
     */
    public static void main(String[] args)
    {
        System.out.println("n.d. = " + new Rational());
        System.out.println("");

        System.out.println("0 = " + new Rational(0));
        System.out.println("1 = " + new Rational(1));
        System.out.println("7 = " + new Rational(7));
        System.out.println("");

        System.out.println("1/7 = " + new Rational(1).divideBy(7));
        System.out.println("1/7 = " + new Rational(1).divideBy(new Rational(7)));
        System.out.println("");

        System.out.println("7*13 = " + new Rational(7).multiplyBy(13));
        System.out.println("7*13 = " + new Rational(7).multiplyBy(new Rational(13)));
        System.out.println("");

        System.out.println("7*13/7 = "
                        + new Rational(7).multiplyBy(13).divideBy(7));
        System.out.println("7/7*13 = "
                        + new Rational(7).divideBy(7).multiplyBy(13));
        System.out.println("");
        
        System.out.println("1/7/5/13/28789 = "
                        + new Rational(1).divideBy(7).divideBy(5).divideBy(13).divideBy(28789));
        System.out.println("1*7*5*13*28789 = "
                        + new Rational(1).multiplyBy(7).multiplyBy(5).multiplyBy(13).multiplyBy(28789));
        System.out.println("1/7/5/13/28789*7*5*13*28789 = "
                        + new Rational(1).divideBy(7).divideBy(5).divideBy(13).divideBy(28789)
                                .multiplyBy(7).multiplyBy(5).multiplyBy(13).multiplyBy(28789));
        System.out.println("");

        System.out.println("1/3+1/3+1/3 = "
                        + new Rational(1).divideBy(3).add(new Rational(1).divideBy(3))
                                    .add(new Rational(1).divideBy(3)));
        System.out.println("1/5+1/5+1/5+1/5+1/5 = "
                        + new Rational(1).divideBy(5).add(new Rational(1).divideBy(5))
                                    .add(new Rational(1).divideBy(5)).add(new Rational(1).divideBy(5))
                                    .add(new Rational(1).divideBy(5)));
        System.out.println("");

        System.out.println("1/8 = " + new Rational(8).reciprocal());
        System.out.println("-1/8 = " + new Rational(- 8).reciprocal());
        System.out.println("");

        System.out.println("1/7-1/3 = "
                        + new Rational(7).reciprocal().divideBy(new Rational(3).reciprocal()));
        System.out.println("(1/7-1/3)*7*3 = "
                        + new Rational(7).reciprocal().add(new Rational(-3).reciprocal()).multiplyBy(7).multiplyBy(3));

        // The expected result of the line above: 1/7 + (-1/3) = (1*3 + 7*(-1))/21 = -4/21, and
        // multiplying by 7 and then 3 cancels the denominator, giving -4.
        System.out.println("-4.0");
    }
}
