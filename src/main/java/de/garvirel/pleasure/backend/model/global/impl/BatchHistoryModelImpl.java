/*
 * Holds a description together with a set of procedure proxies and a set of contact proxies. Each
 * remove method takes a full model and drops every proxy in the matching set whose ID equals the
 * model's ID.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.ContactProxyModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureProxyModel;
import de.garvirel.pleasure.backend.model.global.BatchHistoryModel;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class BatchHistoryModelImpl extends AbstractDefaultModel implements BatchHistoryModel {

	private String description = null;
	private Set<ProcedureProxyModel> procedures = new HashSet<ProcedureProxyModel>();
	private Set<ContactProxyModel> contacts = new HashSet<ContactProxyModel>();
	
	@Override
	public String getDescription() {
		return description;
	}
	@Override
	public void setDescription(String description) {
		this.description = description;
	}
	@Override
	public Set<ProcedureProxyModel> getProcedures() {
		return procedures;
	}
	public void setProcedures(Set<ProcedureProxyModel> procedures) {
		this.procedures = procedures;
	}
	@Override
	public Set<ContactProxyModel> getContacts() {
		return contacts;
	}
	/**
	 * Collects matches first and removes them after the loop, because removing from contacts
	 * during the for-each would throw ConcurrentModificationException. Every proxy with an equal
	 * ID is removed, so duplicates all go. A null proxy ID throws NullPointerException.
	 */
	@Override
	public void remove(ContactModel model) {
		Collection<ContactProxyModel> toRemove = new HashSet<ContactProxyModel>();
		for (ContactProxyModel proxy : contacts) {
			if (proxy.getID().equals(model.getID()))
				toRemove.add(proxy);
		}
		contacts.removeAll(toRemove);
	}
	/**
	 * Uses the same two-step match-then-remove on procedures, for the same iteration reason.
	 */
	@Override
	public void remove(ProcedureModel model) {
		Collection<ProcedureProxyModel> toRemove = new HashSet<ProcedureProxyModel>();
		for (ProcedureProxyModel proxy : procedures) {
			if (proxy.getID().equals(model.getID()))
				toRemove.add(proxy);
		}
		procedures.removeAll(toRemove);		
	}
	public void setContacts(Set<ContactProxyModel> contacts) {
		this.contacts = contacts;
	}
}
