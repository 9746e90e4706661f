/*
 * Turns the monthly balances of MonthlySaldoModel into a single unnamed monthly time series for
 * charting.
 */
package de.garvirel.pleasure.accounting.accountview.model;

import de.garvirel.pleasure.accounting.AccountStatement;

import java.util.Date;

import org.jfree.data.time.Month;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;

public class MonthlySaldoChartModel extends TimeSeriesCollection {

	public MonthlySaldoChartModel( AccountStatement accountStatement) {
		MonthlySaldoModel map = new MonthlySaldoModel(accountStatement);
	    TimeSeries series = new TimeSeries( "", Month.class);
	    // HashMap order is arbitrary, but a TimeSeries keeps its items ordered by period. Each key
	    // is a distinct month, so no period is added twice.
	    for ( Date key : map.keySet() ) {
	    	Double amount = map.get(key);
	    	series.add( new Month( key ), amount.doubleValue() );
	    }
	    addSeries( series );
	}

}
