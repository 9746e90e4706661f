package de.garvirel.pleasure.mainwindow.customer;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;

import java.util.Iterator;

import javax.swing.JComponent;

/**
 * Schnittstelle für den <code>CustomerComponent</code>-Manager. 
 */
public interface ComponentManager
{
	/**
	 * Gibt eine GUI-Component zurück, die alle relevanten Komperenten anzeigt. 
	 * @return Customer-Component
	 */
	public JComponent getView();
	
	/**
	 * Setzt die übergebene Customer-Klasse (<code>CustomerModel</code>) 
	 * in allen Customer-Componenten als Model-Klasse. 
	 */
	public void publishModel(CustomerModel f);
	
	/**
	 * Gibt einen Iterator der Componenten Klassen (<code>CustomerComponent</code>)
	 * zurück. 
	 * @return Iterator
	 */
	public Iterator componentIterator();
}
