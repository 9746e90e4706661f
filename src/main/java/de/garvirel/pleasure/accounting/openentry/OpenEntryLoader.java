/*
 * Groups stored debitor entries by invoice number into open-entry models, counting only entries
 * dated on or before a key date. The raw entries are loaded lazily on first use and cached until
 * refresh() clears them, so changing the key date reuses the cache. getAllEntries rebuilds the
 * groups on every call and keeps only those that contain an invoice entry. getOpenEntries narrows
 * that result to groups whose balance is not zero.
 */
package de.garvirel.pleasure.accounting.openentry;

import de.garvirel.pleasure.backend.model.misc.DebitorEntryModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OpenEntryLoader {
    private Log log = LogFactory.getLog(getClass());
    private Collection<DebitorEntryModel> entries;
    private Date keyDate;

    public OpenEntryLoader() {
	setKeyDate(new Date());
    }

    public void refresh() {
	entries = null;
    }

    public void setKeyDate(Date date) {
	if (date == null) {
	    keyDate = null;
	}
	else {
	    // Clearing the time of day first makes the later day-minus-one-second step land on
	    // 23:59:59.000 whatever time the input carried.
	    Calendar cal = new GregorianCalendar();
	    cal.setTime(date);
	    cal.set(Calendar.HOUR_OF_DAY, 0);
	    cal.set(Calendar.MINUTE, 0);
	    cal.set(Calendar.SECOND, 0);
	    cal.set(Calendar.MILLISECOND, 0);
	    // Moves the key date to the last second of its day, e.g. 10:00 on a day becomes 23:59:59
	    // on the same day, so entries dated up to that moment are included.
	    cal.add(Calendar.DAY_OF_YEAR, 1);
	    cal.add(Calendar.SECOND, -1);
	    keyDate = cal.getTime();
	    
	    log.info("setting keyDate: " + keyDate);
	}
    }

    public Date getKeyDate() {
	return keyDate;
    }

    public Collection<OpenEntryModel> getAllEntries() {
	// The cache is null on the first call and after refresh(), and only then is the store queried.
	if (entries == null) {
	    entries = loadEntries();
	}

	// A new map and new models are built on each call, so balances always reflect the current key
	// date.
	HashMap<String,OpenEntryModel> map = new HashMap();
	for (DebitorEntryModel entry : entries) {
	    // An entry counts when its date is at or before the key date; with a key of 23:59:59 on
	    // the 5th, an entry at 14:00 on the 5th is included and one on the 6th is not.
	    if (keyDate.getTime() >= entry.getDate().getTime()) {
		OpenEntryModel op = map.get(entry.getInvoiceNumber());
		if (op == null) {
		    op = new OpenEntryModel();
		    map.put(entry.getInvoiceNumber(), op);
		}

		op.add(entry);
	    }
	}

	Collection<OpenEntryModel> ops = new HashSet<OpenEntryModel>();
	for (OpenEntryModel op : map.values()) {
	    // Groups without an "RA" entry, such as payments alone, are dropped because most
	    // OpenEntryModel getters read from the invoice entry.
	    if (op.getInvoiceModel() != null) {
		ops.add(op);
	    }
	}

	return ops;
    }

    public Collection<OpenEntryModel> getOpenEntries() {
	Collection<OpenEntryModel> foundEntries = getAllEntries();
	Collection<OpenEntryModel> ops = new HashSet<OpenEntryModel>();
	for (OpenEntryModel op : foundEntries) {
	    if (!op.isBalanced()) {
		ops.add(op);
	    }
	}

	return ops;
    }

    /**
     * Protected so a subclass can supply entries from somewhere other than the persistence layer.
     */
    protected Collection<DebitorEntryModel> loadEntries() {
	return PersistUtil.getInstance().getAll(DebitorEntryModel.class);
    }
}

/* eof */
