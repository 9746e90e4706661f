package de.garvirel.pleasure.mainwindow.contact;

import de.garvirel.pleasure.backend.model.customer.DunningAccountEntryModel;

import java.util.Comparator;

/**
 * Compares two dunning account entries, which are part of a dunning contact.<br>
 * The primary compare key is the procedure serial number; entries without
 * one use a fixed placeholder key.<br>
 * The secondary compare key is the date.
 *
 */
public class DunningAccountEntryComparator implements Comparator<DunningAccountEntryModel> {

	/**
	 * Create the compare key for the given model
	 * @param model a not null Dunning entry model
	 * @return the key
	 */
	private String getCompareKey(DunningAccountEntryModel model) {
		// Key is the serial number followed by the date in milliseconds, compared as a string.
		StringBuffer sb = new StringBuffer();
		if (model.getProcedureSerialNumber() == null) {
			// Entries without a serial number use this fixed prefix in place of one.
			sb.append("AAA"); // the unknown part
		} else {
			sb.append(model.getProcedureSerialNumber());
		}
		// The millisecond value is appended as decimal text, so dates compare by string order;
		// this needs a non null date.
		sb.append(model.getDate().getTime()); // this is the secondary key
		return sb.toString();
	}

	/**
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(DunningAccountEntryModel o1, DunningAccountEntryModel o2) {
		String key1 = getCompareKey(o1);
		String key2 = getCompareKey(o2);
		return key1.compareTo(key2);
	}
}
