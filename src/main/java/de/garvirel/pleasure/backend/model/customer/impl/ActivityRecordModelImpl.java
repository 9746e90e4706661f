/*
 * Holds one recorded activity of a project, with quantity, unit, price and currency, and keeps the
 * project's activity list in step with persistence. After insert the record adds itself to the
 * project's list, and after delete it removes itself. After insert, update and delete it has the
 * project fire a change, so views of the project refresh. isInvoiced() depends only on whether an
 * invoice number is set.
 */
package de.garvirel.pleasure.backend.model.customer.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.customer.ActivityRecordModel;
import de.garvirel.pleasure.backend.model.customer.ProjectModel;
import de.garvirel.pleasure.backend.model.global.PriceModel;
import de.garvirel.pleasure.backend.model.global.UnitModel;

import java.util.Currency;
import java.util.Date;

/**
 * Erbrachte Leistung zu einem Projekt; verrechnet, sobald eine Rechnungsnummer gesetzt ist.
 */
public class ActivityRecordModelImpl extends AbstractDefaultModel implements ActivityRecordModel {

	/**
	 * Must be set before insert, update or delete, because each after-hook calls methods on it.
	 */
	private ProjectModel project = null;
	private String module = null;
	private double quantity = 0;
	private UnitModel unit = null;
	private PriceModel priceModel = null;
	private double price = 0;
	private Currency currency = null;
	private String invoiceNumber = null;
	private String description = null;
	/**
	 * Defaults to the moment of construction.
	 */
	private Date date = new Date();
	private String userName = null;

	/**
	 * Kopie fuer eine neue Leistung; ID, Version und Rechnungsnummer werden nicht uebernommen.
	 */
	@Override
	public ActivityRecordModel clone() {
		// Only this class's fields are copied; invoiceNumber stays null, so isInvoiced() is false
		// for the copy.
		ActivityRecordModelImpl copy = new ActivityRecordModelImpl();
		copy.project = project;
		copy.module = module;
		copy.quantity = quantity;
		copy.unit = unit;
		copy.priceModel = priceModel;
		copy.price = price;
		copy.currency = currency;
		copy.description = description;
		// The Date object is shared with the copy; changing it in place through one record changes
		// the other.
		copy.date = date;
		copy.userName = userName;
		return copy;
	}

	@Override
	public String toString() {
		// Returns null when no description has been set.
		return description;
	}

	public ProjectModel getProject() {
		return project;
	}

	public void setProject(ProjectModel project) {
		this.project = project;
	}

	public String getModule() {
		return module;
	}

	public void setModule(String module) {
		this.module = module;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public UnitModel getUnit() {
		return unit;
	}

	public void setUnit(UnitModel unit) {
		this.unit = unit;
	}

	public PriceModel getPriceModel() {
		return priceModel;
	}

	public void setPriceModel(PriceModel priceModel) {
		this.priceModel = priceModel;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public boolean isInvoiced() {
		// Any non-null invoice number counts as invoiced; setting it back to null makes the record
		// uninvoiced again.
		return invoiceNumber != null;
	}

	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public void afterInsert() {
		// The list is changed before the change event fires, so listeners already see the new
		// record.
		project.getActivityRecords().add(this);
		project.fireModelChanged();
	}

	@Override
	public void afterUpdate() {
		project.fireModelChanged();
	}

	@Override
	protected void afterDelete() {
		// remove() finds this record through the list's equality check, and the event again
		// follows the list change.
		project.getActivityRecords().remove(this);
		project.fireModelChanged();
	}
}
