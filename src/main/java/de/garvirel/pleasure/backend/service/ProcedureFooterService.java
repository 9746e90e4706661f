/*
 * Creates unsaved procedure footer models and, as the load override for AbstractService, fetches
 * all stored footers through PersistUtil by their implementation class; the unchecked warning is
 * suppressed because the result is taken as a list of the interface type.
 */
package de.garvirel.pleasure.backend.service;

import de.garvirel.pleasure.backend.model.global.ProcedureFooterModel;
import de.garvirel.pleasure.backend.model.global.impl.ProcedureFooterModelImpl;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.List;

/**
 * The service to access the footer texts of procedures.
 */
public class ProcedureFooterService extends AbstractService<ProcedureFooterModel> {

    @Override
    public ProcedureFooterModel create() {
        return new ProcedureFooterModelImpl();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<ProcedureFooterModel> load() {
        return PersistUtil.getInstance().getAll(ProcedureFooterModelImpl.class);
    }
}
