/*
 * Moves everything one customer record owns onto another; setSource and setDestination must both
 * be called before merge. Discount groups are added to the destination, a few single values are
 * copied only where the destination has none, and each dependent record is pointed at the
 * destination and saved. The destination is saved last, and the source itself is neither saved nor
 * deleted here.
 */
package de.garvirel.pleasure.backend.logic.merge;

import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.AttributeModel;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.CustomerBankModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NewsletterSubscriptionModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;
import de.garvirel.pleasure.backend.model.customer.ToDoModel;
import de.garvirel.pleasure.backend.model.global.DiscountGroupModel;

public class MergeCustomers {

	protected CustomerModel source;
	protected CustomerModel destination;

	public void setSource(CustomerModel m) {
		source = m;
	}

	public void setDestination(CustomerModel m) {
		destination = m;
	}

	public void merge() {

		// Groups are added without checking whether the destination already holds them.
		for(DiscountGroupModel m : source.getDiscountGroups()) {
			destination.getDiscountGroups().add(m);
		}
		
		// Source values fill only empty destination fields; a destination tax ID, customer number
		// or non-zero discount is kept.
		if(destination.getTaxID() == null && source.getTaxID() != null)
			destination.setTaxID(source.getTaxID());

		if(destination.getOurCustNo() == null && source.getOurCustNo() != null)
			destination.setOurCustNo(source.getOurCustNo());

		// A discount counts as unset only when it is exactly 0, and only a positive source
		// discount replaces it.
		if(destination.getDiscount() == 0D && source.getDiscount() > 0D)
			destination.setDiscount(source.getDiscount());
		
		for(PersonModel m : source.getPersons()) {
			// Each child is saved on its own right after being reassigned, before the destination
			// is saved.
			m.setCustomer(destination);
			m.save();
		}
		// The list is emptied after the loop, not during it, so it is not changed under its own
		// iterator; afterwards the source no longer lists the moved children.
		source.getPersons().clear();

		for(AddressModel m : source.getAddresses()) {
			m.setCustomer(destination);
			m.save();
		}
		source.getAddresses().clear();

		for(CommunicationModel m : source.getCommunications()) {
			m.setCustomer(destination);
			m.save();
		}
		source.getCommunications().clear();
		
		for(NoteModel m : source.getNotes()) {
			m.setCustomer(destination);
			m.save();
		}
		source.getNotes().clear();

		for(ToDoModel m : source.getTodos()) {
			m.setCustomer(destination);
			m.save();
		}
		source.getTodos().clear();

		for(CustomerBankModel m : source.getBanks()) {
			m.setCustomer(destination);
			m.save();
		}
		source.getBanks().clear();

		for(ContactModel m : source.getContacts()) {
			m.setCustomer(destination);
			m.save();
		}
		source.getContacts().clear();

		for(ProcedureModel m : source.getProcedures()) {
			m.setCustomer(destination);
			m.save();
		}
		source.getProcedures().clear();

		for(SubscriptionModel m : source.getSubscriptions()) {
			m.setCustomer(destination);
			m.save();
		}
		source.getSubscriptions().clear();

		for(AttributeModel m : source.getAttributes()) {
			m.setCustomer(destination);
			m.save();
		}
		source.getAttributes().clear();

		for(NewsletterSubscriptionModel m : source.getNewsletterSubscriptions()) {
			m.setCustomer(destination);
			m.save();
		}
		source.getNewsletterSubscriptions().clear();

		// Saving the destination last stores the copied fields and discount groups.
		destination.save();
	}

}
