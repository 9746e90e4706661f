/*
 * Lists customers and their persons in one combo box. After a leading blank entry, setCustomers
 * adds a CustomerWrap for each given customer ID unless the customer is private, followed by a
 * PersonWrap for each of its persons. The wraps supply display text and keep their model, which
 * getSelectedCustomer and getSelectedPerson unwrap. setSelected searches the data vector and, when
 * the wanted entry is absent, appends the customer and its persons, then searches again.
 * setCustomers installs the model, so it has to run before setSelected.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;

import java.util.Collection;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A special implementation for customer person combination.
 * Certain customers may be related and should be combined
 * into a single GUI element.
 */
public class RelatedCustomerPersonsComboBox extends WJComboBox {
	private Log log = LogFactory.getLog(getClass());
	
	/**
	 * Holds the blank entry and the wraps in display order; setSelected searches it, appends to it
	 * and passes it to model.setData again.
	 */
	private Vector data = new Vector();
	private CollectionComboBoxModel model = new CollectionComboBoxModel();
	
	public void setCustomers(Collection<Long> customerIDs) {
		// The blank entry that setSelected selects through index 0 when given a null customer.
		data.add(" ");
		for (Long customerID: customerIDs) {
            CustomerModel customer = ModelHelper.getCustomer(customerID);
            // A private customer gets no entry of its own, only entries for its persons.
            if (!customer.isPrivat()) {
            	data.add(new CustomerWrap(customer));
            }
            for (PersonModel model: customer.getPersons()) {
            	data.add(new PersonWrap(model));
            }
		}
        
        model.setData(data);
        setModel(model);
	}
	
    /**
     * With a person given, entries are matched by person and the customer is only used if nothing
     * matches; with no person, only customer entries are matched. A null customer selects the
     * blank entry at index 0, even if a person is passed.
     */
    public void setSelected(CustomerModel customer, PersonModel person) {
    	if (customer != null) {
	    	StringBuffer sb = new StringBuffer();
	    	sb.append("selecting ").append(customer.getID());
	    	if (person != null) {
	    		sb.append(" with person ").append(person.getID());
	    	} 
	    	log.debug(sb.toString());
	    	
			for (Object o :data) {
				if (person == null) {
					if (o instanceof CustomerWrap) {
			    		CustomerWrap wrap = (CustomerWrap)o;
			    		if (wrap.model.equals(customer)) {
			    			setSelectedItem(wrap);
			    			return;
			    		}
					}
				} else {
					if (o instanceof PersonWrap) {
			    		PersonWrap wrap = (PersonWrap)o;
			    		if (wrap.model.equals(person)) {
			    			setSelectedItem(wrap);
			    			return;
			    		}
					}
				}
			}
			
			// The customer is apparently missing in the related customers
			// of this object. Lets add these new customer
			log.debug("add missing customer relation: " + customer.getID());
            // Appended even for a private customer, so a search for the customer alone finds it on
            // the retry.
            data.add(new CustomerWrap(customer));
            boolean personAdded = false;
            for (PersonModel p: customer.getPersons()) {
            	data.add(new PersonWrap(p));
            	if (p.equals(person)) {
            		personAdded = true;
            	}
            }
            // A person outside the customer's own list gets an entry too, so the retry below finds
            // a match, e.g. customer 42 with persons A and B asked for person C appends 42, A, B
            // and C, then selects C.
            if (person != null && !personAdded) {
            	data.add(new PersonWrap(person));
            }
	        model.setData(data);
	        setSelected(customer, person);
    	} else {
    		setSelectedIndex(0);
    	}
    }
    
    public CustomerModel getSelectedCustomer() {
    	Object o = getSelectedItem();
    	if (o instanceof CustomerWrap) {
    		CustomerWrap wrap = (CustomerWrap)o;
    		return wrap.model;
    	} else if (o instanceof PersonWrap) {
    		PersonWrap wrap = (PersonWrap)o;
    		// A person entry reports the person's own customer, which may differ from the customer
    		// passed to setSelected.
    		return wrap.model.getCustomer();
    	}
    	return null;
    }
    
    public PersonModel getSelectedPerson() {
    	Object o = getSelectedItem();
    	if (o instanceof PersonWrap) {
    		PersonWrap wrap = (PersonWrap)o;
    		return wrap.model;
    	}
    	return null;
    }
    
    /**
     * Names longer than 15 characters are cut to their first 15 and get "..." appended, so a
     * 20-character name shows as 18 characters.
     */
    private String getShortenedCustomerName(CustomerModel customer) {
        String name = customer.getName();
        if (name.length() > 15) {
            name = name.substring(0, 15);
            name += "...";
        }
        return name;
    }
    
    private class CustomerWrap {
    	private CustomerModel model;
    	public CustomerWrap(CustomerModel customer) {
    		this.model = customer;
    	}
    	
		public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("KNr: ").append(model.getID());
            sb.append(", ").append(getShortenedCustomerName(model));
            return sb.toString();
		}
    }
    
    private class PersonWrap {
    	private PersonModel model;
    	public PersonWrap(PersonModel person) {
    		this.model = person;
    	}
    	
		/**
		 * For a private customer the name is left out, so the text is the customer number, a space
		 * and the person's display title.
		 */
		public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("KNr: ").append(model.getCustomer().getID());
            if (!model.getCustomer().isPrivat()) {
            	sb.append(", ").append(getShortenedCustomerName(model.getCustomer())).append(":");
            }
            sb.append(" ").append(model.getDisplayTitle());
            return sb.toString();
		}
    }
}
