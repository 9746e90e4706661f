/*
 * Holds one customer procedure: its header data (address, contact person, payment terms, the
 * issuing bank, the customer's bank, ESR numbers and global discount) and an unordered set of
 * items kept in sequence by their orderBy values. replicate copies the header into a new procedure
 * that the customer creates for a given state, and replicateDeep also copies every item and stores
 * everything in one Transaction. The reorder and move methods renumber orderBy from 1 and persist
 * the items on a background thread. The save hooks recompute the cached totals before each save,
 * re-save positions after a global discount change, and keep the customer's procedure collection
 * in step on insert and delete.
 */
package de.garvirel.pleasure.backend.model.customer.impl;

import de.garvirel.pleasure.accounting.payment.esr.ESRUtility;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.AddressLookup;
import de.garvirel.pleasure.backend.logic.order.ProcedureCalculator;
import de.garvirel.pleasure.backend.model.customer.AddressModel;
import de.garvirel.pleasure.backend.model.customer.CustomerBankModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.PersonModel;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.PositionNoteModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureItem;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.BankModel;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.misc.AddonProxyModel;
import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.model.misc.ProcedureStatus;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.exception.OrdersBlockedException;

import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcedureModelImpl extends ProcedureProxyModelImpl implements ProcedureModel {
	/**
	 * Taken from the customer's ID in setCustomer and carried over to copies by replicate.
	 */
	private Long statsCustomerID = null;
	/**
	 * Written by setAddress from the chosen address and copied by replicate.
	 */
	private Long addressID = null;
	
	public Long getAddressID() {
		return addressID;
	}
	public void setAddressID(Long id) {
		this.addressID = id;
	}
	
	private Integer sepaMandateType;
	public Integer getSepaMandateType() {
		return sepaMandateType;
	}
	public void setSepaMandateType(Integer sepaMandateType) {
		this.sepaMandateType = sepaMandateType;
	}

	private Date sepaMandateDate;
	public Date getSepaMandateDate() {
		return sepaMandateDate;
	}
	public void setSepaMandateDate(Date sepaMandateDate) {
		this.sepaMandateDate = sepaMandateDate;
	}

	private String sepaMandateID;
	public String getSepaMandateID() {
		return sepaMandateID;
	}
	public void setSepaMandateID(String sepaMandateID) {
		this.sepaMandateID = sepaMandateID;
	}

	private Currency currency;
	private String addressLabel;
	private String userName;
	private boolean locked = false;

	private boolean ignoreAtInvoiceRun = false;
	private boolean displayAutoFooter = true;
	private boolean proforma = false;
	private boolean exportedToAccounting = false;
	private double sconto = 0.0;
	private Integer scontoDays;
	private PaymentType paymentType;
	private Integer paymentDays;
	private String footer;
	private String bankBLZ;
	private String bankName;
	private String bankAccountNo;
	private String bankIBAN;
	private String bankBIC;
	private String bankHolder;
	private String esrBankCustomerNumber = null;
	private String esrMemberNumber = null;
	private String esrReference;
	private Integer bankAccountingAccount;
	private String customerBankBLZ;
	private String customerBankName;
	private String customerBankAccountNo;
	private String customerBankBIC;
	private String customerBankIBAN;
	private String customerBankHolder;
	private double discount = 0.0;
	private PersonModel person;
	private String customerReference;
	private String shippingType;
	/**
	 * Set by setGlobalDiscount when the value really changes; afterUpdate reads it to re-save
	 * positions and then clears it.
	 */
	private boolean discountWasModified = false;
	/**
	 * A HashSet has no order, so any sequence shown to callers comes from each item's orderBy
	 * through ItemComparator.
	 */
	private Set<ProcedureItem> items = new HashSet<ProcedureItem>();
	private StyleModel style;
	private Date expireDate;
	private boolean ignoreForConsignment = false;
	private boolean ignoreForInventory = false;
	
	private CustomerModel customer = null;

	public CustomerModel getCustomer() {
		return customer;
	}

	public boolean getIgnoreForConsignment() {
		return this.ignoreForConsignment;
	}
	public boolean ignoreForConsignment() {
		return this.ignoreForConsignment;
	}
	public void setIgnoreForConsignment(boolean value) {
		this.ignoreForConsignment = value;
	}

	public Date getExpireDate() {
		return this.expireDate;
	}

	public void setExpireDate(Date expireDate) {
		this.expireDate = expireDate;
	}
	public Set<ProcedureItem> getItems() {
		return items;
	}
	/**
	 * Sorts a copy, so callers can reorder or remove entries in the returned list without touching
	 * the item set.
	 */
	public List<ProcedureItem> getSortedItems() {
		List<ProcedureItem> items = new LinkedList<ProcedureItem>(this.items);
		Collections.sort(items, new ItemComparator());
		return items;
	}
	public void setItems(Set<ProcedureItem> items) {
		this.items = items;
	}
	
	/**
	 * The note is linked back to this procedure but is neither saved nor added to items here.
	 */
	public PositionNoteModel createNote() {
		PositionNoteModel note = new PositionNoteModelImpl();
		note.setProcedure(this);
		return note;
	}
	
	/**
	 * The model must be non-null because its ID is read at once to fill statsCustomerID.
	 */
	public void setCustomer(CustomerModel model) {
		this.customer = model;
		this.statsCustomerID = model.getID();
	}

	public ProcedureModel replicate(ProcedureState state)
			throws OrdersBlockedException {
		return replicate(state, null);
	}

	/**
	 * A null proforma means the copy inherits this procedure's proforma flag; customer and ressort
	 * must already be set, since both are dereferenced.
	 */
	public ProcedureModel replicate(ProcedureState state, Boolean proforma)
			throws OrdersBlockedException {
		if (state == null) { throw new IllegalArgumentException("ProcedureState must not be null!"); }

		ProcedureModel newModel = getCustomer().createProcedure(state);
		newModel.setCurrency(currency);
		newModel.setRessort(this.ressort);
		newModel.setAddressID(addressID);
		newModel.setPerson(person);
		// The style is chosen for the target state and the customer's locale rather than copied,
		// so an offer turned into an invoice gets the invoice style.
		newModel.setStyle(this.ressort.getStyleForState(state, getCustomer().getLocale()));
		newModel.setSconto(sconto);
		newModel.setGlobalDiscount(discount);
		newModel.setScontoDays(scontoDays);
		newModel.setPaymentType(paymentType);
		newModel.setPaymentDays(paymentDays);
		// The copy is attributed to the logged-in user, not to this procedure's user.
		newModel.setUserName(Application.getUser().getLoginName());
		newModel.setDescription(description);
		newModel.setStatsCustomerID(statsCustomerID);
		newModel.setCustomerReference(customerReference);
		
		// Keeping the order number groups the copy with this procedure; replicateDeep may replace
		// it when asNewOrder is true.
		newModel.setOrderNumber(this.orderNumber);
		
		if (proforma == null) {
			proforma = this.proforma;
		}
		newModel.setProforma(proforma);

		// Only non-proforma copies outside the INFO state draw the next serial number from the
		// ressort, so proforma and INFO copies keep no serial and show "AAA" in getOrderIndex.
		if (!proforma && !ProcedureState.INFO.equals(state)) {
			newModel.setSerialNumber(ressort.getNextSerialNumberFor(state));
		}
		
		newModel.setBankBLZ(bankBLZ);
		newModel.setBankAccountNo(bankAccountNo);
		newModel.setBankAccountingAccount(bankAccountingAccount);
		newModel.setBankHolder(bankHolder);
		newModel.setBankName(bankName);
		newModel.setBankIBAN(bankIBAN);
		newModel.setBankBIC(bankBIC);
		newModel.setEsrBankCustomerNumber(esrBankCustomerNumber);
		newModel.setEsrMemberNumber(esrMemberNumber);
		// An ESR reference is produced only for INVOICE and REFUND targets with a member number,
		// using the bank found by member and bank customer number.
		if (esrMemberNumber != null
				&& (ProcedureState.INVOICE.equals(state) || ProcedureState.REFUND
						.equals(state))) {
			
			BankModel bank = ModelHelper.getServices().getBankService().getByESR(esrMemberNumber, esrBankCustomerNumber);
			
			String reference = ESRUtility.getInstance().createESRReference(this, bank);
			newModel.setEsrReference(reference);
		}
		newModel.setCustomerBankBLZ(customerBankBLZ);
		newModel.setCustomerBankName(customerBankName);
		newModel.setCustomerBankAccountNo(customerBankAccountNo);
		newModel.setCustomerBankIBAN(customerBankIBAN);
		newModel.setCustomerBankBIC(customerBankBIC);
		newModel.setCustomerBankHolder(customerBankHolder);
		newModel.setSepaMandateDate(sepaMandateDate);
		newModel.setSepaMandateID(sepaMandateID);
		newModel.setSepaMandateType(sepaMandateType);
		newModel.setShippingType(shippingType);

		// The address is looked up for the new state; when none is found, the old printed label is
		// reused as text and addressID stays as copied above.
		AddressLookup lookup = new AddressLookup(newModel.getCustomer(), newModel.getPerson());
		AddressModel address = lookup.getAddress(newModel.getState());
		if (address != null) {
			newModel.setAddress(address);
		} else {
			newModel.setAddressLabel(this.addressLabel);
		}
		
		return newModel;
	}

	public ProcedureModel replicateDeep(ProcedureState state) throws OrdersBlockedException {
		return replicateDeep(state, false, null);
	}

	/**
	 * asNewOrder swaps in a fresh order number after the header copy, and the copied items are
	 * saved in the same Transaction as the header.
	 */
	public ProcedureModel replicateDeep(ProcedureState state, boolean asNewOrder, Boolean proforma) throws OrdersBlockedException {
		if (state == null) { throw new IllegalArgumentException("ProcedureState must not be null!"); }

		ProcedureModel newModel = replicate(state, proforma);
		if (asNewOrder) {
			newModel.setOrderNumber(this.ressort.getNextOrderNumber());
		}
		
		Transaction transaction = new Transaction();
		transaction.add(newModel);
		
		// Iterating in sorted order while taking getNextOrderBy after each add renumbers the
		// copies densely in their original sequence, e.g. source orderBy 2, 5, 9 becomes 1, 2, 3.
		for (ProcedureItem item : getSortedItems()) {
			ProcedureItem newPosition = item.replicate();
			newPosition.setProcedure(newModel);
			newPosition.setOrderBy(newModel.getNextOrderBy());
			newModel.getItems().add(newPosition);
			transaction.add(newPosition);
		}
		
		// Nothing is persisted before this single store, so the header and all item copies are
		// written together.
		transaction.store();
		
		return newModel;
	}
	
	/**
	 * The clone is saved right away but is not added to this procedure's items set here.
	 */
	public PositionModel addCloneOf(PositionModel position) {
		PositionModel clone = position.replicate();
		clone.setProcedure(this);
		clone.save();
		
		return clone;
	}
	
	/**
	 * Yields a cumulative discount addon only for a positive discount; zero or negative gives
	 * null, so callers must handle the missing proxy.
	 */
	public AddonProxyModel createDiscountProxy() {
		if (discount > 0) {
			AddonProxyModel proxy = new AddonProxyModel();
			proxy.setName("Gesamt-Rabatt");
			proxy.setValue(discount);
			proxy.setCumulative(true);
			proxy.setIsDiscount(true);
			return proxy;
		} else {
			return null;
		}
	}
	/**
	 * The value is derived from the item count, not from the highest orderBy, e.g. three items
	 * give 4; it matches the last position only while the numbering is dense, as reorder leaves
	 * it.
	 */
	public int getNextOrderBy() {
		 if(items != null && items.size() > 0) return items.size() + 1; else return 1;
	}

	/**
	 * Cached totals, overwritten from ProcedureCalculator in beforeSave and compared against fresh
	 * values in updateSum.
	 */
	private Double sum;
	private Double nettoSum;
	private Log log = LogFactory.getLog(this.getClass());

	// Stores all items of this procedure in the background.
	private class PositionSetSaver extends Thread {
		public PositionSetSaver() {
		}

		/**
		 * Copies items into a new set before iterating, so the loop works on a snapshot of the set
		 * taken when the thread runs.
		 */
		public void run() {
			Transaction transaction = new Transaction();
			HashSet<ProcedureItem> l = new HashSet<ProcedureItem>();
			l.addAll(items);

			for (ProcedureItem pos : l) {
				transaction.add(pos);
			}
			transaction.store();
		}
	}

	/**
	 * Assigns orderBy 1..n in list order, e.g. [c, a, b] gives c=1, a=2, b=3; the storing runs on
	 * another thread, so this returns before the items are persisted.
	 */
	public void reorder(List<ProcedureItem> list) {
		Iterator<ProcedureItem> iterator = list.iterator();
		int counter = 1;
		while (iterator.hasNext()) {
			ProcedureItem item = iterator.next();
			item.setOrderBy(counter);
			counter++;
		}
		new PositionSetSaver().start();
	}

	public void reorder() {
		reorder(getSortedItems());
	}

	/**
	 * Returns the new zero-based index; the item must be in the sorted list and not already first,
	 * because the decremented index is passed to add.
	 */
	public int moveup(ProcedureItem item) {
		List<ProcedureItem> l = getSortedItems();
		int index = l.indexOf(item);
		index--;
		l.remove(item);
		l.add(index, item);
		reorder(l);
		return index;
	}

	/**
	 * The target index refers to positions in the list before removal; when moving down it is
	 * reduced by one to make up for the shift, so in [a, b, c, d] moving a to 3 gives [b, c, a,
	 * d], and moving d to 1 gives [a, d, b, c].
	 */
	public int moveto(int index, ProcedureItem item) {
		List<ProcedureItem> l = getSortedItems();
		int oldindex = l.indexOf(item);

		if (oldindex < index && index > 0) {
			index--;
		}
		
		l.remove(item);
		l.add(index, item);
		reorder(l);
		return index;
	}

	/**
	 * The item must not already be last, since the incremented index is passed to add after
	 * removal.
	 */
	public int movedown(ProcedureItem item) {
		List<ProcedureItem> l = getSortedItems();
		int index = l.indexOf(item);
		l.remove(item);
		index++;
		l.add(index, item);
		reorder(l);
		return index;
	}

	/**
	 * The new position is neither saved nor added to items; it reads the currency field directly,
	 * so no default currency is filled in here when it is null.
	 */
	public PositionModel createPosition() {
		PositionModelImpl pos = new PositionModelImpl();
		pos.setProcedure(this);
		pos.setCurrency(this.currency);
		pos.setHomeCurrency(ModelHelper.getServices().getCurrencyService().getDefaultCurrency());
		pos.setOrderBy(getNextOrderBy());
		
		return pos;
	}

	public boolean hasBookableState() {
		return state.equals(ProcedureState.INVOICE)
				|| state.equals(ProcedureState.REFUND);
	}

	/**
	 * True only for an invoice paid by invoice with a bank account number set; paymentType must be
	 * non-null whenever the state is INVOICE.
	 */
	public boolean canPrintBankTransfer() {
		if (state == ProcedureState.INVOICE
				&& paymentType.equals(PaymentType.INVOICE) && bankAccountNo != null) {
			return true;
		} else {
			return false;
		}

	}

	public Long getStatsCustomerID() {
		return statsCustomerID;
	}

	public void setStatsCustomerID(Long statsCustomerID) {
		this.statsCustomerID = statsCustomerID;
	}

	public String getCustomerReference() {
		return this.customerReference;
	}

	public void setCustomerReference(String value) {
		this.customerReference = value;
	}

	public boolean ignoreAtInvoiceRun() {
		return ignoreAtInvoiceRun;
	}

	public boolean getIgnoreAtInvoiceRun() {
		return this.ignoreAtInvoiceRun;
	}

	public void setIgnoreAtInvoiceRun(boolean value) {
		this.ignoreAtInvoiceRun = value;
	}

	public boolean getExportedToAccounting() {
		return exportedToAccounting;
	}

	public boolean isExportedToAccounting() {
		return exportedToAccounting;
	}

	public void setExportedToAccounting(boolean value) {
		this.exportedToAccounting = value;
	}

	public boolean getProforma() {
		return proforma;
	}

	public boolean isProforma() {
		return proforma;
	}

	public void setProforma(boolean value) {
		this.proforma = value;
	}

	public boolean displayAutoFooter() {
		return displayAutoFooter;
	}

	public boolean getDisplayAutoFooter() {
		return displayAutoFooter;
	}

	public void setDisplayAutoFooter(boolean value) {
		this.displayAutoFooter = value;
	}

	public PersonModel getPerson() {
		return person;
	}

	public void setPerson(PersonModel model) {
		this.person = model;
	}

	/**
	 * A null address changes nothing.
	 */
	public void setAddress(AddressModel address) {
		// If the address has persons and the current person is not among them, the only person is
		// taken when there is exactly one, otherwise the person is cleared; the label is then
		// built from the address and that person.
		if (address != null) {
			if (address.getPersons().size() != 0) {
				if (!address.getPersons().contains(person)) {
					if (address.getPersons().size() == 1) {
						person = address.getPersons().iterator()
								.next();
					} else {
						person = null;
					}
				}
			}
			addressLabel = ModelHelper.getServices().getAddressLabelService().createLabel(address, person);
			setAddressID(address.getID());
		}
	}

	/**
	 * Fills the default currency lazily and keeps it in the field, so later calls return the same
	 * value.
	 */
	public Currency getCurrency() {
		if (currency == null) {
			currency = ModelHelper.getServices().getCurrencyService().getDefaultCurrency();
		}
		return this.currency;
	}

	public void setCurrency(Currency value) {
		this.currency = value;
	}

	public String getUserName() {
		return this.userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public PaymentType getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(PaymentType paymentType) {
		this.paymentType = paymentType;
	}

	public void setStyle(StyleModel value) {
		this.style = value;
	}
	public String getAddressLabel() {
		return this.addressLabel;
	}
	public StyleModel getStyle() {
		return this.style;
	}
	public void setAddressLabel(String addressLabel) {
		this.addressLabel = addressLabel;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public double getSconto() {
		return sconto;
	}

	public void setSconto(double sconto) {
		this.sconto = sconto;
	}

	public Integer getScontoDays() {
		return this.scontoDays;
	}

	public void setScontoDays(Integer value) {
		this.scontoDays = value;
	}

	public Integer getPaymentDays() {
		return this.paymentDays;
	}

	public void setPaymentDays(Integer value) {
		this.paymentDays = value;
	}

	public String getFooter() {
		return this.footer;
	}

	public void setFooter(String value) {
		this.footer = value;
	}

	public String getShippingType() {
		return this.shippingType;
	}

	public void setShippingType(String value) {
		this.shippingType = value;
	}

	public boolean getIgnoreForInventory() {
		return this.ignoreForInventory;
	}
	
	public boolean ignoreForInventory() {
		return this.ignoreForInventory;
	}
	
	public void setIgnoreForInventory(boolean value) {
		this.ignoreForInventory = value;
	}
	
	public String getBankBLZ() {
		return bankBLZ;
	}

	public void setBankBLZ(String bankBLZ) {
		this.bankBLZ = bankBLZ;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankHolder() {
		return bankHolder;
	}

	public void setBankHolder(String bankHolder) {
		this.bankHolder = bankHolder;
	}

	public Integer getBankAccountingAccount() {
		return bankAccountingAccount;
	}

	public void setBankAccountingAccount(Integer bankAccountingAccount) {
		this.bankAccountingAccount = bankAccountingAccount;
	}

	public String getBankAccountNo() {
		return bankAccountNo;
	}

	public void setBankAccountNo(String bankAccountNo) {
		this.bankAccountNo = bankAccountNo;
	}

	public String getBankIBAN() {
		return bankIBAN;
	}

	public void setBankIBAN(String bankIBAN) {
		this.bankIBAN = bankIBAN;
	}

	public String getBankBIC() {
		return bankBIC;
	}

	public void setBankBIC(String bankBIC) {
		this.bankBIC = bankBIC;
	}

	public String getEsrBankCustomerNumber() {
		return esrBankCustomerNumber;
	}

	public void setEsrBankCustomerNumber(String esrBankCustomerNumber) {
		this.esrBankCustomerNumber = esrBankCustomerNumber;
	}

	public String getEsrMemberNumber() {
		return esrMemberNumber;
	}

	public void setEsrMemberNumber(String esrMemberNumber) {
		this.esrMemberNumber = esrMemberNumber;
	}

	// Groups the reference as 2 digits followed by blocks of 5.
	public String getReadableEsrReference() {
		String reference = getEsrReference();

		StringBuilder sb = new StringBuilder();

		// Spaces go before index 2 and before every fifth index after it, e.g. "1234567890123"
		// becomes "12 34567 89012 3"; the else-if keeps index 2 from getting two spaces.
		// getEsrReference must yield non-null, which needs a member number.
		char[] chars = reference.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (i > 0 && i < 3 && i % 2 == 0) {
				sb.append(" ");
			} else if ((i - 2) % 5 == 0) {
				sb.append(" ");
			}
			sb.append(chars[i]);
		}

		return sb.toString();
	}

	/**
	 * Builds the reference lazily from this procedure when a member number exists, and keeps it so
	 * later calls return the same string.
	 */
	public String getEsrReference() {
		if (this.esrReference == null && esrMemberNumber != null) {
			this.esrReference = ESRUtility.getInstance().createESRReference(
					this);
		}
		return esrReference;
	}

	public void setEsrReference(String esrReference) {
		this.esrReference = esrReference;
	}

	public String getCustomerBankBLZ() {
		return customerBankBLZ;
	}

	public void setCustomerBankBLZ(String customerBankBLZ) {
		this.customerBankBLZ = customerBankBLZ;
	}

	public String getCustomerBankName() {
		return customerBankName;
	}

	public void setCustomerBankName(String customerBankName) {
		this.customerBankName = customerBankName;
	}

	public String getCustomerBankAccountNo() {
		return customerBankAccountNo;
	}

	public void setCustomerBankAccountNo(String customerBankAccountNo) {
		this.customerBankAccountNo = customerBankAccountNo;
	}

	public String getCustomerBankBIC() {
		return customerBankBIC;
	}

	public void setCustomerBankBIC(String value) {
		this.customerBankBIC = value;
	}

	public String getCustomerBankIBAN() {
		return customerBankIBAN;
	}

	public void setCustomerBankIBAN(String value) {
		this.customerBankIBAN = value;
	}

	public String getCustomerBankHolder() {
		return customerBankHolder;
	}

	public void setCustomerBankHolder(String value) {
		this.customerBankHolder = value;
	}

	/**
	 * A null bank clears all six customer bank fields.
	 */
	public void setCustomerBank(CustomerBankModel bank) {
		if (bank == null) {
			setCustomerBankName(null);
			setCustomerBankAccountNo(null);
			setCustomerBankBLZ(null);
			setCustomerBankIBAN(null);
			setCustomerBankBIC(null);
			setCustomerBankHolder(null);
		} else {
			setCustomerBankName(bank.getName());
			setCustomerBankAccountNo(bank.getAccount());
			setCustomerBankBLZ(bank.getBLZ());
			setCustomerBankIBAN(bank.getIBAN());
			setCustomerBankBIC(bank.getBIC());
			setCustomerBankHolder(bank.getHolder());
		}
	}

	/**
	 * A null bank clears the issuing bank fields and both ESR numbers; with a bank, a new ESR
	 * reference is computed only while the state is INVOICE or REFUND and the bank has a member
	 * number.
	 */
	public void setBank(BankModel bank) {
		if (bank == null) {
			setBankHolder(null);
			setBankName(null);
			setBankAccountNo(null);
			setBankAccountingAccount(null);
			setBankBLZ(null);
			setBankIBAN(null);
			setBankBIC(null);
			setEsrBankCustomerNumber(null);
			setEsrMemberNumber(null);
		} else {
			setBankHolder(bank.getHolder());
			setBankName(bank.getName());
			setBankAccountNo(bank.getAccount());
			setBankAccountingAccount(bank.getAccountingAccount());
			setBankBLZ(bank.getBLZ());
			setBankIBAN(bank.getIBAN());
			setBankBIC(bank.getBIC());
			setEsrBankCustomerNumber(bank.getEsrBankCustomerNumber());
			setEsrMemberNumber(bank.getEsrMemberNumber());
			if (bank.getEsrMemberNumber() != null
					&& (ProcedureState.INVOICE.equals(state) || ProcedureState.REFUND
							.equals(state))) {
				String reference = ESRUtility.getInstance()
						.createESRReference(this, bank);
				setEsrReference(reference);
			}
		}
	}

	public double getDiscount() {
		return discount;
	}

	/**
	 * Only this setter marks the discount as changed, and only for a different value, e.g. 5 to 5
	 * leaves the flag alone while 5 to 10 sets it; setDiscount assigns without marking.
	 */
	public void setGlobalDiscount(double discount) {
		if (discount != this.discount) {
			this.discountWasModified = true;
		}
		setDiscount(discount);
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}

	public boolean discountWasModified() {
		return discountWasModified;
	}

	public void setDiscountWasModified(boolean discountWasModified) {
		this.discountWasModified = discountWasModified;
	}

	public Double getNettoSum() {
		return nettoSum;
	}

	public void setNettoSum(Double nettoSum) {
		this.nettoSum = nettoSum;
	}

	public Double getSum() {
		return sum;
	}

	public void setSum(Double sum) {
		this.sum = sum;
	}

	private ProcedureStatus status = ProcedureStatus.OPEN;

	public ProcedureStatus getStatus() {
		return status;
	}

	public void setStatus(ProcedureStatus status) {
		this.status = status;
	}

	private Double probability;

	public Double getProbability() {
		return probability;
	}

	public void setProbability(Double probability) {
		this.probability = probability;
	}

	private class ItemComparator implements Comparator<ProcedureItem> {
		/**
		 * Sorts ascending by orderBy.
		 */
		public int compare(ProcedureItem o1, ProcedureItem o2) {
			return new Integer(o1.getOrderBy())
				.compareTo(new Integer(o2.getOrderBy()));
		}

	}

	private String note;

	public String getNote() {
		return this.note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * Returns an unmodifiable snapshot holding only the items that are PositionModel instances, so
	 * other item kinds such as notes are left out.
	 */
	public Set<PositionModel> getPositions() {
		Set<PositionModel> positions = new HashSet<PositionModel>();
		for (ProcedureItem item : items) {
			if (item instanceof PositionModel) {
				positions.add((PositionModel) item);
			}
		}

		return Collections.unmodifiableSet(positions);
	}

	public List<PositionModel> getPositionList() {
		List<PositionModel> l = new Vector<PositionModel>(getPositions());
		Collections.sort(l, new ItemComparator());
		return Collections.unmodifiableList(l);
	}

	/**
	 * Orders newest first by date and breaks ties by creation time; the negated comparison puts a
	 * later date before an earlier one.
	 */
	public int compareTo(ProcedureModel o) {
		Long time1 = this.date.getTime();
		Long time2 = o.getDate().getTime();

		if (time1.equals(time2)) {
			time1 = this.getCreated().getTime();
			time2 = o.getCreated().getTime();
		}

		return -time1.compareTo(time2);
	}

	/**
	 * Recomputes the totals and saves only when a cached total is missing or differs; the save
	 * goes through beforeSave, which writes the new totals.
	 */
	public void updateSum() {
		log.debug("updateSum");
		ProcedureCalculator calc = new ProcedureCalculator();
		calc.setModel(this);

		if (sum == null || nettoSum == null 
				|| !sum.equals(calc.getSum())
				|| !nettoSum.equals(calc.getNettoPositionSum())) {
			log.debug("updateSum.save");
			save();
		}
	}

	/**
	 * Runs before every save: fills in a missing ESR reference when a member number exists and
	 * refreshes sum and nettoSum from ProcedureCalculator.
	 */
	protected void beforeSave() {
		if (esrMemberNumber != null && esrReference == null) {
			esrReference = ESRUtility.getInstance().createESRReference(this);
		}
		ProcedureCalculator calc = new ProcedureCalculator();
		calc.setModel(this);
		this.sum = calc.getSum();
		this.nettoSum = calc.getNettoPositionSum();
		log.debug("update sum beforeSave " + calc.getSum() + " for id: " + getID());
	}

	/**
	 * Procedures without a serial number, such as proforma or INFO copies, are indexed as "AAA".
	 */
	public String getOrderIndex() {
		StringBuilder sb = new StringBuilder();
		if (serialNumber != null) {
			sb.append(serialNumber);
		} else {
			sb.append("AAA");
		}
		return sb.toString();
	}

	@Override
	public void afterInsert() {
		// Registers the newly inserted procedure with its customer before listeners are notified.
		getCustomer().getProcedures().add(this);
		getCustomer().fireModelChanged();
	}

	@Override
	public void afterUpdate() {
		// Re-saving every position lets each one pick up the changed global discount; the flag is
		// cleared afterwards so later updates skip this loop.
		if (this.discountWasModified) {
			log.info("updating positions after discountWasModified");
			for (PositionModel position : getPositions()) {
				position.save();
			}
			this.discountWasModified = false;
		}
		getCustomer().fireModelChanged();
	}

	@Override
	public void afterDelete() {
		log.info("procedureModel.afterDelete");
		log.info("procedures.count " + getCustomer().getProcedures().size());
		// Removes the deleted procedure from the customer's collection before listeners are
		// notified.
		getCustomer().getProcedures().remove(this);
		log.info("procedures.count " + getCustomer().getProcedures().size());
		getCustomer().fireModelChanged();
	}
}
