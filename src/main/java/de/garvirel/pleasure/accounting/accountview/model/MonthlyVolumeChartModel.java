/*
 * Wraps MonthlyVolumeModel's per-month debit totals in a single unnamed monthly time series for
 * charting.
 */
package de.garvirel.pleasure.accounting.accountview.model;

import de.garvirel.pleasure.accounting.AccountStatement;

import java.util.Date;

import org.jfree.data.time.Month;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public class MonthlyVolumeChartModel extends TimeSeriesCollection {

	public MonthlyVolumeChartModel( AccountStatement accountStatement) {
		MonthlyVolumeModel map = new MonthlyVolumeModel(accountStatement);
	    TimeSeries series = new TimeSeries( "", Month.class);
	    // The TimeSeries orders items by month itself, so hash-map iteration order does not
	    // matter, and each key is a unique month.
	    for ( Date key : map.keySet() ) {
	    	Double amount = map.get(key);
	    	series.add( new Month( key ), amount.doubleValue() );
	    }
	    addSeries( series );
	}

}
