/*
 * Selects the customers linked to one discount group through the customer_discountgroups table,
 * renaming customer_id to id so the result has the id column the other customer queries return.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.model.global.DiscountGroupModel;
import de.garvirel.pleasure.backend.query.AbstractQuery;

public class DiscountGroupQuery extends AbstractQuery
{
	private DiscountGroupModel discountGroupModel = null;
	
	public void setDiscountGroup(DiscountGroupModel discountGroup)
	{
		this.discountGroupModel = discountGroup;
	}
	
	@Override
	public String toCustomerSQL()
	{
		// Without a discount group no SQL is built and null is returned.
		if (discountGroupModel == null) return null;
		return "select customer_id as id from customer_discountgroups where discountgroup_id = '" + discountGroupModel.getID() + "'";
	}
	
	@Override
	public String getName()
	{
		return discountGroupModel.getName();
	}
}
