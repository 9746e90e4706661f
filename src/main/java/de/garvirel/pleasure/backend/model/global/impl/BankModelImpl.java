/*
 * Holds a bank connection of a corporation: title and name, holder, BLZ, account, IBAN and BIC
 * strings, the accounting account number it books to, ESR numbers and builder ID, and a default
 * flag. It prints as its title and sorts by that title.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.BankModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;

public class BankModelImpl extends AbstractDefaultModel implements
		BankModel, Comparable {

	private String title = null;
	private String name = null;
	private String BLZ = null;
	private String account = null;
	private String IBAN = null;
	private String BIC = null;
	/**
	 * An Integer account number for bookkeeping, kept apart from the String bank account number in
	 * account.
	 */
	private Integer accountingAccount = null;
	private String holder = null;
	private CorporationModel corporation = null;
	private String esrBankCustomerNumber = null;
	private String esrMemberNumber = null;
	private Integer esrBuilderID = null;
	private boolean isDefault = false;
	
	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void setTitle(String s) {
		title = s;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String s) {
		name = s;
	}	

	@Override
	public String getHolder() {
		return holder;
	}
	
	@Override
	public void setHolder(String s) {
		holder = s;
	}
	
	@Override
	public String getBLZ() {
		return BLZ;
	}

	@Override
	public void setBLZ(String s) {
		BLZ = s;
	}

	@Override
	public String getAccount() {
		return account;
	}

	@Override
	public void setAccount(String s) {
		account = s;
	}

	@Override
	public Integer getAccountingAccount() {
		return accountingAccount;
	}

	@Override
	public void setAccountingAccount(Integer s) {
		accountingAccount = s;		
	}
	
	@Override
	public String getIBAN() {
		return IBAN;
	}

	@Override
	public void setIBAN(String s) {
		IBAN = s;
	}
	
	@Override
	public String getBIC() {
		return BIC;
	}

	@Override
	public void setBIC(String s) {
		BIC = s;
	}

	@Override
	public CorporationModel getCorporation() {
		return corporation;
	}

	@Override
	public boolean isDefault() {
		return isDefault;
	}

	/**
	 * Get-style accessor over the same isDefault flag that isDefault() reads.
	 */
	public boolean getIsDefault() {
		return isDefault;
	}

	@Override
	public void setIsDefault(boolean b) {
		isDefault = b;
	}

	@Override
	public String getEsrBankCustomerNumber() {
		return esrBankCustomerNumber;
	}

	@Override
	public void setEsrBankCustomerNumber(String s) {
		esrBankCustomerNumber = s;
	}

	@Override
	public String getEsrMemberNumber() {
		return esrMemberNumber;
	}

	@Override
	public void setEsrMemberNumber(String s) {
		esrMemberNumber = s;
	}
	
	@Override
	public Integer getEsrBuilderID() {
		return esrBuilderID;
	}

	@Override
	public void setEsrBuilderID(Integer i) {
		esrBuilderID = i;
	}

	@Override
	public void setCorporation(CorporationModel corporation) {
		this.corporation = corporation;
	}
	
	/**
	 * Returns the title as is, so an untitled bank yields null here and in compareTo.
	 */
	@Override
	public String toString() {
		return title;
	}

	/**
	 * Orders by toString(), that is by title, using String's case-sensitive ordering. A null title
	 * on either side throws NullPointerException, and the argument must be a BankModelImpl or the
	 * cast throws. Example: "Bank A" comes before "Bank B", and "Z" comes before "a".
	 */
	@Override
	public int compareTo(Object o) {
		BankModelImpl bank = (BankModelImpl)o;
		return toString().compareTo(bank.toString());
	}	
}
