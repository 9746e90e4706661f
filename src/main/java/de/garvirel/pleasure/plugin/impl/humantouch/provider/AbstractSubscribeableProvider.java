/*
 * Base for subscription providers, holding the shared backend services, a set of country codes
 * treated as European, and fixed tables from issue number to date for two publications, all filled
 * in the constructor. Subclasses call getSubscribeable to find or create their subscribeable by
 * name, isEurope to choose a price band, the date maps to set start dates, and
 * calculateDeliverCountUntilNextInvoice to place an issue inside its invoice block. The services
 * are static and fetched once when the class loads, while the maps and the formatter belong to
 * each instance.
 */
package de.garvirel.pleasure.plugin.impl.humantouch.provider;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.pleasure.backend.service.ProductService;
import de.garvirel.pleasure.backend.service.RessortService;
import de.garvirel.pleasure.backend.service.SubscribeableService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractSubscribeableProvider implements SubscribeableProvider {

	protected static final SubscribeableService subscribeableService = ModelHelper.getServices().getSubscribeableService();
	protected static final ProductService productService = ModelHelper.getServices().getProductService();
	protected static final RessortService RESSORT_SERVICE = ModelHelper.getServices().getRessortService();
	
	/**
	 * Raw map from issue string to Date, filled only through addDate and read through getDate.
	 */
	protected HashMap dateMap = new HashMap();
	/**
	 * Day.month.year pattern used by every parse in this class, as in 24.04.1999.
	 */
	protected SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
	protected Log log = LogFactory.getLog(getClass());
	/**
	 * ISO codes that isEurope accepts, filled in the constructor.
	 */
	protected HashSet<String> euISOCodes = new HashSet<String>();
	/**
	 * Keyed by issue number, 1 to 22 here and 1 to 11 in fsjDateMap. The highest key in each map
	 * matches the current issue that the subclasses pass to calculateDeliverCountUntilNextInvoice.
	 */
	protected HashMap<Integer, Date> hcDateMap = new HashMap<Integer, Date>();
	protected HashMap<Integer, Date> fsjDateMap = new HashMap<Integer, Date>();
	
	protected AbstractSubscribeableProvider() {

		euISOCodes.add("BE");
		euISOCodes.add("DK");
		euISOCodes.add("DE");
		euISOCodes.add("EE");
		euISOCodes.add("FI");
		euISOCodes.add("FR");
		euISOCodes.add("GR");
		euISOCodes.add("IE");
		euISOCodes.add("IT");
		euISOCodes.add("LV");
		euISOCodes.add("LT");
		euISOCodes.add("LU");
		euISOCodes.add("MT");
		euISOCodes.add("NL");
		euISOCodes.add("PL");
		euISOCodes.add("PT");
		euISOCodes.add("AT");
		euISOCodes.add("SE");
		euISOCodes.add("SK");
		euISOCodes.add("SI");
		euISOCodes.add("ES");
		euISOCodes.add("CZ");
		euISOCodes.add("HU");
		euISOCodes.add("GB");		
		euISOCodes.add("CY");		
	
		// All dates share one try block, so a parse failure silently leaves every later entry
		// unset.
		try {	
			hcDateMap.put(1, dateFormat.parse("24.04.1999"));
			hcDateMap.put(2, dateFormat.parse("01.08.1999"));
			hcDateMap.put(3, dateFormat.parse("04.11.1999"));
			hcDateMap.put(4, dateFormat.parse("19.02.2000"));
			hcDateMap.put(5, dateFormat.parse("16.05.2000"));
			hcDateMap.put(6, dateFormat.parse("07.09.2000"));
			hcDateMap.put(7, dateFormat.parse("08.01.2001"));
			hcDateMap.put(8, dateFormat.parse("25.04.2001"));
			hcDateMap.put(9, dateFormat.parse("15.08.2001"));
			hcDateMap.put(10, dateFormat.parse("28.11.2001"));
			hcDateMap.put(11, dateFormat.parse("06.02.2002"));
			hcDateMap.put(12, dateFormat.parse("04.06.2002"));
			hcDateMap.put(13, dateFormat.parse("04.06.2002"));
			hcDateMap.put(14, dateFormat.parse("04.11.2002"));
			hcDateMap.put(15, dateFormat.parse("11.03.2003"));
			hcDateMap.put(16, dateFormat.parse("27.08.2003"));
			hcDateMap.put(17, dateFormat.parse("09.12.2003"));
			hcDateMap.put(18, dateFormat.parse("21.04.2004"));
			hcDateMap.put(19, dateFormat.parse("30.08.2004"));
			hcDateMap.put(20, dateFormat.parse("21.01.2005"));
			hcDateMap.put(21, dateFormat.parse("20.05.2005"));
			hcDateMap.put(22, dateFormat.parse("19.09.2005"));	
			
			fsjDateMap.put(1,dateFormat.parse("25.04.2002"));
			fsjDateMap.put(2,dateFormat.parse("09.09.2002"));
			fsjDateMap.put(3,dateFormat.parse("30.01.2003"));
			fsjDateMap.put(4,dateFormat.parse("28.04.2003"));
			fsjDateMap.put(5,dateFormat.parse("23.09.2003"));
			fsjDateMap.put(6,dateFormat.parse("09.12.2003"));
			fsjDateMap.put(7,dateFormat.parse("19.05.2004"));
			fsjDateMap.put(8,dateFormat.parse("11.10.2004"));
			fsjDateMap.put(9,dateFormat.parse("08.03.2005"));
			fsjDateMap.put(10,dateFormat.parse("14.07.2005"));
			fsjDateMap.put(11,dateFormat.parse("05.12.2005"));
			
		} catch (ParseException e) {}	
	}
	
	/**
	 * Linear search of every subscribeable for an exact name match; name must not be null, since
	 * equals is called on it. When nothing matches, a new one is created under the default
	 * ressort, saved and added to the service.
	 */
	protected SubscribeableModel getSubscribeable(String name) {
		Iterator i = subscribeableService.getAll().iterator();
		while (i.hasNext()) {
			SubscribeableModel s = (SubscribeableModel)i.next();
			if (name.equals(s.getName())) {
				return s;
			}
		}
		
		SubscribeableModel s = subscribeableService.create();
		s.setRessort(RESSORT_SERVICE.getDefaultRessort());
		s.setName(name);
		s.save();
		subscribeableService.add(s);
		return s;
	}
	
	/**
	 * True when the country's ISO code is in euISOCodes; a null country throws.
	 */
	protected boolean isEurope(Country country) {
		return euISOCodes.contains(country.getISO());
	}
	
	/**
	 * Returns the date that addDate stored for this issue, or the current time when none is
	 * stored.
	 */
	protected Date getDate(String issue) {
		Object o = dateMap.get(issue);
		if (o instanceof Date) 
			return (Date)o;
		return new Date();
	}
	
	/**
	 * An unparsable date is ignored, leaving any earlier entry for that issue in place.
	 */
	protected void addDate(String issue, String date)  {
		try { 
			dateMap.put(issue, dateFormat.parse(date));
		} catch (ParseException e) {}
	}
	
	// Invoices cover blocks of 4 deliveries; returns the deliveries left in the current block.
	public int calculateDeliverCountUntilNextInvoice(String issue, int current) {
		// new Integer throws NumberFormatException for a non-numeric issue, while 00 parses to 0.
		Integer startIssue = new Integer(issue);
		int start = startIssue;
		// An issue equal to the current one starts a fresh block of 4.
		if (start == current) {
			return 4;
		}
		
		// An issue later than the current one is logged and yields 0.
		if (start > current) {
			System.out.println("start is bigger than current (" + start + " > " + current + ")");
			log.warn("start is bigger than current (" + start + " > " + current + ")");
			return 0;
		}
		
		// Deliveries are counted from start to current inclusive. Start 3 with current 11 gives 9
		// deliveries, floor(9/4)=2 full blocks and rest 1, so 3 are pending. A rest of 0, as for
		// start 8 with current 11, returns 4 rather than 0.
		double numberOfDeliveries = (current - start + 1);
		
		
		double numberOfInvoices = numberOfDeliveries / 4d;
		numberOfInvoices = Math.floor(numberOfInvoices);
		
		double rest = numberOfDeliveries - (numberOfInvoices * 4d);
		int restInteger = new Double(rest).intValue();
		
		int pendingDeliveries = 4 - restInteger;
		
		return pendingDeliveries;
		
	}
		
	
}
