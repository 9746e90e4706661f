/*
 * Queries a product's inventory records with Hibernate criteria, opening and closing a separate
 * session for each call. getInventories returns all records for a product, newest date first.
 * getLastInventory runs the same query capped at one row, and getBatches and deleteInventories
 * build on getInventories. Failures go to provideGUIFeedback and produce null or an empty list.
 * The class keeps no records between calls.
 */
package de.garvirel.pleasure.backend.service;

import de.garvirel.pleasure.backend.model.global.InventoryModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.impl.InventoryModelImpl;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;

public class InventoryService
{
	private Log log;
	
	public InventoryService()
	{
		this.log = LogFactory.getLog(getClass());
	}

	/**
	 * Only builds the object and links the product; nothing here stores it.
	 */
	public InventoryModel createInventoryModel(final ProductModel product)
	{
		InventoryModel model = new InventoryModelImpl();
		model.setProduct(product);
		return model;
	}
	
	public InventoryModel getLastInventory(final ProductModel model)
	{
		// The product is dereferenced for logging, so it must not be null.
		log.info("loading last inventory for " + model.getStockNo());
		Session session = PersistUtil.getInstance().getConnector().openSession();
		InventoryModel lastInventory 	= null;
		try
		{
			Criteria criteria = session.createCriteria(InventoryModelImpl.class);
			criteria.add(Restrictions.eq("product", model));
			criteria.addOrder(Order.desc("date"));
			// Descending date capped at one row yields the latest record; with equal dates the
			// query decides which one comes back.
			criteria.setMaxResults(1);
			List<InventoryModel> inventoryList = criteria.list();
			// An empty result leaves lastInventory null, meaning the product has no inventory yet.
			if(inventoryList.size() == 1) lastInventory = inventoryList.iterator().next();
		}
		catch(Exception exc)
		{
			// Unlike the event queries, errors here are only reported through provideGUIFeedback,
			// not logged.
			PersistUtil.getInstance().provideGUIFeedback(exc);
			return lastInventory;
		}
		finally
		{
			session.close();
		}
	
		return lastInventory;
	}
	
	public List<InventoryModel> getInventories(final ProductModel model)
	{
		Session session 			= PersistUtil.getInstance().getConnector().openSession();
		List<InventoryModel> inventories	= new LinkedList<InventoryModel>();
		try
		{
			Criteria criteria = session.createCriteria(InventoryModelImpl.class);
			criteria.add(Restrictions.eq("product", model));
			criteria.addOrder(Order.desc("date"));
			inventories.addAll(criteria.list());
		}
		catch(Exception exc)
		{
			PersistUtil.getInstance().provideGUIFeedback(exc);
			return inventories;
		}
		finally
		{
			session.close();
		}
	
		return inventories;
	}
	
	public List<String> getBatches(final ProductModel model)
	{
		List<String> batches				= new LinkedList<String>();
		List<InventoryModel> inventories 	= getInventories(model);
		// Batches keep the newest-first order; null batches are skipped and repeated batches are
		// kept.
		for(InventoryModel inventory : inventories)
		{
			if(inventory.getBatch() != null) batches.add(inventory.getBatch());
		}
		
		return batches;
	}
	
	public void deleteInventories(final ProductModel product)
	{
		// The list is loaded first and each record is then deleted through its own delete method;
		// a product with no inventory deletes nothing.
		for(InventoryModel model : getInventories(product))
		{
			model.delete();
		}
	}
}
