/*
 * Checked exception that carries the customer being processed and an optional info message, set
 * after construction.
 */
package de.garvirel.pleasure.backend.logic;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;

public class ProcessingException extends Exception {

	/**
	 * No message is passed to Exception, so getMessage stays null; details go through
	 * setInfoMessage instead.
	 */
	public ProcessingException(CustomerModel customer){
		_customer = customer;
	}

	public String getInfoMessage(){
		return _infoMessage;
	}

	public void setInfoMessage(String infoMessage){
		_infoMessage = infoMessage;
	}
	
	public CustomerModel getCustomer(){
		return _customer;
	}
	
	
	//private
	private String _infoMessage = null;
	private CustomerModel _customer = null;
}
