/*
 * Serves the cached corporations, loaded from persistence on first use, and picks the one to use
 * by default.
 */
package de.garvirel.pleasure.backend.service;

import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.impl.CorporationModelImpl;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.List;

/**
 * The service to access corporations.
 *
 */
public class CorporationService extends AbstractService<CorporationModel> {

    /**
     * the default constructor.
     */
    public CorporationService() {}

    /* (non-Javadoc)
     * @see de.garvirel.pleasure.backend.service.AbstractService#create()
     */
    public CorporationModel create() {
        return new CorporationModelImpl();
    }

    /**
     * @return the default company
     */
    public CorporationModel getDefaultCorporation() {
        // If none is flagged default, this falls back to the first corporation in case-insensitive
        // toString order, and it returns null only for an empty list; if two are flagged, the
        // first in that order wins.
        List<CorporationModel> list = getAll();
        for (CorporationModel model : list) {
            if (model.isDefault()) {
                return model;
            }
        }
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List load() {
        return PersistUtil.getInstance().getAll(CorporationModelImpl.class);
    }
}
