/*
 * Contract for actions run on procedures. Batch runs call initMultiProcessing, then process for
 * each procedure, then a finishMultiProcessing variant; processSingle handles one procedure, and
 * isApplicable tells whether a procedure qualifies.
 */
package de.garvirel.pleasure.backend.logic.order.postprocess;

import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.persistence.Transaction;

import java.io.File;
import java.util.Date;

public interface ProcedurePostProcessor {

	public String getName();

	public void initMultiProcessing();

	public Transaction process(ProcedureModel procedure, Date submitDate);

	public void finishMultiProcessing();
	
	public void finishMultiProcessing(File destination);

	public void processSingle(ProcedureModel procedure);

	public boolean isApplicable(ProcedureModel procedure);
	
}
