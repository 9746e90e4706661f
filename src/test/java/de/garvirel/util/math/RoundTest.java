package de.garvirel.util.math;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The rounding that position and invoice amounts go through (PositionCalculator,
 * ProcedureCalculator) and that rounds prices to a step such as 0.05.
 */
public class RoundTest {

	@Test
	public void twoDecimalsRoundsHalfUpDespiteBinaryError() {
		// 1.005 and 2.675 are stored slightly below the half step
		assertEquals(1.01, Round.twoDecimals(1.005), 0.0);
		assertEquals(2.68, Round.twoDecimals(2.675), 0.0);
		// 0.1249 is less than half a cent above 0.12, so it rounds down.
		assertEquals(0.12, Round.twoDecimals(0.1249), 0.0);
	}

	@Test
	public void roundByValueRoundsToTheStepOrFallsBackToTwoDecimals() {
		assertEquals(1.00, Round.roundByValue(1.02, 0.05), 0.0);
		assertEquals(1.05, Round.roundByValue(1.03, 0.05), 0.0);
		// Negative amounts fall back to two decimals instead of the step: -1.234 gives -1.23, not
		// -1.25.
		assertEquals(-1.23, Round.roundByValue(-1.234, 0.05), 0.0);
		// A step of 0 also falls back: 1.234 gives 1.23.
		assertEquals(1.23, Round.roundByValue(1.234, 0), 0.0);
	}

	@Test
	public void ceilByValueRoundsUpToTheStepButKeepsExactMultiples() {
		// price auto-rounding (PriceModelImpl, PricePanel, PriceWrapper2)
		assertEquals(1.05, Round.ceilByValue(1.01, 0.05), 0.0);
		// Exact multiples are kept, so 1.00 does not move up a step.
		assertEquals(1.00, Round.ceilByValue(1.00, 0.05), 0.0);
		assertEquals(2.0, Round.ceilByValue(2.0, 1), 0.0);
	}
}
