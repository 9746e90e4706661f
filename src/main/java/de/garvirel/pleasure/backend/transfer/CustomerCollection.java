package de.garvirel.pleasure.backend.transfer;

import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;

import java.util.HashSet;

/**
 * transfer type to be used for transfer of multiple customers between
 * gui's (in the same jvm)
 */
public class CustomerCollection extends HashSet<MiniCustomerModel> {
		
}
