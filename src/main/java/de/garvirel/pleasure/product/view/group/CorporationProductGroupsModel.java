/*
 * Pairs a corporation with a collection of product groups; when the corporation is null, the
 * groups are the ones assigned to no corporation.
 */
package de.garvirel.pleasure.product.view.group;

import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.ProductGroupModel;

import java.util.Collection;

public class CorporationProductGroupsModel {

	private CorporationModel corporation;
	private Collection<ProductGroupModel> productGroups;

	public CorporationProductGroupsModel(CorporationModel corporation,
			Collection<ProductGroupModel> productGroups) {
		super();
		this.corporation = corporation;
		this.productGroups = productGroups;
	}

	/**
	 * Leaves the corporation null, which CorporationProductGroupsPanel shows as "Nicht
	 * zugeordnet".
	 */
	public CorporationProductGroupsModel(Collection<ProductGroupModel> unasignedProductGroups) {
		this.corporation = null;
		this.productGroups = unasignedProductGroups;
	}

	public CorporationModel getCorporation() {
		return corporation;
	}

	public Collection<ProductGroupModel> getProductGroups() {
		return productGroups;
	}

}
