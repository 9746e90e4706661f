/*
 * Computes a running account balance and records, for each month that has entries, the balance
 * after the last of that month's entries. Entries are taken in the order getEntries returns them:
 * debits subtract, all other entries add. A null statement yields an empty map.
 */
package de.garvirel.pleasure.accounting.accountview.model;

import de.garvirel.pleasure.accounting.AccountStatement;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Vector;

public class MonthlySaldoModel extends HashMap<Date, Double> {

	public MonthlySaldoModel( AccountStatement accountStatement ) {
	  double saldo = 0d;

	  Vector<AccEntryModel> history = new Vector<AccEntryModel>();
	  if ( accountStatement != null )
	    history.addAll( accountStatement.getEntries() );

	  for ( AccEntryModel entry : history ) {
	    Date key = createKey(entry.getReceipt().getDate() );
	    if ( entry.isDebit() )
	      saldo = saldo - entry.getAmount();
	    else
	      saldo = saldo + entry.getAmount();
	    // Later entries of the same month overwrite earlier ones. For example, +100 and then a
	    // debit of 30 in March leaves 70 under the March key. Months without entries get no key.
	    put( key, new Double(saldo) );
	  }
	}
	

	/**
	 * Moves any date to the first of its month at a fixed time, so every date in one month yields
	 * an equal Date key.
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
