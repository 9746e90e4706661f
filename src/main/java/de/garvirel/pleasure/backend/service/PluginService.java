/*
 * Creates unsaved plugin models and, as the load override for AbstractService, fetches every
 * stored plugin by its implementation class; the result is used as a list of the PluginModel
 * interface.
 */
package de.garvirel.pleasure.backend.service;

import de.garvirel.pleasure.backend.model.global.PluginModel;
import de.garvirel.pleasure.backend.model.global.impl.PluginModelImpl;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.List;

/**
 * The service to access the registered plugins.
 */
public class PluginService extends AbstractService<PluginModel> {

    @Override
    public PluginModel create() {
        return new PluginModelImpl();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<PluginModel> load() {
        return PersistUtil.getInstance().getAll(PluginModelImpl.class);
    }
}
