/*
 * Creates ressorts and answers two questions over the cached list from AbstractService: which
 * ressort is the default, and which belong to a corporation.
 */
package de.garvirel.pleasure.backend.service;

import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.global.impl.RessortModelImpl;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * The service to access ressorts.
 */
public class RessortService extends AbstractService<RessortModel> {

    @Override
    public RessortModel create() {
        return new RessortModelImpl();
    }

    /**
     * @return the ressort marked as default, else the first one, or null without ressorts
     */
    public RessortModel getDefaultRessort() {
        List<RessortModel> list = getAll();
        // The first ressort flagged as default wins. Of three unflagged ressorts the first in the
        // list is returned, and with no ressorts the result is null.
        for (RessortModel model : list) {
            if (model.isDefault()) {
                return model;
            }
        }
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * @return the ressorts of the corporation
     */
    public List<RessortModel> getByCorporation(CorporationModel corporation) {
        List<RessortModel> out = new LinkedList<RessortModel>();
        for (RessortModel model : getAll()) {
            // corporation is dereferenced, so it must be non-null; ressorts without a corporation
            // never match.
            if (corporation.equals(model.getCorporation())) {
                out.add(model);
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<RessortModel> load() {
        return PersistUtil.getInstance().getAll(RessortModelImpl.class);
    }
}
