/*
 * Builds a Hibernate Configuration preset with general, second-level cache and c3p0 pool
 * properties, plus a fixed list of XML mapping files read through the shared resource loader. All
 * of this runs in the constructor, so a subclass instance is fully mapped before its own
 * constructor body runs. Subclasses supply the driver class name and connection URL through the
 * two abstract getters. Mappings go in as buffered streams through the protected add method, which
 * subclasses can also call to register further mapping resources.
 */
package de.garvirel.pleasure.backend.persistence;

import de.garvirel.util.ResourceLoader;
import de.garvirel.util.WJResources;

import java.io.BufferedInputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.cfg.Environment;

/**
 * Provides functionalities for all configurations of hibernate
 */
@SuppressWarnings("serial")
public abstract class AbstractConfiguration extends Configuration {
	/**
	 * Reference to this class's {@link Log}.
	 */
	private Log log = LogFactory.getLog(this.getClass());
	
	/**
	 * Internal reference to the {@link ResourceLoader}.
	 */
	private ResourceLoader loader = WJResources.getLoader();
	
	/**
	 * The constructor, that adds all properties and mappings
	 */
	public AbstractConfiguration() {
		// general settings
		setProperty("hibernate.show_sql", "false");
		// A subclass can replace any value set here by calling setProperty with the same key after
		// this constructor returns, since a later call overwrites the earlier entry.
		setProperty("hibernate.batch_size", "1000");
		setProperty("hibernate.generate_statistics", "false");
		setProperty("hibernate.use_outer_join", "false");
		// With this flag false, Hibernate does not read its metadata defaults from the JDBC
		// connection at startup, so those settings must come from the configuration instead.
		setProperty("hibernate.temp.use_jdbc_metadata_defaults", "false");
		
		// add active context
		setProperty(Environment.CURRENT_SESSION_CONTEXT_CLASS, "thread");
		
		// enable second lvl caching
		setProperty(Environment.USE_SECOND_LEVEL_CACHE, "true");
		// The EhCache region factory backs the second-level cache switched on above, so that class
		// must be on the classpath when the session factory is built.
		setProperty(Environment.CACHE_REGION_FACTORY,"org.hibernate.cache.ehcache.EhCacheRegionFactory");
		
		// configure connection pool (c3p0)
		setProperty("hibernate.connection.provider_class", "org.hibernate.service.jdbc.connections.internal.C3P0ConnectionProvider");
		// Pool limits: at most 3 and at least 1 connection, grown one at a time, with an idle
		// timeout of 5000 and up to 250 cached prepared statements.
		setProperty("hibernate.c3p0.timeout", "5000");
		setProperty("hibernate.c3p0.max_size","3");
		setProperty("hibernate.c3p0.min_size","1");
		setProperty("hibernate.c3p0.acquire_increment","1");
		setProperty("hibernate.c3p0.max_statements","250");
		// A failed acquisition is retried up to 10 times with 1500 ms between tries, so a database
		// that stays unreachable is reported after about 15 seconds.
		setProperty("hibernate.c3p0.acquireRetryDelay","1500");
	    setProperty("hibernate.c3p0.acquireRetryAttempts","10");
	    setProperty("hibernate.c3p0.breakAfterAcquireFailure","false"); // Pool stays usable after failed acquisitions
	   	// This age limit is far below the 5000 timeout above, so age rather than idle time decides
	   	// when connections are renewed.
	   	setProperty("hibernate.c3p0.maxConnectionAge", "60"); // Close connections after 60 seconds.	
		
		// add all mappings
		addMappings();
	}
	
	/**
	 * Gives access to the driver class name
	 * @return a string {@link String} representing the driver class name
	 */
	abstract public String getDriverClassName();
	
	/**
	 * Gives access to the connection url
	 * @return a {@link String}, that represents the url ready to connect to the defined data store
	 */
	abstract public String getConnectionURL();
	
	/**
	 * Adds the given path package resource to the current hibernate configuration.
	 * @param path the path of the resource to add
	 */
	protected void add(String path) {
		// The loader field is set by field initialisation before the constructor body calls
		// addMappings, so it is ready here; an override of add in a subclass would run before that
		// subclass's own fields are initialised.
		addInputStream(new BufferedInputStream(loader.getStream(path)));
	}
	
