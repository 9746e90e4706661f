/*
 * Orders prices first by currency code, then by getPrice within the same currency; a null on
 * either side counts as equal. Example: CHF 50 comes before EUR 10, and EUR 10 before EUR 12.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.model.global.PriceModel;

import java.util.Comparator;

public class PriceComparator implements Comparator<PriceModel> {
    public PriceComparator() {
    }

    public int compare(PriceModel o1, PriceModel o2) {
        if (o1 == null || o2 == null) {
            return 0;
        } else {
            if (o1.getCurrency().equals(o2.getCurrency())) {
                Double p1 = Double.valueOf(o1.getPrice());
                Double p2 = Double.valueOf(o2.getPrice());
                return p1.compareTo(p2);
            }

            return o1.getCurrency().getCurrencyCode().compareTo(o2.getCurrency().getCurrencyCode());
        }
    }
}
