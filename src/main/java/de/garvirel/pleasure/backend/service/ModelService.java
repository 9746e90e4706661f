/*
 * Contract for a service managing one model type T: create new instances, add and remove them,
 * list all or look one up by ID, reload through refresh, and register listeners for change
 * notifications.
 */
package de.garvirel.pleasure.backend.service;

import de.garvirel.event.ModelChangeListener;

import java.util.List;

public interface ModelService<T>
{
	T create();
	
	void add(T model);
	
	void remove(T model);
	
	List<T> getAll();
	
	T getByID(Long id);
	
	void refresh();
	
	void addModelChangeListener(ModelChangeListener listener);
	
	void removeModelChangeListener(ModelChangeListener listener);
}
