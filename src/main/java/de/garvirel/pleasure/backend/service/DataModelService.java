/*
 * Minimal AbstractService for DataModelDescription records: create returns a new
 * DataModelDescriptionImpl and load fetches every persisted DataModelDescriptionImpl through
 * PersistUtil.
 */
package de.garvirel.pleasure.backend.service;

import de.garvirel.pleasure.backend.model.global.DataModelDescription;
import de.garvirel.pleasure.backend.model.global.impl.DataModelDescriptionImpl;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.List;

public class DataModelService
extends AbstractService<DataModelDescription>
{
	@Override
    public DataModelDescription create()
    {
		return new DataModelDescriptionImpl();
    }

	@Override
    protected List<DataModelDescription> load()
    {
		return PersistUtil.getInstance().getAll(DataModelDescriptionImpl.class);
    }
}
