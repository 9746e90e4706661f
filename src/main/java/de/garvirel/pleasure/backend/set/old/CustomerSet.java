package de.garvirel.pleasure.backend.set.old;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;

import java.util.Collection;

/**
 * ein CustomerSet verwaltet Ansammlungen von Id's (Long) und wird
 * hauptsaechlich fuer das Management von Kundenlisten verwendet
 */
interface CustomerSet extends ModelSet {
	/**
	 * fuegt einem CustomerSet Kunden aus einer Collection von MiniCustomerModel
	 * hinzu
	 * 
	 * @param customers
	 *            hinzuzufuegende Kunden
	 */
	public void addMiniCustomers(Collection<MiniCustomerModel> customers);

	/**
	 * Adds the customers' ids; see CustomerSetImpl for null handling.
	 */
	public void addCustomers(Collection<CustomerModel> customers);

	/**
	 * fuegt einem CustomerSet die Kunden eines anderen Sets hinzu
	 * 
	 * @param m2
	 *            das Set mit den hinzuzufuegenden Kunden
	 */
	public void add(CustomerSet m2);

	/**
	 * fuegt einem CustomerSet einen Kunden hinzu
	 * 
	 * @param inserter
	 *            hinzuzuefuegender Kunde
	 */
	public void add(CustomerModel inserter);

	/**
	 * behaelt nur die Kunden, die auch im uebergebenen Set enthalten sind
	 * 
	 * @param m2
	 *            das Vergleichs-Set
	 */
	public void intersect(CustomerSet m2);

	/**
	 * entfernt aus einem CustomerSet die Kunden eines anderen Sets
	 * 
	 * @param m2
	 *            das Set mit den zu entfernenden Kunden
	 */
	public void remove(CustomerSet m2);

}
