package de.garvirel.pleasure.backend.model.event;

/**
 * Wochentage als Bits; die Tage einer Veranstaltung werden addiert (Arbeitstage 31, Wochenende 96,
 * taeglich 127).
 */
public final class DayOfWeek {

	/**
	 * Each day is a distinct power of two, so any sum is unique: 1 + 4 + 16 = 21 means Monday,
	 * Wednesday and Friday.
	 */
	public static final int MONDAY    = 1;
	public static final int TUESDAY   = 2;
	public static final int WEDNESDAY = 4;
	public static final int THURSDAY  = 8;
	public static final int FRIDAY    = 16;
	public static final int SATURDAY  = 32;
	public static final int SUNDAY    = 64;

	private DayOfWeek() {
	}
}
