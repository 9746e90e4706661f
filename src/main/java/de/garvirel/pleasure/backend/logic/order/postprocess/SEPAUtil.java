/*
 * Helpers for SEPA export: mandate type codes compared against a procedure's mandate type, mandate
 * ID creation, and adding business days to a calendar.
 */
package de.garvirel.pleasure.backend.logic.order.postprocess;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class SEPAUtil {

	public static final int TYPE_RECURRING = 2;
	public static final int TYPE_SINGLE = 4;

	/**
	 * The ID is the customer ID plus a dash, when the ID is set, followed by the current time in
	 * epoch milliseconds.
	 */
	public static String createMandateID(CustomerModel customer) {
		StringBuilder sb = new StringBuilder();
		if (customer.getID() != null) {
			sb.append(String.valueOf(customer.getID()));
			sb.append("-");
		}
		sb.append(new Date().getTime());
		return sb.toString();
	}

	/**
	 * Moves cal forward day by day until numBusinessDays weekdays have passed, so Friday plus 1
	 * gives Monday. Zero or a negative count leaves cal unchanged.
	 */
	public static void addBusinessDate(Calendar cal, int numBusinessDays) {
	    int added = 0;
	    while (added < numBusinessDays) {
	        cal.add(Calendar.DAY_OF_MONTH, 1);
	        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
	        // only Monday to Friday count as business days
	        if (dayOfWeek != Calendar.SATURDAY && dayOfWeek != Calendar.SUNDAY) ++added;
	    }
	}

	public static void main(String[] args) {
		Calendar cal = new GregorianCalendar();
		addBusinessDate(cal, 7);
		System.out.println(cal.getTime());
	}
	
}
