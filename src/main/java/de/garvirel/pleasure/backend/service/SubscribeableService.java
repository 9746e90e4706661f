/*
 * Supplies subscribeable records: create() returns a new SubscribeableModelImpl, and load()
 * fetches all stored SubscribeableModelImpl records through PersistUtil.
 */
package de.garvirel.pleasure.backend.service;

import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.backend.model.global.impl.SubscribeableModelImpl;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.List;

public
class SubscribeableService extends AbstractService<SubscribeableModel> {

    @Override
	public SubscribeableModel create() {
		return new SubscribeableModelImpl();
	}

	@Override
	protected List<SubscribeableModel> load() {
		return PersistUtil.getInstance().getAll(SubscribeableModelImpl.class);
	}

}
