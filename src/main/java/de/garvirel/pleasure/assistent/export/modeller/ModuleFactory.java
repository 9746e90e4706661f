/*
 * Keeps one prototype of each module type and hands out fresh module instances by title, by XML
 * element name, or as the default. Lookups scan the prototypes in registration order and
 * instantiate the matching class through its no-argument constructor. The create methods therefore
 * never return a prototype itself.
 */
package de.garvirel.pleasure.assistent.export.modeller;

import de.garvirel.pleasure.assistent.export.modeller.module.AddressModule;
import de.garvirel.pleasure.assistent.export.modeller.module.AttributeModule;
import de.garvirel.pleasure.assistent.export.modeller.module.CommunicationModule;
import de.garvirel.pleasure.assistent.export.modeller.module.CustomerModule;
import de.garvirel.pleasure.assistent.export.modeller.module.NoteModule;
import de.garvirel.pleasure.assistent.export.modeller.module.PersonModule;

import java.util.Collection;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Factory für Datenmodule.
 *
 */
public class ModuleFactory {

	/**
	 * The registration order below is the order of the module titles in each row's combo.
	 */
	private static Vector<DataModule> _modules = new Vector<DataModule>();
	private static Log _log = LogFactory.getLog(ModuleFactory.class);

	// Alle verfügbaren Module
	static {
		_modules.add(new CustomerModule());
		_modules.add(new PersonModule());
		_modules.add(new AddressModule());
		_modules.add(new CommunicationModule());
		_modules.add(new AttributeModule());
		_modules.add(new NoteModule());
	}

	/**
	 * Erzeugt das Standardmodul.
	 *
	 */
	public static DataModule createDefaultModule() {
		// Built directly rather than looked up in the registry.
		return new CustomerModule();
	}

	/**
	 * Liefert eine Kollektion aller möglichen Module.
	 *
	 */
	public static Collection<DataModule> getAllModules() {
		// Returns the shared registry vector itself, not a copy.
		return _modules;
	}

	/**
	 * Erzeugt eine neue Instanz des Moduls, das title bezeichnet.
	 *
	 */
	public static DataModule createByTitle(String title) {
		for (DataModule m : _modules) {
			if (m.getTitle().equals(title)) {
				try {
					// If instantiation throws, the failure is logged and the scan goes on; with no
					// other match the method ends with the not-found log and null.
					return (DataModule) m.getClass().newInstance();
				} catch (Exception e) {
					_log.fatal("Unable create new instance of " + m.getClass().getName(), e);
				}
			}
		}
		// Wird dieser Punkt erreicht, ist der title vermutlich ungültig
		_log.fatal("Unable to find DataModule for " + title);
		return null;
	}

	/**
	 * Same lookup keyed by element name; DataModeller.setXML skips elements for which this returns
	 * null.
	 */
	public static DataModule createByXMLElementName(String elementName) {
		for (DataModule m : _modules) {
			if (m.getXMLElementName().equals(elementName)) {
				try {
					return (DataModule) m.getClass().newInstance();
				} catch (Exception e) {
					_log.fatal("Unable create new instance of " + m.getClass().getName(), e);
				}
			}
		}
		_log.fatal("Unable to find DataModule for " + elementName);
		return null;
	}
}
