/*
 * Adds a parcel-shipment action to the post-processor list. processSingle hands each procedure to
 * a ParcelCreator on one background thread, so requests run one at a time in submission order. The
 * batch methods do nothing.
 */
package de.garvirel.pleasure.backend.logic.order.postprocess;

import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.parcel.ParcelCreator;

import java.io.File;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ParcelPostprocessor implements ProcedurePostProcessor {
	
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	@Override
	public String getName() {
		return "DPD-Sendung anlegen";
	}

	@Override
	public void initMultiProcessing() {
	}

	@Override
	public Transaction process(ProcedureModel procedure, Date submitDate) {
		// Batch processing creates nothing and returns null instead of a transaction.
		return null;
	}

	@Override
	public void finishMultiProcessing() {
	}

	@Override
	public void finishMultiProcessing(File destination) {
	}

	@Override
	public void processSingle(ProcedureModel procedure) {
		executor.execute(new ParcelCreator(procedure));
	}

	@Override
	public boolean isApplicable(ProcedureModel procedure) {
		return true;
	}

}
