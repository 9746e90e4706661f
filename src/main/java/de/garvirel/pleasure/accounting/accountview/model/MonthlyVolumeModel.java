/*
 * Sums debit amounts per month, keyed by a Date at the start of that month. A null statement gives
 * an empty map. Each debit's receipt date is moved to its month and its amount added to that
 * month's total; debits of 40 and 60 in May yield 100 under the May key.
 */
package de.garvirel.pleasure.accounting.accountview.model;

import de.garvirel.pleasure.accounting.AccountStatement;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;

public class MonthlyVolumeModel extends HashMap<Date, Double> {

	public MonthlyVolumeModel( AccountStatement accountStatement ) {
	  // Collecting into a HashSet means debits that are equal to each other are counted only once.
	  Collection<AccEntryModel> temp = new HashSet<AccEntryModel>();

	  if ( accountStatement != null )
	    temp.addAll( accountStatement.getDebits() );

	  for ( AccEntryModel entry : temp ) {
	    Date key = createKey(entry.getReceipt().getDate() );
	    Double amount = get( key );
	    if ( amount == null )
	      amount = new Double(0d);
	    double d = amount.doubleValue();
	    d = d + entry.getAmount();
	    put( key, new Double(d));
	  }
	}
	
	/**
	 * Fixing the day and time makes all dates of one month map to the same key; the default time
	 * zone decides the month.
	 */
	private Date createKey( Date d ) {
	    Calendar cal = Calendar.getInstance();
	    cal.setTime( d );
	    int month = cal.get( Calendar.MONTH );
		int year = cal.get(Calendar.YEAR);
	    Calendar newCal = new GregorianCalendar( year, month, 1, 1, 1, 1);
		return newCal.getTime();
	}
	
	
}
