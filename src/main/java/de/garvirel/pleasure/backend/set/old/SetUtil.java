package de.garvirel.pleasure.backend.set.old;

import de.garvirel.pleasure.application.PleasureEntityResolver;
import de.garvirel.pleasure.application.UserSettings;
import de.garvirel.pleasure.backend.model.customer.CustomerProxyModel;
import de.garvirel.pleasure.mainwindow.sets.SetImportQueue;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * hat ein paar hilfreiche Methoden, die bei der Erzeugung von CustomerSets
 * benuetzt werden koennen.
 */
class SetUtil {
	/**
	 * Both "customerset" and the older "set" root element are read as customer sets.
	 */
	private static final String ROOT_ELEMENT_CUSTOMER = "customerset";
	private static final String ROOT_ELEMENT_CUSTOMER_OLD = "set";
	private static final String ROOT_ELEMENT_PERSON = "personset";
	private static final Log LOG = LogFactory.getLog(SetUtil.class);
	private static final File DIRECTORY = UserSettings.getInstance().getSetsDirectory();
	private static final SetImportQueue IMPORT_QUEUE = new SetImportQueue();

	/**
	 * Liest ein Set von einer XML-Datei ein
	 * 
	 * @param f
	 *            Datei auf der das Set liegt
	 * @return das gelesene Set
	 * @throws InvalidSetFileException
	 */
	public static ModelSet createSet(File f) throws InvalidSetFileException {
		ModelSet set;
		try {
			SAXReader reader = new SAXReader();
			// Entity resolution goes through the application resolver when the XML is parsed.
			reader.setEntityResolver(PleasureEntityResolver.getInstance());
			Document document = reader.read(f);
			Element root = document.getRootElement();
			if ((ROOT_ELEMENT_CUSTOMER_OLD.equals(root.getName()) || ROOT_ELEMENT_CUSTOMER.equals(root.getName()))) {
				set = new CustomerSetImpl();
			} else if (ROOT_ELEMENT_PERSON.equals(root.getName())) {
				set = new PersonSetImpl();
			} else {
				throw new InvalidSetFileException();
			}
			Attribute name = root.attribute("name");
			if (name != null) {
				set.setName(name.getText());
			}
			Vector<Long> ids = new Vector<Long>();
			// Each child element's trimmed text must parse as a Long; the element name is ignored.
			for (Iterator i = root.elementIterator(); i.hasNext();) {
				Element element = (Element) i.next();
				ids.add(new Long(element.getTextTrim()));
			}
			// Ids are added before the type is set, because add would turn TYPE_SEARCH back into
			// default.
			set.add(ids);
			Attribute type = root.attribute("type");
			// Only "locked" is recognized; any other value, or none, gives TYPE_DEFAULT.
			if (type != null && "locked".equals(type.getText())) {
				set.setType(ModelSet.TYPE_LOCKED);
			} else {
				set.setType(ModelSet.TYPE_DEFAULT);
			}
			Attribute timestamp = root.attribute("timestamp");
			if (timestamp != null) {
				// A bad timestamp is only logged; the set keeps its creation date. The value is
				// milliseconds since the epoch.
				try {
					Long l = new Long(timestamp.getText());
					set.setDate(new Date(l.longValue()));
				} catch (Exception exc) {
					LOG.error("unreadble timestamp (" + timestamp.getText() + ") in SetFile: " + f.getAbsolutePath(),
							exc);
				}
			}
			Attribute idAttribute = root.attribute("id");
			if (idAttribute != null) {
				try {
					String id = idAttribute.getText();
					// A blank id is ignored, so getID later generates a UUID.
					if (StringUtils.isNotBlank(id)) {
						set.setID(id.trim());
					}
				} catch (Exception exc) {
					LOG.error("unreadble id (" + idAttribute.getText() + ") in SetFile: " + f.getAbsolutePath(), exc);
				}
			}
		} catch (Exception exc) {
			LOG.error("unreadble SetFile: " + f.getAbsolutePath(), exc);
			throw new InvalidSetFileException();
		}
		return set;
	}

	/**
	 * erstellt ein CustomerSet
	 * 
	 * @return ein leeres CustomerSet
	 */
	public static CustomerSet createCustomerSet() {
		return new CustomerSetImpl();
	}

	/**
	 * erstellt ein PersonSet
	 * 
	 * @return ein leeres PersonSet
	 */
	public static PersonSet createPersonSet() {
		return new PersonSetImpl();
	}

	/**
	 * Returns an empty set of the same kind, or null for any other ModelSet.
	 */
	public static ModelSet createSetWithSameType(ModelSet set) {
		if (set instanceof CustomerSet) {
			return createCustomerSet();
		} else if (set instanceof PersonSet) {
			return createPersonSet();
		} else {
			return null;
		}
	}

	/**
	 * erstellt ein CustomerSet mit einem Namen.
	 * 
	 * @param name
	 *            der Name des neuen CustomerSets
	 */
	public static CustomerSet createCustomerSet(String name) {
		CustomerSetImpl set = new CustomerSetImpl();
		set.setName(name);
		return set;
	}

	/**
	 * erstellt ein CustomerSet mit den uebergebenen Kunden.
	 * 
	 * @param proxies
	 *            die entsprechenden Kunden
	 */
	public static CustomerSet createCustomerSet(Collection<CustomerProxyModel> proxies) {
		return createCustomerSet(proxies, null);
	}

	/**
	 * erstellt ein CustomerSet mit den uebergebenen Kunden.
	 * 
	 * @param proxies
	 *            die entsprechenden Kunden
	 * @param name
	 *            der Name des neuen Sets
	 */
	public static CustomerSet createCustomerSet(Collection<CustomerProxyModel> proxies, String name) {
		// proxies must not be null; ids are added one at a time, so each one fires and re-sorts.
		CustomerSetImpl set = new CustomerSetImpl();
		if (name != null) {
			set.setName(name);
		}
		for (CustomerProxyModel proxy : proxies) {
			set.add(proxy.getID());
		}
		return set;
	}

}
