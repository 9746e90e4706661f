/*
 * Orders receipts by receipt date ascending, falling back to creation time when either date is
 * missing.
 */
package de.garvirel.pleasure.accounting.receiptsview;

import de.garvirel.pleasure.backend.model.global.ReceiptModel;

import java.util.Comparator;

/**
 * <p>Komparator für Receiptobjekte, vergleicht diese aufsteigend nach Belegdatum,
 * ersatzweise nach Erstelldatum.
 */
public class ReceiptComparator implements Comparator<ReceiptModel> {

	public int compare(ReceiptModel o1, ReceiptModel o2) {
		// Null arguments compare equal; if only one receipt has a date, both compare by creation
		// time, which then must be non-null.
		if (o1 != null && o2 != null) {
			if (o1.getDate() != null && o2.getDate() != null) {
				Long l1 = o1.getDate().getTime();
				Long l2 = o2.getDate().getTime();
				return l1.compareTo(l2);
			} else {
				Long l1 = o1.getCreated().getTime();
				Long l2 = o2.getCreated().getTime();
				return l1.compareTo(l2);
			}
		}
		return 0;
	}

}
