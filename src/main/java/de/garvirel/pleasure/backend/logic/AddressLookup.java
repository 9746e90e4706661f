package de.garvirel.pleasure.backend.logic;

import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;

/**
 * Picks the address for a customer, optionally narrowed to one person, trying stricter matches
 * before looser ones.
 */
public class AddressLookup {
	
	public AddressLookup(CustomerModel customer, PersonModel person) {
		this(customer, person, true);
	}

	/**
	 * getAny decides whether the final fallback may return an arbitrary address when no main
	 * address exists; otherwise null is returned.
	 */
	public AddressLookup(CustomerModel customer, PersonModel person, boolean getAny) {
		this.person = person;
		this.customer = customer;
		this.getAny = getAny;
	}
	
	/**
	 * Invoice and refund use the invoice address, delivery and return the delivery address, every
	 * other state the correspondence address.
	 */
	public AddressModel getAddress(ProcedureState state) {
		if (state.equals(ProcedureState.INVOICE) ||
				state.equals(ProcedureState.REFUND)) {
			return getInvoiceAddress();
		} else if (state.equals(ProcedureState.DELIVER) ||
				state.equals(ProcedureState.RETURN)) {
			return getDeliveryAddress();
		} else {
			return getCorrespondenceAddress();
		}
	}

	/**
	 * @return address which is used for the invoice or null if none could be found
	 */
	public AddressModel getInvoiceAddress() {
		// Without a person only addresses linked to no person qualify, so a person's private
		// address is never picked for the customer as a whole.
		if (person == null) {
			// best match: marked as invoice address and
			// without any reference to a person
			for (AddressModel address : customer.getAddresses()) {
				if (address.getIsInvoice() && 
						address.getPersons().size() == 0)
					return address;				
			}
			// main address
			for (AddressModel address : customer.getAddresses()) {
				if (address.getIsMain() && 
						address.getPersons().size() == 0)
					return address;				
			}
			// returns the first address which isn't for private
			// individuals only
			for (AddressModel address : customer.getAddresses())
				if (!address.getIsPrivate() &&
						address.getPersons().size() == 0) {
					return address;
				}
			
		} else {
			// best match: has a reference to the current person,
			// is an invoice address
			for (AddressModel address : customer.getAddresses()) {
				// An invoice address of this person wins over a shared one.
				if (address.getIsInvoice() && 
						address.getPersons().contains(person)) 
					return address;
			}
			
			// (2) second best match: an invoice address without
			// any reference to a person
			for (AddressModel address : customer.getAddresses()) {
				// A shared invoice address comes before invoice addresses belonging to other
				// people.
				if (address.getIsInvoice() &&
						address.getPersons().size() == 0)
					return address;
			}
			
			// (3) there is no addresses without a person reference
			// the addresses which is tagged as invoice address
			// for any but the current person
			for (AddressModel address : customer.getAddresses())
				if (address.getIsInvoice()) {
					return address;
				}
			
			// There are only addresses which are not tagged
			// as invoice addresses

			// (4) is the address tagged as main address
			// referenced by the person
			for (AddressModel address : customer.getAddresses())
				if (address.getIsMain() && address.getPersons().contains(person))
					return address;
			
			// (5) an address exists which is not the main address but
			// is referenced by the person
			for (AddressModel address : customer.getAddresses())
				if (address.getPersons().contains(person))
					return address;

			// (6) there is no address which is tagged as referenced
			// by the given person, is the main address
			for (AddressModel address : customer.getAddresses())
				if (address.getIsMain() && address.getPersons().size() == 0)
					return address;
		}
		// Reached when no rule matched; returns the main address even if it belongs to another
		// person, then possibly any address.
		return getMainOrAnyOrNothing();
	}

	/**
	 * @return address which is used for the delivery or null if none could be found
	 */
	public AddressModel getDeliveryAddress() {
		// Same order as the invoice lookup, except the last step accepts any unlinked address,
		// private or not.
		if (person == null) {
			for (AddressModel address : customer.getAddresses()) {
				if (address.getIsDelivery() && 
						address.getPersons().size() == 0)
					return address;				
			}
			// main address
			for (AddressModel address : customer.getAddresses()) {
				if (address.getIsMain() && 
						address.getPersons().size() == 0)
					return address;				
			}
			// returns the first address
			for (AddressModel address : customer.getAddresses())
				if (address.getPersons().size() == 0) {
					return address;
				}
			
		} else {
			// best match: has a reference to the current person,
			// is an delivery address
			for (AddressModel address : customer.getAddresses()) {
				// Unlike invoices, the person's own main address ranks above a shared delivery
				// address.
				if (address.getIsDelivery() && 
						address.getPersons().contains(person)) 
					return address;
			}

			// (2) the address is the main address and
			// contains a reference to the current person
			for (AddressModel address : customer.getAddresses()) {
				if (address.getIsMain() && 
						address.getPersons().contains(person)) 
					return address;
			}

			// (3) second best match: an delivery address without
			// any reference to a person
			for (AddressModel address : customer.getAddresses()) {
				if (address.getIsDelivery() &&
						address.getPersons().size() == 0)
					return address;
			}

			// (4) any address referenced by the person
			for (AddressModel address : customer.getAddresses()) {
				if (address.getPersons().contains(person))
					return address;
			}
			
			// Any address without reference
			
			// (5) is the main address without any reference to a person
			for (AddressModel address : customer.getAddresses())
				if (address.getIsMain() && address.getPersons().size() == 0) {
					return address;
				}
		}
		// Last resort, identical for all lookups; may return null when the customer has no
		// addresses.
		return getMainOrAnyOrNothing();
	}

