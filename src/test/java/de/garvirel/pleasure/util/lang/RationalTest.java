/*
 * Checks the arithmetic of Rational with JUnit 4: each test builds values from integers, combines
 * them, and compares the result of doubleValue or toString with a fixed expectation.
 */
package de.garvirel.pleasure.util.lang;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Rechnen mit Brüchen: Vorzeichen von Produkt und Quotient, negative Zahlen und die Null.
 */
public class RationalTest {

	@Test
	public void multiplyAndDivideKeepTheSign() {
		// A delta of 0.0 demands exact equality, which works because integer results such as 7 ×
		// 13 = 91 are exact as doubles.
		assertEquals(91.0, new Rational(7).multiplyBy(13).doubleValue(), 0.0);
		assertEquals(91.0, new Rational(7).multiplyBy(new Rational(13)).doubleValue(), 0.0);
		assertEquals(-91.0, new Rational(7).multiplyBy(new Rational(-13)).doubleValue(), 0.0);
		assertEquals(91.0, new Rational(-7).multiplyBy(-13).doubleValue(), 0.0);
		// 7/13 has no exact binary double, so a tolerance of 1e-15 is allowed.
		assertEquals(7.0 / 13, new Rational(7).divideBy(13).doubleValue(), 1e-15);
		assertEquals(-7.0 / 13, new Rational(7).divideBy(new Rational(-13)).doubleValue(), 1e-15);
	}

	@Test
	public void negativeNumbersAndZero() {
		assertEquals(-17.0, new Rational(-17).doubleValue(), 0.0);
		assertEquals(-19.0, new Rational(1).subtract(20).doubleValue(), 0.0);
		assertEquals(4.0, new Rational(4).subtract(new Rational(0)).doubleValue(), 0.0);
		assertEquals(0.0, new Rational(0).add(new Rational(0)).doubleValue(), 0.0);
		// Taking the reciprocal of zero must not throw; its string form is expected to read "not
		// defined".
		assertEquals("not defined", new Rational(0).reciprocal().toString());
	}

	@Test
	public void largePrimeFactorNeedsNoDeepRecursion() {
		// A StackOverflowError while building or converting this value would fail the test.
		assertEquals(1000003.0, new Rational(1000003).doubleValue(), 0.0);
	}
}
