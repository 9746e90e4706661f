package de.garvirel.pleasure.backend.service;

import de.garvirel.pleasure.backend.model.global.SequenceModel;
import de.garvirel.pleasure.backend.model.global.impl.SequenceModelImpl;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.List;

/**
 * The service to access number sequences.
 */
public class SequenceService extends AbstractService<SequenceModel> {

    @Override
    public SequenceModel create() {
        return new SequenceModelImpl();
    }

    /**
     * The suppression covers returning the list from getAll as SequenceModel elements.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected List<SequenceModel> load() {
        // Reads all stored sequences, unfiltered and unsorted.
        return PersistUtil.getInstance().getAll(SequenceModelImpl.class);
    }
}
