/*
 * Describes a corporation's bank account: a title, a bank name, a holder, BLZ, account, IBAN and
 * BIC strings, an accounting account number and Esr numbers. DefaultableModel adds a default flag.
 */
package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;

public interface BankModel extends DefaultModel, CorporationSubdivided, DefaultableModel {

	void setTitle(String title);

	void setName(String name);

	void setHolder(String holder);

	void setBLZ(String blz);

	void setAccount(String account);

	void setIBAN(String iban);

	void setBIC(String bic);

	void setAccountingAccount(Integer accountingAccount);

	void setEsrBankCustomerNumber(String esrBankCustomerNumber);

	void setEsrMemberNumber(String esrMemberNumber);

	void setEsrBuilderID(Integer esrBuilderID);

	String getTitle();

	String getName();

	String getHolder();

	String getBLZ();

	String getAccount();

	String getIBAN();

	String getBIC();

	Integer getAccountingAccount();

	String getEsrBankCustomerNumber();

	String getEsrMemberNumber();

	Integer getEsrBuilderID();

	/**
	 * Redeclares the CorporationSubdivided accessors with identical signatures, so one
	 * implementation satisfies both interfaces.
	 */
	@Override
	CorporationModel getCorporation();

	@Override
	void setCorporation(CorporationModel corporation);
}
