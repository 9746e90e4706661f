/*
 * Strategy for one reference format, chosen by the integer ID a bank stores.
 */
package de.garvirel.pleasure.accounting.payment.esr;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.global.BankModel;

public interface ESRReferenceBuilder {
	int getID();
	String getName();
	String createReference(CustomerModel customer, BankModel bank);
}
