/*
 * Builds a category dataset of yearly debit totals for a chart: one column per year, in ascending
 * key order, all in a single unnamed row.
 */
package de.garvirel.pleasure.accounting.accountview.model;

import de.garvirel.pleasure.accounting.AccountStatement;

import java.util.Collections;
import java.util.Vector;

import org.jfree.data.category.DefaultCategoryDataset;

public class AnnualVolumeChartModel extends DefaultCategoryDataset {

	public AnnualVolumeChartModel( AccountStatement accountStatement) {
		AnnualVolumeModel map = new AnnualVolumeModel(accountStatement);
	    Vector<String> keys = new Vector<String>();
	    keys.addAll(map.keySet());
	    // The keys are year strings, so this is a text sort. For four-digit years it matches
	    // numeric order, for example "2019" before "2020".
	    Collections.sort(keys);
	    for (String key : keys) {
	    	Double amount = map.get(key);
	    	addValue(amount.doubleValue(), "", key);    	
	    }
	}

	
}
