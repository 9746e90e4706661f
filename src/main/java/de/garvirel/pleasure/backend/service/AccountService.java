/*
 * Serves the cached accounts, sorted by account number, and looks them up by corporation, number,
 * Mwst and account group; every lookup scans the list from getAll, which loads it on first use.
 */
package de.garvirel.pleasure.backend.service;

import de.garvirel.pleasure.backend.model.global.AccountModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.global.impl.AccountModelImpl;
import de.garvirel.pleasure.backend.model.misc.AccountGroup;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class AccountService extends AbstractService<AccountModel> {

	public AccountService() {
		// Replaces the inherited toString ordering, so getAll and every lookup see accounts in
		// ascending number order.
		comparator = new AccountComparer();
	}

	/**
	 * Returns the first account of the corporation that has the given group and an equal Mwst, or
	 * null; group must not be null.
	 */
	public AccountModel getMatchingAccount(CorporationModel corporation, MwstModel mwst, AccountGroup group) {
	    for (AccountModel model : getByCorporation(corporation)) {
	        if (group.equals(model.getAccountGroup())) {
	            if (model.getMwst().equals(mwst)) {
	                return model;
	            }
	        }
	    }
	    return null;
	}
	
    @Override
    protected List<AccountModel> load() {
        return PersistUtil.getInstance().getAll(AccountModelImpl.class);
    }

	/**
	 * Accounts without a corporation are skipped, so a null argument yields an empty list.
	 */
	public List<AccountModel> getByCorporation(CorporationModel corporation) {
		List<AccountModel> models = new LinkedList<AccountModel>();
		for (AccountModel model: getAll()) {
			if (model.getCorporation() != null && model.getCorporation().equals(corporation)) {
				models.add(model);
			}
		}
		return models;
	}

    /**
     * If several corporations share a number, the first in sorted order wins; every account needs
     * a number.
     */
    public AccountModel getByNumber(Integer number) {
        for (AccountModel model : getAll()) {
            if (model.getNumber().equals(number)) {
                return model;
            }
        }
        return null;
    }

    public AccountModel getByNumber(Integer number, CorporationModel corporation) {
        for (AccountModel model : getAll()) {
            if (model.getNumber().equals(number)) {
                // A null corporation accepts any corporation, which makes this behave like the
                // one-argument lookup.
                if (corporation == null || corporation.equals(model.getCorporation())) {
                    return model;
                }
            }
        }
        return null;
    }

    @Override
    public AccountModel create() {
        return new AccountModelImpl();
    }

	public boolean hasIrrecoverableAccount(CorporationModel corporation) {
		for (AccountModel model: getAll()) {
			if (model.getCorporation() != null && model.getCorporation().equals(corporation)) {
				if (model.getAccountGroup().equals(AccountGroup.IRRECOVERABLE)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Orders by number ascending, e.g. 1200 before 8400.
	 */
	private class AccountComparer implements Comparator<AccountModel> {
		public int compare(AccountModel o1, AccountModel o2) {
			return o1.getNumber().compareTo(o2.getNumber());
		}
	}
}
