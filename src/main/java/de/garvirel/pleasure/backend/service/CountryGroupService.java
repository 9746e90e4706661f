/*
 * Serves the cached country groups, loading all stored groups on first use and creating new ones.
 */
package de.garvirel.pleasure.backend.service;

import de.garvirel.pleasure.backend.model.global.CountryGroupModel;
import de.garvirel.pleasure.backend.model.global.impl.CountryGroupModelImpl;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.List;

/**
 * The service to access {@link CountryGroupModel} instances.
 *
 */
public class CountryGroupService extends AbstractService<CountryGroupModel> {

    /* (non-Javadoc)
     * @see de.garvirel.pleasure.backend.service.AbstractService#create()
     */
    public CountryGroupModelImpl create() {
        // The return type narrows to the implementation class, so callers get
        // CountryGroupModelImpl without a cast.
        return new CountryGroupModelImpl();
    }

    /* (non-Javadoc)
     * @see de.garvirel.pleasure.backend.service.AbstractService#load()
     */
    @Override
    @SuppressWarnings("unchecked")
    protected List load() {
        return PersistUtil.getInstance().getAll(CountryGroupModelImpl.class);
    }
}
