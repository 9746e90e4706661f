/*
 * Holds a project's descriptive fields and its set of activity records, and derives counts and
 * money totals from those records. getUnbilledRecordCount, getSaldo, getInvoiced and getSum all
 * walk the same record set. A record counts as unbilled when its invoice number is null, and as
 * invoiced when StringUtils.isNotEmpty accepts it, so a record with an empty-string invoice number
 * falls into neither group. The three sums bring every price into the currency service's default
 * currency, which gives the totals one shared currency. Listeners registered here are notified
 * through fireModelChanged with an event whose source is this project.
 */
package de.garvirel.pleasure.backend.model.customer.impl;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.customer.ActivityRecordModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProjectModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.service.CurrencyService;
import de.garvirel.util.math.Round;

import java.util.Currency;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class ProjectModelImpl extends AbstractDefaultModel implements ProjectModel {

	private String orderNumber;
	private Double budget;
	private Currency currency;
	private String name;
	private CustomerModel customer;
	private RessortModel ressort;
	private boolean archive = false;

	private Set<ActivityRecordModel> activityRecords = new HashSet<ActivityRecordModel>();

	/**
	 * Marked transient, so Java serialization of the model leaves the registered listeners out.
	 */
	private transient Set<ModelChangeListener> listeners = new HashSet<ModelChangeListener>();

	/**
	 * Links the new record back to this project, but returns it without adding it to
	 * activityRecords, so the totals below do not see it yet.
	 */
	public ActivityRecordModel createActivityRecord() {
		ActivityRecordModel record = new ActivityRecordModelImpl();
		record.setProject(this);
		return record;
	}

	public Set<ActivityRecordModel> getActivityRecords() {
		return activityRecords;
	}

	/**
	 * Replaces the set reference itself, so every later count and sum reads the new set.
	 */
	public void setActivityRecords(Set<ActivityRecordModel> records) {
		this.activityRecords = records;
	}

	/**
	 * Counts records whose invoice number is null; for example, three records of which one carries
	 * an invoice number give 2.
	 */
	public int getUnbilledRecordCount() {

		int unbilledRecordCount = 0;
		for (Iterator<ActivityRecordModel> iterator = activityRecords.iterator(); iterator
				.hasNext();) {
			ActivityRecordModel record = iterator.next();
			if (record.getInvoiceNumber() == null) {
				unbilledRecordCount++;
			}
		}
		return unbilledRecordCount;
	}

	/**
	 * Sums the prices of unbilled records in the default currency and rounds the result with
	 * Round.twoDecimals; for example, an unbilled 10.00 already in the default currency plus a
	 * foreign 5.00 that the service converts to 4.60 gives 14.60.
	 */
	public double getSaldo() {

		CurrencyService service = ModelHelper.getServices().getCurrencyService();
		double saldo = 0;

		for (Iterator<ActivityRecordModel> iterator = activityRecords.iterator(); iterator
				.hasNext();) {
			ActivityRecordModel record = iterator.next();

			if (record.getInvoiceNumber() == null) {
				// A record already in the default currency is added as is, and continue skips the
				// conversion so its price is not counted twice.
				if (service.getDefaultCurrency().equals(record.getCurrency())) {
					saldo += record.getPrice();
					continue;
				}

				double price = service.convertPrice( //
						record.getCurrency(), //
						service.getDefaultCurrency(), //
						record.getPrice());
				saldo += price;
			}
		}
		return Round.twoDecimals(saldo);
	}

	/**
	 * Same walk as getSaldo but over records with a non-empty invoice number, and the sum is
	 * returned without rounding.
	 */
	public double getInvoiced() {

		CurrencyService service = ModelHelper.getServices().getCurrencyService();
		double sum = 0;

		for (Iterator<ActivityRecordModel> iterator = activityRecords.iterator(); iterator
				.hasNext();) {
			ActivityRecordModel record = iterator.next();

			if (StringUtils.isNotEmpty(record.getInvoiceNumber())) {
				if (service.getDefaultCurrency().equals(record.getCurrency())) {
					sum += record.getPrice();
					continue;
				}

				double price = service.convertPrice( //
						record.getCurrency(), //
						service.getDefaultCurrency(), //
						record.getPrice());
				sum += price;
			}
		}
		return sum;
	}

	/**
	 * Sums every record whatever its invoice state, converted the same way and also unrounded.
	 */
	public double getSum() {
		CurrencyService service = ModelHelper.getServices().getCurrencyService();
		double sum = 0;

		for (Iterator<ActivityRecordModel> iterator = activityRecords.iterator(); iterator
				.hasNext();) {
			ActivityRecordModel record = iterator.next();

			if (service.getDefaultCurrency().equals(record.getCurrency())) {
				sum += record.getPrice();
				continue;
			}

			double price = service.convertPrice( //
					record.getCurrency(), //
					service.getDefaultCurrency(), //
					record.getPrice());
			sum += price;
		}
		return sum;
	}

	public CustomerModel getCustomer() {
		return customer;
	}

	public void setCustomer(CustomerModel customerModel) {
		this.customer = customerModel;
	}

	public RessortModel getRessort() {
		return ressort;
	}

	public void setRessort(RessortModel ressort) {
		this.ressort = ressort;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public Double getBudget() {
		return budget;
	}

	public void setBudget(Double budget) {
		this.budget = budget;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	/**
	 * Returns the name unchanged, so a project without a name prints as null.
	 */
	public String toString() {
		return getName();
	}

	public boolean isArchive() {
		return archive;
	}
	
	public boolean getArchive() {
		return archive;
	}

	public void setArchive(boolean archive) {
		this.archive = archive;
	}

	/**
	 * The contains check means a listener registered twice is stored and notified only once.
	 */
	public void addModelChangeListener(ModelChangeListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeModelChangeListener(ModelChangeListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	/**
	 * One event object is passed to every listener, in the unspecified iteration order of the
	 * HashSet.
	 */
	public void fireModelChanged() {
		ModelChangeEvent event = new ModelChangeEvent(this);
		for (ModelChangeListener listener : listeners) {
			listener.modelChanged(event);
		}
	}
}