	/**
	 * Adds all mappings of hibernate configuration
	 */
	private void addMappings() {
		// Customer entity mappings come first; each path is resolved by the resource loader, so a
		// new mapping file must be listed here, or added by a subclass, before this configuration
		// knows it.
		add("hibernate/customer/Attribute.hbm.xml");
		add("hibernate/customer/Address.hbm.xml");
		add("hibernate/customer/Communication.hbm.xml");
		add("hibernate/customer/Contact.hbm.xml");
		add("hibernate/customer/ContactProxy.hbm.xml");
		add("hibernate/customer/Customer.hbm.xml");
		add("hibernate/customer/CustomerBank.hbm.xml");
		add("hibernate/customer/SEPAMandate.hbm.xml");
		add("hibernate/customer/CustomerProxy.hbm.xml");
		add("hibernate/customer/DunningAccountEntry.hbm.xml");
		add("hibernate/customer/Note.hbm.xml");
		add("hibernate/customer/Person.hbm.xml");
		add("hibernate/customer/Position.hbm.xml");
		add("hibernate/customer/PositionAddon.hbm.xml");
		add("hibernate/customer/Procedure.hbm.xml");
		add("hibernate/customer/ProcedureProxy.hbm.xml");
		add("hibernate/customer/Relation.hbm.xml");	
		add("hibernate/customer/Subscription.hbm.xml");
		add("hibernate/customer/SubscriptionHistory.hbm.xml");
		add("hibernate/customer/ToDo.hbm.xml");
		add("hibernate/customer/UserToDo.hbm.xml");
		add("hibernate/customer/ActivityRecord.hbm.xml");
		add("hibernate/customer/Project.hbm.xml");
		add("hibernate/customer/NewsletterSubscription.hbm.xml");
		add("hibernate/customer/NewsletterHistory.hbm.xml");
		add("hibernate/customer/Event.hbm.xml");

		// Second group, read from the global resource folder and added after all customer
		// mappings.
		add("hibernate/global/AccEntry.hbm.xml");
		add("hibernate/global/Account.hbm.xml");
		add("hibernate/global/Addon.hbm.xml");
		add("hibernate/global/Audit.hbm.xml");
		add("hibernate/global/Bank.hbm.xml");
		add("hibernate/global/BatchHistory.hbm.xml");
		
		add("hibernate/global/Catalog.hbm.xml");
		
		add("hibernate/global/Corporation.hbm.xml");
		add("hibernate/global/CountryGroup.hbm.xml");
		add("hibernate/global/Currency.hbm.xml");
		add("hibernate/global/DataModelDescription.hbm.xml");
		add("hibernate/global/DiscountGroup.hbm.xml");
		
		add("hibernate/global/DunningDescription.hbm.xml");
		add("hibernate/global/DunningLevel.hbm.xml");
		add("hibernate/global/Inventory.hbm.xml");
		add("hibernate/global/Ressort.hbm.xml");
		add("hibernate/global/Message.hbm.xml");
		add("hibernate/global/Mwst.hbm.xml");
		add("hibernate/global/Plugin.hbm.xml");
		add("hibernate/global/Parcel.hbm.xml");
		add("hibernate/global/Preferences.hbm.xml");
		add("hibernate/global/Price.hbm.xml");
		add("hibernate/global/ProcedureFooter.hbm.xml");
		add("hibernate/global/ProcedureStyleGroup.hbm.xml");
		
		add("hibernate/global/Product.hbm.xml");
		add("hibernate/global/ProductGroup.hbm.xml");
		add("hibernate/global/ProductDescription.hbm.xml");
		add("hibernate/global/Receipt.hbm.xml");
		add("hibernate/global/Sequence.hbm.xml");
		add("hibernate/global/Subscribeable.hbm.xml");
		add("hibernate/global/SubscriptionRun.hbm.xml");
		add("hibernate/global/Style.hbm.xml");
		add("hibernate/global/TextModule.hbm.xml");
		add("hibernate/global/Unit.hbm.xml");
		add("hibernate/global/Users.hbm.xml");
		add("hibernate/global/ModelSet.hbm.xml");
		add("hibernate/global/NewsletterType.hbm.xml");
		
		
		// Last group, from the immutable resource folder; these documents go through the same add
		// method, so nothing in this class treats them differently from the other groups.
		add("hibernate/immutable/DebitorEntry.hbm.xml");		
		add("hibernate/immutable/MiniCustomer.hbm.xml");
		add("hibernate/immutable/MiniPerson.hbm.xml");
		add("hibernate/immutable/PersonBirthdayModel.hbm.xml");
		add("hibernate/immutable/PositionReport.hbm.xml");
		add("hibernate/immutable/PositionReportAddon.hbm.xml");
		add("hibernate/immutable/PositionStatsGroup.hbm.xml");
		add("hibernate/immutable/EventGroup.hbm.xml");
		add("hibernate/immutable/PositionInventory.hbm.xml");
		add("hibernate/immutable/SubscriptionReport.hbm.xml");
		add("hibernate/immutable/UnBookedProcedureReport.hbm.xml");
		
		add("hibernate/immutable/CatalogReport.hbm.xml");
		add("hibernate/immutable/CustomerBankReport.hbm.xml");
		add("hibernate/immutable/InventoryChange.hbm.xml");
		add("hibernate/immutable/ProcedureDescription.hbm.xml");
	}
	
}
