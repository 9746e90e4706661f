package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.ContactProxyModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureProxyModel;

import java.util.Set;

public interface BatchHistoryModel extends DefaultModel {

	/**
	 * Some descriptive info about the batch procedure to easy manual identification. If, for example, you just created a serial letter or you just changed some field for a customer by a finer search datatable, you could make a note about what you did or what you tried to do.
	 */
	public String getDescription();

	/**
	 * Some descriptive info about the batch procedure to easy manual identification. If, for example, you just created a serial letter or you just changed some field for a customer by a finer search datatable, you could make a note about what you did or what you tried to do.
	 */
	public void setDescription(String description);

	/**
	 * Each procedure which has been run through this batch history entry.
	 */
	public Set<ProcedureProxyModel> getProcedures();

	/**
	 * All affected contacts. This, if no procedure is affected of a batch run or if one procedure has affected many contacts.
	 */
	public Set<ContactProxyModel> getContacts();

	/**
	 * Detaches a single contact from this batch record.
	 */
	void remove(ContactModel batchRecord);

	/**
	 * Detaches a single procedure from this batch record.
	 */
	void remove(ProcedureModel batchRecord);
}
