/*
 * Describes a ledger account with a name, an integer number, an MwstModel and an AccountGroup.
 * Through CorporationSubdivided, each account belongs to one corporation.
 */
package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.misc.AccountGroup;

public interface AccountModel extends DefaultModel, CorporationSubdivided {

	public abstract void setName(String name);

	public abstract void setNumber(Integer number);

	public abstract void setMwst(MwstModel mwst);

	public abstract String getName();

	public abstract Integer getNumber();

	public abstract MwstModel getMwst();

	public abstract void setAccountGroup(AccountGroup accountGroup);

	public abstract AccountGroup getAccountGroup();
}
