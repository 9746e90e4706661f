/*
 * Combo box offering a customer and that customer's related customers, each identified by its ID.
 * Every entry wraps an ID together with the cached summary model used for display. setCustomer
 * must be called first; until then the selection methods find no entries.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.ui.model.CollectionComboBoxModel;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;

public class StatsCustomerComboBox extends JComboBox
{
	/**
	 * The combo model is built over this collection, and setSelectedCustomerID searches it.
	 */
	private Collection<WrappedCustomer> data = new Vector<WrappedCustomer>();
	
	public StatsCustomerComboBox()
	{
		super();
		setOpaque(false);
	}
	
	public void setCustomer(CustomerModel customer)
	{
		data.clear();
		// The given customer is added first, so index 0, which is selected below, is always that
		// customer.
		data.add(new WrappedCustomer(customer.getID()));
		Iterator<Long> i = customer.getRelatedCustomers().iterator();
		while (i.hasNext())
		{
			Long id = i.next();
			data.add(new WrappedCustomer(id));
		}
		setModel(new CollectionComboBoxModel<WrappedCustomer>(data));
		setSelectedIndex(0);
	}
	
	public void setSelectedCustomerID(Long id)
	{
		Iterator<WrappedCustomer> i = data.iterator();
		while (i.hasNext())
		{
			WrappedCustomer wrap = i.next();
			// The loop does not stop at the first match, so if an ID occurs more than once, the
			// last matching entry ends up selected. A null ID matches nothing and leaves the
			// selection unchanged.
			if (wrap.id.equals(id)) setSelectedItem(wrap);
		}
	}
	
	public Long getSelectedCustomerID()
	{
		if (getSelectedItem() != null)
		{
			WrappedCustomer wrap = (WrappedCustomer)getSelectedItem();
			return wrap.id;
		}
		return null;
	}
	
	private class WrappedCustomer
	{
		private MiniCustomerModel customer;
		private Long id;
		
		public WrappedCustomer(Long id)
		{
			this.id = id;
			// The cache can return null for an ID; toString then shows "unbekannter Kunde (id)" in
			// place of a name.
			customer = ModelHelper.getCustomerCache().get(id);
		}
		
		public String toString()
		{
			if (customer == null) return "unbekannter Kunde ("+id+")";
			else return customer.getName();
		}
	}
}