	/**
	 * @return address which is used for the correpondence or null if none could be found
	 */
	public AddressModel getCorrespondenceAddress() {
		// With no person, every candidate must be linked to no person.
		if (person == null) {
			for (AddressModel address : customer.getAddresses()) {
				if (address.getIsCorrespondence() && 
						address.getPersons().size() == 0)
					return address;				
			}
			// Main address
			for (AddressModel address : customer.getAddresses()) {
				if (address.getIsMain() && 
						address.getPersons().size() == 0)
					return address;				
			}
			// Any address
			for (AddressModel address : customer.getAddresses()) {
				if (address.getPersons().size() == 0) {
					return address;			
				}
			}
			
		} else {
			// best match: has a reference to the current person,
			// is an correspondence address
			for (AddressModel address : customer.getAddresses()) {
				// The person's own correspondence address, then their main address, come before
				// shared ones.
				if (address.getIsCorrespondence() && 
						address.getPersons().contains(person)) 
					return address;
			}

			// (2) the address is the main address and
			// contains a reference to the current person
			for (AddressModel address : customer.getAddresses()) {
				if (address.getIsMain() && 
						address.getPersons().contains(person)) 
					return address;
			}

			// (3) second best match: an correspondence address without
			// any reference to a person
			for (AddressModel address : customer.getAddresses()) {
				if (address.getIsCorrespondence() &&
						address.getPersons().size() == 0)
					return address;
			}

			// (4) any address referenced by the person
			for (AddressModel address : customer.getAddresses()) {
				if (address.getPersons().contains(person))
					return address;
			}
			
			// Any address without reference
			
			// (5) is the main address without any reference to a person
			for (AddressModel address : customer.getAddresses())
				if (address.getIsMain() && address.getPersons().size() == 0) {
					return address;
				}
		}
		return getMainOrAnyOrNothing();
	}

	/**
	 * @return address which is used for the mailing or null if none could be found
	 */
	public AddressModel getMailingAddress() {
		// Not reached from getAddress; callers wanting a mailing address must call this directly.
		if (person == null) {
			for (AddressModel address : customer.getAddresses()) {
				if (address.getIsMailing() && 
						address.getPersons().size() == 0)
					return address;				
			}
			// Main address
			for (AddressModel address : customer.getAddresses()) {
				if (address.getIsMain() && 
						address.getPersons().size() == 0)
					return address;				
			}
			// Any address
			for (AddressModel address : customer.getAddresses()) {
				if (address.getPersons().size() == 0) {
					return address;			
				}
			}
			
		} else {
			// best match: has a reference to the current person,
			// is a mailing address
			for (AddressModel address : customer.getAddresses()) {
				// Same ranking as the correspondence lookup, using the mailing flag.
				if (address.getIsMailing() && 
						address.getPersons().contains(person)) 
					return address;
			}

			// (2) the address is the main address and
			// contains a reference to the current person
			for (AddressModel address : customer.getAddresses()) {
				if (address.getIsMain() && 
						address.getPersons().contains(person)) 
					return address;
			}

			// (3) second best match: a mailing address without
			// any reference to a person
			for (AddressModel address : customer.getAddresses()) {
				if (address.getIsMailing() &&
						address.getPersons().size() == 0)
					return address;
			}

			// (4) any address referenced by the person
			for (AddressModel address : customer.getAddresses()) {
				if (address.getPersons().contains(person))
					return address;
			}
			
			// Any address without reference
			
			// (5) is the main address without any reference to a person
			for (AddressModel address : customer.getAddresses())
				if (address.getIsMain() && address.getPersons().size() == 0) {
					return address;
				}
		}
		return getMainOrAnyOrNothing();
	}

	/**
	 * The main address in collection order, otherwise the first address only when getAny is set,
	 * otherwise null; an empty collection always gives null.
	 */
	private AddressModel getMainOrAnyOrNothing() {
		for (AddressModel address : customer.getAddresses())
			if (address.getIsMain()) return address;
		if (getAny && customer.getAddresses().size() > 0)
			return customer.getAddresses().iterator().next();
		else return null;
	}

	private PersonModel person;
	private CustomerModel customer;
	private boolean getAny;
}
