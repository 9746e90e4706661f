/*
 * Contract for an in-memory store of reduced customer records that can be looked up by ID or by
 * debi number, listed, refreshed fully or incrementally, searched for name suggestions, and
 * watched by change listeners.
 */
package de.garvirel.pleasure.backend.cache;

import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;

import java.util.Collection;
import java.util.List;

public interface CustomerCache {

	Collection<MiniCustomerModel> getAll();

	void put(CustomerModel m);

	void put(MiniCustomerModel m);

	MiniCustomerModel get(Long id);

	MiniCustomerModel getByDebiNo(Integer debiNo);

	void reload();

	void update();

	List<String> getSuggestions(String text);

	boolean addChangeListener(ModelChangeListener changeListener);

	boolean removeChangeListener(ModelChangeListener changeListener);
}
