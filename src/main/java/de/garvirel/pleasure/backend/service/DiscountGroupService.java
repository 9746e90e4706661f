/*
 * AbstractService for discount groups that loads every DiscountGroupModelImpl through PersistUtil
 * and adds an ID lookup over the loaded records.
 */
package de.garvirel.pleasure.backend.service;

import de.garvirel.pleasure.backend.model.global.DiscountGroupModel;
import de.garvirel.pleasure.backend.model.global.impl.DiscountGroupModelImpl;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.List;

public class DiscountGroupService 
extends AbstractService<DiscountGroupModel>
{
	public DiscountGroupModel get(final Long iD)
	{
		// Linear scan in which the stored ID is the receiver of equals: every record needs a
		// non-null ID, and a null argument matches nothing and yields null.
		for(DiscountGroupModel model : getAll()) 
			if(model.getID().equals(iD))
				return model;
		
		return null;
	}

	@Override
    public DiscountGroupModel create()
    {
	    return new DiscountGroupModelImpl();
    }

	@Override
    protected List<DiscountGroupModel> load()
    {
	    return PersistUtil.getInstance().getAll(DiscountGroupModelImpl.class);
    }
}
