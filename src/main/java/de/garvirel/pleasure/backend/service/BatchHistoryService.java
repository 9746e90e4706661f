/*
 * Serves the cached batch histories and keeps them current: the constructor registers a persist
 * listener, and load reads all stored histories.
 */
package de.garvirel.pleasure.backend.service;

import de.garvirel.pleasure.backend.model.global.BatchHistoryModel;
import de.garvirel.pleasure.backend.model.global.impl.BatchHistoryModelImpl;
import de.garvirel.pleasure.backend.persistence.PersistListener;
import de.garvirel.pleasure.backend.persistence.PersistUtil;

import java.util.List;

/**
 * The service for accessing the list of
 * all batch histories.
 *
 */
public class BatchHistoryService extends AbstractService<BatchHistoryModel> {

    /**
     * The default constructor.
     */
	public BatchHistoryService() {
        // Each flush of a batch history makes refresh reload the whole list and notify model
        // listeners, so views see the saved state without calling refresh themselves.
        PersistUtil.getInstance().getEventHandler().addListener(BatchHistoryModelImpl.class, new PersistListener() {
            public void onFlush() {
                BatchHistoryService.this.refresh();
            }
        });
	}

    /* (non-Javadoc)
     * @see de.garvirel.pleasure.backend.service.AbstractService#create()
     */
    public BatchHistoryModel create() {
        return new BatchHistoryModelImpl();
    }


    @SuppressWarnings("unchecked")
    protected List load() {
        return PersistUtil.getInstance().getAll(BatchHistoryModelImpl.class);
    }
}
