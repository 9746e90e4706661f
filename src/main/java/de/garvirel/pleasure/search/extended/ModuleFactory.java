/*
 * Keeps one shared, name-sorted list of search module prototypes and hands out fresh module
 * objects on request. A static initializer fills the list once, when the class is first loaded,
 * and then sorts it by display name ignoring case. getAllModules exposes that list for display.
 * createByName finds a prototype by its XML element name and reflectively builds a new object of
 * the same class, so callers get a new module rather than the shared prototype.
 */
package de.garvirel.pleasure.search.extended;

import de.garvirel.pleasure.search.extended.module.AttributeModule;
import de.garvirel.pleasure.search.extended.module.BPASourceModule;
import de.garvirel.pleasure.search.extended.module.BankModule;
import de.garvirel.pleasure.search.extended.module.CityModule;
import de.garvirel.pleasure.search.extended.module.CommunicationModule;
import de.garvirel.pleasure.search.extended.module.ContactModule;
import de.garvirel.pleasure.search.extended.module.ContinentModule;
import de.garvirel.pleasure.search.extended.module.CountryModule;
import de.garvirel.pleasure.search.extended.module.CreateDateModule;
import de.garvirel.pleasure.search.extended.module.CustActiveModule;
import de.garvirel.pleasure.search.extended.module.CustPrivateModule;
import de.garvirel.pleasure.search.extended.module.CustomerNameModule;
import de.garvirel.pleasure.search.extended.module.CustomerSetModule;
import de.garvirel.pleasure.search.extended.module.CustomerSourceModule;
import de.garvirel.pleasure.search.extended.module.DebitNoModule;
import de.garvirel.pleasure.search.extended.module.DiscountGroupModule;
import de.garvirel.pleasure.search.extended.module.DoubletteModule;
import de.garvirel.pleasure.search.extended.module.ESRReferenceModule;
import de.garvirel.pleasure.search.extended.module.ExtendedSearchModule;
import de.garvirel.pleasure.search.extended.module.IDModule;
import de.garvirel.pleasure.search.extended.module.ImportRefModule;
import de.garvirel.pleasure.search.extended.module.LocaleModule;
import de.garvirel.pleasure.search.extended.module.MarkedForDeleteModule;
import de.garvirel.pleasure.search.extended.module.NewsletterModule;
import de.garvirel.pleasure.search.extended.module.NoteModule;
import de.garvirel.pleasure.search.extended.module.OrderNoModule;
import de.garvirel.pleasure.search.extended.module.PersonBirthYearModule;
import de.garvirel.pleasure.search.extended.module.PersonDivisionModule;
import de.garvirel.pleasure.search.extended.module.PersonFunctionModule;
import de.garvirel.pleasure.search.extended.module.PersonModule;
import de.garvirel.pleasure.search.extended.module.PersonPositionModule;
import de.garvirel.pleasure.search.extended.module.PlainSQLModule;
import de.garvirel.pleasure.search.extended.module.PositionModule;
import de.garvirel.pleasure.search.extended.module.PositionStockNoModule;
import de.garvirel.pleasure.search.extended.module.SerialNumberModule;
import de.garvirel.pleasure.search.extended.module.SubscriptionModule;
import de.garvirel.pleasure.search.extended.module.ToDoModule;
import de.garvirel.pleasure.search.extended.module.ZipModule;
import de.garvirel.pleasure.search.extended.module.ZipRadiusModule;
import de.garvirel.pleasure.search.extended.module.ZipRangeModule;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ModuleFactory {

	/**
	 * Holds one prototype per module class. These instances are the ones shown in the module combo
	 * box and used as lookup keys, and createByName never returns them directly. The list is a
	 * Vector, whose methods are synchronized, but it is handed out without copying.
	 */
	private static List<ExtendedSearchModule> modules = new Vector<ExtendedSearchModule>();
	
	private static Log log = LogFactory.getLog(ModuleFactory.class);
	
	static {
		// The order of these additions does not matter to callers, because the sort below reorders
		// the whole list. A new module only needs a line here to become listable and creatable by
		// name.
		modules.add(new CustActiveModule());
		modules.add(new IDModule());
		modules.add(new CustomerNameModule());
		modules.add(new PersonModule());
		modules.add(new AttributeModule());
		modules.add(new SubscriptionModule());
		modules.add(new BPASourceModule());
		modules.add(new CommunicationModule());
		modules.add(new CountryModule());
		modules.add(new ContinentModule());
		modules.add(new LocaleModule());
		modules.add(new ZipModule());
		modules.add(new ZipRadiusModule());
		modules.add(new ZipRangeModule());
		modules.add(new CityModule());
		modules.add(new MarkedForDeleteModule());
		modules.add(new DiscountGroupModule());
		modules.add(new CustomerSourceModule());
		modules.add(new CreateDateModule());
		modules.add(new CustomerSetModule());
		modules.add(new DebitNoModule());
		modules.add(new CustPrivateModule());
		modules.add(new ImportRefModule());
		modules.add(new ContactModule());
		modules.add(new BankModule());
		modules.add(new NoteModule());
		modules.add(new NewsletterModule());
		modules.add(new OrderNoModule());
		modules.add(new SerialNumberModule());
		modules.add(new ESRReferenceModule());
		modules.add(new PositionStockNoModule());
		modules.add(new PositionModule());
		modules.add(new PersonFunctionModule());
		modules.add(new PersonPositionModule());
		modules.add(new PersonDivisionModule());
		modules.add(new PersonBirthYearModule());
		modules.add(new DoubletteModule());
		modules.add(new PlainSQLModule());
		modules.add(new ToDoModule());		
		
		// Orders modules by lower-cased display name so the list reads alphabetically regardless
		// of case. For names "Zip" and "bank", plain compareTo would put "Zip" first because 'Z'
		// (90) sorts before 'b' (98), while the lower-cased comparison puts "bank" first.
		Collections.sort(modules, new Comparator<ExtendedSearchModule>() {

			public int compare(ExtendedSearchModule o1, ExtendedSearchModule o2) {
				return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
			}
			
		});
		
	}	
	
	/**
	 * Returns the shared static list itself as a raw List, not a copy. Anything a caller adds,
	 * removes or reorders changes what every later caller and createByName see.
	 */
	public static List getAllModules() {
		return modules;
	}
	
	/**
	 * Scans the prototypes in sorted order and matches the XML element name ignoring case, so
	 * "zip" and "ZIP" find the same module. If two modules share an element name, the one earlier
	 * in the sorted list wins. A null name matches nothing and ends in the null return below.
	 */
	public static ExtendedSearchModule createByName(String xmlName) {
		for ( ExtendedSearchModule m : modules ) {
			if ( m.getXMLElementName().equalsIgnoreCase(xmlName) ) {
				try {
					// Builds a new object through the class's accessible no-argument constructor,
					// so every module class needs one.
					return (ExtendedSearchModule)m.getClass().newInstance();
				} catch (Exception e) {
					// After a failed instantiation the loop keeps scanning. Unless a later module
					// has the same element name, the method still reaches the not-found log and
					// returns null.
					log.fatal("Unable create new instance of " + m.getClass().getName(), e);
				}
			}
		}
		// Reached when no prototype matched or none could be instantiated. Callers get null rather
		// than an exception and must check for it.
		log.fatal("Unable to find SearchModule for " + xmlName);
		return null;
	}

}
