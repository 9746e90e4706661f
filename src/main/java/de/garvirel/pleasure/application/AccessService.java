/*
 * Decides whether a user may see a customer, a ressort-bound object, a ressort or a corporation.
 * The one-argument overloads check the user held by Application, so Application.setUser must have
 * been called first. A user with an empty ressort list passes every ressort-based check. Otherwise
 * the object's ressort, or for a corporation any of the ressorts the ressort service returns for
 * it, must be among the user's ressorts.
 */
package de.garvirel.pleasure.application;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.AccessRestricted;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.CustomerProxyModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.global.UserModel;

import org.apache.commons.collections.CollectionUtils;

public class AccessService {

	public AccessService() {
	}

	public boolean hasAccess(CustomerModel object) {
		return hasAccess(Application.getUser(), object);
	}

	public boolean hasAccess(AccessRestricted object) {
		return hasAccess(Application.getUser(), object);
	}

	public boolean hasAccess(RessortModel object) {
		return hasAccess(Application.getUser(), object);
	}

	public boolean hasAccess(CorporationModel object) {
		return hasAccess(Application.getUser(), object);
	}

	/**
	 * Customer access is limited only when the user reports restricted access. Then the customer's
	 * ID must equal, by equals, the ID of one of the user's customer proxies. An unrestricted user
	 * sees every customer.
	 */
	public boolean hasAccess(UserModel user, CustomerModel customer) {
		if (user.hasRestrictedCustomerAccess()) {
			for (CustomerProxyModel proxy : user.getCustomers()) {
				if (proxy.getID().equals(customer.getID())) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	public boolean hasAccess(UserModel user, AccessRestricted accessRestricted) {
		return (user.getRessorts().size() == 0) || user.getRessorts().contains(accessRestricted.getRessort());
	}

	public boolean hasAccess(UserModel user, RessortModel ressort) {
		return (user.getRessorts().size() == 0) || user.getRessorts().contains(ressort);
	}

	public boolean hasAccess(UserModel user, CorporationModel corporation) {
		return (user.getRessorts().size() == 0) || CollectionUtils.containsAny(user.getRessorts(), ModelHelper.getServices().getRessortService().getByCorporation(corporation));
	}

}
