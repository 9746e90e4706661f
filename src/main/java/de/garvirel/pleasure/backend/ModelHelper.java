/*
 * Acts as a static access point for lazily created caches, one shared service locator, the stored
 * preferences, and customer lookup and creation. Each cache is built on its first request and kept
 * in a static field for the rest of the run; only the customer and person cache getters are
 * synchronized. Lookups by import reference or debitor account run a one-criterion query list and
 * load a customer only when exactly one id matches. createCustomer combines the services' default
 * currency with the preferences' default locale.
 */
package de.garvirel.pleasure.backend;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.cache.CustomerCache;
import de.garvirel.pleasure.backend.cache.CustomerCacheImpl;
import de.garvirel.pleasure.backend.cache.CustomerSourceCache;
import de.garvirel.pleasure.backend.cache.EventGroupCache;
import de.garvirel.pleasure.backend.cache.PersonCache;
import de.garvirel.pleasure.backend.cache.PersonCacheImpl;
import de.garvirel.pleasure.backend.cache.PersonFunctionCache;
import de.garvirel.pleasure.backend.cache.PositionStatsGroupCacheNew;
import de.garvirel.pleasure.backend.cache.SpecialCodeCache;
import de.garvirel.pleasure.backend.cache.SubscriptionSourceCache;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.impl.CustomerModelImpl;
import de.garvirel.pleasure.backend.model.global.PreferencesModel;
import de.garvirel.pleasure.backend.model.global.impl.PreferencesModelImpl;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.customer.CustomerDebitnoQuery;
import de.garvirel.pleasure.backend.query.customer.ImportRefQuery;
import de.garvirel.pleasure.backend.service.ServicesLocator;
import de.garvirel.pleasure.backend.set.CustomerSet;

import java.util.Collection;

public class ModelHelper {

	/**
	 * Created once when the class loads and returned unchanged by getServices.
	 */
	private static final ServicesLocator _services = new ServicesLocator();

	/**
	 * These cache fields stay null until their getter is first called; the getter then creates and
	 * keeps the instance.
	 */
	private static CustomerCache _custCache = null;

	private static PersonCache personCache = null;

	private static CustomerSourceCache _customerSourceCache = null;

	private static SubscriptionSourceCache _subscriptionSourceCache = null;

	private static PersonFunctionCache _persFunctionCache = null;

	private static PositionStatsGroupCacheNew _statsGroupCache = null;

	private static SpecialCodeCache _specialCodeCache = null;

	private static EventGroupCache eventGroupCache = null;

	private static PreferencesModel _preferences = null;

	/* API */

	public static CustomerSourceCache getCustomerSourceCache() {
		if (_customerSourceCache == null) {
			_customerSourceCache = new CustomerSourceCache();
		}
		return _customerSourceCache;
	}

	public static EventGroupCache getEventGroupCache() {
		if (eventGroupCache == null) {
			eventGroupCache = new EventGroupCache();
		}
		return eventGroupCache;
	}

	public static SubscriptionSourceCache getSubscriptionSourceCache() {
		if (_subscriptionSourceCache == null) {
			_subscriptionSourceCache = new SubscriptionSourceCache();
		}
		return _subscriptionSourceCache;
	}

	/**
	 * Singleton for customer cache.
	 * 
	 * @return the customerCache.
	 */
	public synchronized static CustomerCache getCustomerCache() {
		// Synchronized, so concurrent first calls create a single customer cache.
		if (_custCache == null) {
			_custCache = new CustomerCacheImpl();
		}
		return _custCache;
	}

	/**
	 * Singleton for person cache.
	 * 
	 * @return the cache.
	 */
	public synchronized static PersonCache getPersonCache() {
		if (personCache == null) {
			personCache = new PersonCacheImpl();
		}
		return personCache;
	}

	public static PersonFunctionCache getPersonFunctionCache() {
		if (_persFunctionCache == null) {
			_persFunctionCache = new PersonFunctionCache();
		}
		return _persFunctionCache;
	}

	public static PositionStatsGroupCacheNew getStatsGroupCache() {
		if (_statsGroupCache == null) {
			_statsGroupCache = new PositionStatsGroupCacheNew();
		}
		return _statsGroupCache;
	}

	public static SpecialCodeCache getSpecialCodeCache() {
		if (_specialCodeCache == null) {
			_specialCodeCache = new SpecialCodeCache();
		}
		return _specialCodeCache;
	}

	public static ServicesLocator getServices() {
		return _services;
	}

	public static PreferencesModel getPreferences() {
		if (_preferences == null) {
			// When nothing is stored, a fresh unsaved PreferencesModelImpl is returned and not
			// cached, so each later call queries again; once a record exists, the first one found
			// is cached for good.
			Collection c = PersistUtil.getInstance().getAll(
			    PreferencesModelImpl.class, false);
			if (c.size() == 0) {
				return new PreferencesModelImpl();
			} else {
				_preferences = (PreferencesModel) c.iterator().next();
				return _preferences;
			}
		} else {
			return _preferences;
		}
	}

	/* Customer */

	public static CustomerModel getCustomer(Long id) {
		// A null id gives null without a query; otherwise loading takes the main frame's archive
		// filter state, so the same id can yield different results depending on that filter.
		if (id != null) {
			return PersistUtil.getInstance().loadCustomer(id,
			    Application.getMainFrame().archiveFilterActive());
		} else {
			return null;
		}
	}

	public static CustomerModel getCustomerByImportRef(String importRef) {
		ImportRefQuery q = new ImportRefQuery();
		q.setText(importRef);
		CustomerQueryList query = new CustomerQueryList();
		query.add(q);
		CustomerSet set = query.perform();
		// Zero matches or an ambiguous reference (two customers sharing it) both give null.
		if (set.size() == 1) {
			return getCustomer(set.iterator().next());
		} else {
			return null;
		}
	}

	public static CustomerModel getCustomerByDebitorAccount(Integer debitorAccount) {
		// A null Integer becomes the text "null" via String.valueOf and is searched as such.
		return getCustomerByDebitorAccount(String.valueOf(debitorAccount));
	}
	
	public static CustomerModel getCustomerByDebitorAccount(
	    String debitorAccount) {
		CustomerDebitnoQuery q = new CustomerDebitnoQuery();
		q.setText(debitorAccount);
		CustomerQueryList query = new CustomerQueryList();
		query.add(q);
		CustomerSet set = query.perform();
		// Same rule as the import lookup: only a unique match is loaded.
		if (set.size() == 1) {
			return getCustomer(set.iterator().next());
		} else {
			return null;
		}
	}

	public static CustomerModel createCustomer() {
		CustomerModel customer = new CustomerModelImpl();
		// Needs both the currency service and the preferences; with no stored preferences the
		// locale comes from a new default PreferencesModelImpl.
		customer.setCurrency(getServices().getCurrencyService()
		    .getDefaultCurrency());
		customer.setLocale(getPreferences().getDefaultLocale());
		return customer;
	}

}
