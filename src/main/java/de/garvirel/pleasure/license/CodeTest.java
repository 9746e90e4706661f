/*
 * Searches by brute force for multipliers whose powers modulo a number first return to 1 after
 * that number minus one steps, and for odd numbers that pass trial division.
 * findPerfectRingConstant prints up to ten such multipliers with elapsed time, getRingFactor
 * returns the first one or null, and nextPrimAfter yields candidate moduli.
 */
package de.garvirel.pleasure.license;

import java.util.Calendar;

public class CodeTest {

	public static void main(String[] args) {
	}

	private static void findPerfectRingConstant(long prim) {
		long startTime = Calendar.getInstance().getTimeInMillis();
		
		long lastDisplayed = 0;
		long fineResults = 0;
		
		// Candidate multipliers start at the square root of prim and stay below prim.
		for (long faktor = (long) Math.sqrt(prim); faktor < prim; faktor++) {

			long start = 1;
			long result = 0;
			long count = 0;

			long x = start;
			// Counts how many multiplications by faktor take x from 1 back to 1; for prim = 7 and
			// faktor = 3 the values run 3, 2, 6, 4, 5, 1, so count = 6.
			while (result != start) {

				x = x * faktor;
				x = x % prim;
				result = x;

				count++;
			}

			// The integer division equals 1 only when count is above half of prim - 1 and at most
			// prim - 1; with 7 and count 6 it gives 1, with count 3 it gives 2.
			if ((prim - 1) / count == 1) {

				System.out.println("Ring: " + prim + "   -   Faktor: "	+ faktor + "        [" + Decoder.toString(prim) + " - "	+ Decoder.toString(faktor) +"]     [" + fineResults + "]");
				System.out.println("Prim*Faktor: " + prim*faktor);
				System.out.println("max long:    9223372036854775807");
						
				long now = Calendar.getInstance().getTimeInMillis();
				double time = ((double) (now - startTime))/1000;
				System.out.println("time: " + time);
				
				fineResults++;
				if (fineResults == 10)
					return;
			}
			
		}
	}

	private static Long getRingFactor(long prim) {
		for (long factor = (long) Math.sqrt(prim); factor < prim; factor++) {

			long start = 1;
			long result = 0;
			long count = 0;

			long x = start;
			while (result != start) {

				x = x * factor;
				x = x % prim;
				result = x;

				count++;
			}

			if ((prim - 1) / count == 1)
				return factor;
		}

		return null;
	}

	private static long nextPrimAfter(long l) {

		// Adding l % 2 + 1 gives the next odd number above a non-negative l, so 10 becomes 11 and
		// 11 becomes 13; candidates stay odd, so only odd divisors from 3 are tried.
		long newCanditat = l + l % 2 + 1;

		// Primzahl suchen:
		while (true) {

			double sRoot = Math.sqrt(newCanditat);

			long teiler = 3;
			while (true) {

				if (teiler > sRoot)
					return newCanditat;

				if (newCanditat % teiler == 0) {

					newCanditat += 2;
					break;

				}

				teiler += 2;
			}
		}

	}

}
