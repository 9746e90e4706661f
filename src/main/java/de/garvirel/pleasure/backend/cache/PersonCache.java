/*
 * Contract for an in-memory store of reduced person records, keyed by ID, with full and
 * incremental refresh and change listeners.
 */
package de.garvirel.pleasure.backend.cache;

import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.backend.model.misc.MiniPersonModel;

public interface PersonCache {

	public void put(MiniPersonModel miniPersonModelImpl);

	public MiniPersonModel get(Long id);

	public void reload();

	void update();

	public boolean addChangeListener(ModelChangeListener changeListener);

	public boolean removeChangeListener(ModelChangeListener changeListener);
}
