package de.garvirel.util.math;

/**
 * Hilfsfunktionen zum Runden
 */ 
public class Round 
{
	
	/**
	 * Added before rounding so values stored slightly below a .5 step in binary still round up.
	 */
	private static final double LITTLE_FLY_SHIT = 1E-13;
	
	public static double twoDecimals(double value) {
		return round(value, 100.0);
	}
	
	/**
	 * 
	 * @param value
	 * 	Input is the value to round 
	 * @param roundValue
	 * 	Input for a 0-n numers after comma, 0,01 as roundValue makes
	 * 	two digits after comma, 0,05 means + or - 0.05 Delta, ...
	 */
	public static Double roundByValue(double value, double roundValue) {

		// Negative values and non-positive steps fall back to two decimals.
		if(roundValue<=0  || value<0)  {
			return twoDecimals(value);
		} else {
			double factor = 1/roundValue ; 			
			return round(value, factor);
		}		
	}
	
	/**
	 * 
	 * @param value
	 * 	Input is the value to round up
	 * @param roundValue
	 * 	Input for a 0-n numers after comma, 0,01 as roundValue makes
	 * 	two digits after comma, 0,05 means + or - 0.05 Delta, ...
	 */
	public static Double ceilByValue(double value, double roundValue) {

		if(roundValue<=0  || value<0)  {
			return twoDecimals(value);
		} else {
			double factor = 1/roundValue ; 			
			value = value * factor;
			// Example: value 1.01 with roundValue 0.05 gives factor 20; 20.2 ceils to 21, then 21
			// / 20 gives 1.05.
			value = Math.ceil(value - LITTLE_FLY_SHIT);
			value = value / factor;
			return round(value, factor);
		}		
	}
	
	/**
	 * The factor is the inverse of the step, e.g. 100.0 rounds to two decimals.
	 */
	public static double round(double value, double factor) {
		value = value * factor;
		value = Math.round(value + LITTLE_FLY_SHIT);
		value = value / factor;

		return value;
	}
}
