package de.garvirel.pleasure.mainwindow.customer;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;

import javax.swing.Action;
import javax.swing.JComponent;

/**
 * Interface für die Komponenten der Kundenansicht. 
 */
public interface CustomerComponent<T>
{
	/**
	 * Rückgabe ist die eigene Componente als <code>JComponent</code>
	 * @return JComponent
	 */
	public JComponent getView();
	
	/**
	 * Action der Komponente, wird z.B. für einen Menüpunkt verwendet. 
	 * 
	 * Rückgabe ist die Action.
	 */
	public Action getAction();
	
	/**
	 * Titel der Component
	 * @return
	 */
	public String getTitle();
	
	/**
	 * Code der Component
	 * 
	 * @return
	 */
	public String getCode();	
	
	/**
	 * Setzt die aktuelle Model Klasse. 
	 * 
	 * @param m Customer-Model
	 */
	public void setModel(CustomerModel m);
		
	/**
	 * Starts adding a new entry. It is called from the add icon and the create action only when a
	 * customer model is set.
	 */
	public void create();	

	/**
	 * Receives the row model chosen in the component table's popup menu.
	 */
	public void edit(T m);
	
	public void delete(T m);
}
