/*
 * Groups subscriptions into SubscriptionSets under a colon-joined key built from the customer,
 * order number, currency, payment type and the optional bank, person and delivery IDs, so
 * subscriptions that agree on all of these end up in one set. add builds the key, creates and
 * registers a set the first time that key appears, then adds the model. Callers walk the keys and
 * fetch each set by key.
 */
package de.garvirel.pleasure.assistent.subscriptionv2;

import de.garvirel.pleasure.backend.model.customer.SubscriptionModel;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SubscriptionMap 
{
		private Log log = LogFactory.getLog(getClass());
		
		private HashMap<String,SubscriptionSet> map = new HashMap<String,SubscriptionSet>();
		
		public void add(SubscriptionModel m)
		{
			String index = createIndex(m);
			SubscriptionSet set = map.get(index);
			if(set == null)
			{
				set = new SubscriptionSet();
				set.setIndex(index);
				// The set is registered before the model goes in, which is fine because the map
				// holds this same object, so the later set.add still lands in the mapped set.
				add(set);
				log.debug("creating new set for index: " + index);
			}
			else
			{
				log.debug("reusing existing set for index: " + index);
			}
			set.add(m);
		}
				
		/**
		 * Keys come from a HashMap, so sets are visited in no defined order.
		 */
		public Iterator<String> keyIterator()
		{
			return map.keySet().iterator();
		}
		
		public SubscriptionSet get(String index)
		{
			return map.get(index);
		}
		
		public void clear()
		{
			map.clear();
		}
		
		public int size()
		{
			return map.size();
		}
		
		private void add(SubscriptionSet set)
		{
			map.put(set.getIndex(),set);
		}
		
		/**
		 * A null optional part leaves its slot empty between colons, so positions stay fixed. For
		 * example, customer 7, order A1, EUR, payment code L and no bank or persons give
		 * "7:A1:EUR:L::::".
		 */
		private String createIndex(SubscriptionModel m)
		{
			StringBuilder sb = new StringBuilder();
			sb.append(m.getCustomer().getID());
			sb.append(":");
			sb.append(m.getOrderNumber());
			sb.append(":");
			sb.append(m.getPrice().getCurrency().getCurrencyCode());
			sb.append(":");
			sb.append(m.getPaymentType().getCode());
			sb.append(":");
			if(m.getBank() != null) sb.append(m.getBank().getID());
			sb.append(":");
			if(m.getPerson() != null) sb.append(m.getPerson().getID());
			sb.append(":");
			if(m.getExternalDeliveryCustomer() != null) sb.append(m.getExternalDeliveryCustomer().getID());
			sb.append(":");
			if(m.getExternalDeliveryPerson() != null) sb.append(m.getExternalDeliveryPerson().getID());
			return sb.toString();
		}
		
}
