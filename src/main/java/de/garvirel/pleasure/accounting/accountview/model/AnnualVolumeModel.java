/*
 * Sums the amounts of an account statement's debit entries per calendar year, keyed by the year as
 * a string. A null statement leaves the map empty. Otherwise each debit's receipt date picks the
 * bucket, and its amount is added to that year's running total.
 */
package de.garvirel.pleasure.accounting.accountview.model;

import de.garvirel.pleasure.accounting.AccountStatement;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;

public class AnnualVolumeModel extends HashMap<String, Double> {

	public AnnualVolumeModel( AccountStatement accountStatement ) {
	  // A HashSet drops debits that are equal to one another, so such duplicates are counted once.
	  Collection<AccEntryModel> temp = new HashSet<AccEntryModel>();

	  if ( accountStatement != null )
	    temp.addAll( accountStatement.getDebits() );

	  for ( AccEntryModel entry : temp ) {
	    String key = createKey(entry.getReceipt().getDate() );
	    Double amount = get( key );
	    if ( amount == null )
	      amount = new Double(0d);
	    double d = amount.doubleValue();
	    d = d + entry.getAmount();
	    put( key, new Double(d));
	  }
	}
	
	/**
	 * Calendar.getInstance uses the default time zone, which decides the year of a date near a
	 * year boundary.
	 */
	private String createKey( Date d ) {
	    Calendar cal = Calendar.getInstance();
	    cal.setTime( d );
	    int year = cal.get(Calendar.YEAR);
		return String.valueOf( year );
	}
	
	
}
