/*
 * Stores a ledger account's name, number, tax rate model, owning corporation and account group.
 * The account group starts as AccountGroup.getDefault(). Accounts print as "number (name)" and
 * sort by number.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.AccountModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.misc.AccountGroup;

public class AccountModelImpl extends AbstractDefaultModel implements AccountModel, Comparable {

	private String name = null;
	private Integer number = null;
	private MwstModel _mwst = null;
	private CorporationModel corporation = null;
	private AccountGroup accountGroup = AccountGroup.getDefault();

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Integer getNumber() {
		return number;
	}

	@Override
	public AccountGroup getAccountGroup() {
		return accountGroup;
	}

	@Override
	public void setAccountGroup(AccountGroup g) {
		accountGroup = g;
	}

	@Override
	public void setName(String s) {
		name = s;
	}

	@Override
	public void setNumber(Integer s) {
		number = s;
	}
	
	@Override
	public MwstModel getMwst() {
		return _mwst;
	}

	@Override
	public CorporationModel getCorporation() {
		return corporation;
	}
	
	@Override
	public void setCorporation(CorporationModel corporation) {
		this.corporation = corporation;
	}
	
	@Override
	public void setMwst(MwstModel m) {
		_mwst = m;
	}
	
	@Override
	public String toString() {
		return number + " (" + name + ")";
	}

	/**
	 * The argument is cast to AccountModelImpl, so any other type throws ClassCastException, and a
	 * null number on this side throws NullPointerException. Example: account 1200 sorts before
	 * 3400.
	 */
	@Override
	public int compareTo(Object o) {
		AccountModelImpl m = (AccountModelImpl)o;
		return number.compareTo(m.getNumber());
	}
}
