/*
 * A HashSet of subscriptions that also records the grouping key it was filed under, and can pick
 * out the earliest-created subscription.
 */
package de.garvirel.pleasure.assistent.subscriptionv2;

import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;

import java.util.HashSet;

public class SubscriptionSet extends HashSet<SubscriptionModel>
{
	private String index;
	
	public SubscriptionSet()
	{
		super();
	}

	public String getIndex()
	{
		return index;
	}
	
	public void setIndex(String s)
	{
		index = s;
	}
	
	/**
	 * Returns null for an empty set. On equal creation times the first one met in the set's
	 * unordered iteration is kept.
	 */
	public SubscriptionModel getOldest()
	{
		SubscriptionModel found = null;
		for(SubscriptionModel m : this)
		{
			if(found == null)
			{
				found = m;
			}
			else
			{
				if(found.getCreated().getTime() > m.getCreated().getTime())
				{
					found = m;
				}
			}
		}
		return found;
	}
}
