package de.garvirel.pleasure.assistent.batchhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.ContactModel;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.BatchHistoryModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.backend.service.BatchHistoryService;
import de.garvirel.pleasure.mainwindow.order.OrderTestSupport;

import java.util.Date;

import org.junit.Test;

/**
 * "Belege und Dokumente löschen" (nach der Rückfrage läuft RollbackRunner) löscht die Briefe
 * und Vorgänge eines Laufs, die Vorgänge mit ihren Positionen, und danach den Lauf.
 */
public class RollbackRunnerTest {

	@Test
	public void rollbackDeletesDocumentsOfTheRunAndTheRun() throws Exception {
		OrderTestSupport.start();
		CustomerModel customer = OrderTestSupport.customer("Rückgängig AG");
		ProcedureModel procedure = OrderTestSupport.procedure(customer, OrderTestSupport.product("Lauf", 10), ProcedureState.INVOICE);
		// wie SerialLetterRunner: Lauf und Briefe in einer Transaktion
		BatchHistoryModel run = ModelHelper.getServices().getBatchHistoryService().create();
		run.setDescription("Serienbrief: Rückgängig");
		ContactModel letter = customer.createContact();
		letter.setType("letter");
		letter.setDate(new Date());
		letter.setSubject("Serienbrief");
		Transaction transaction = new Transaction();
		transaction.add(run);
		transaction.add(letter);
		// Letter and procedure are linked to the run before storing; these links decide what the
		// rollback deletes.
		run.getContacts().add(letter);
		run.getProcedures().add(procedure);
		// A single store writes the run and the letter together.
		assertTrue(transaction.store());

		// die Tabelle des Fensters zeigt die Läufe, wie der Dienst sie aus der Datenbank lädt
		BatchHistoryService service = ModelHelper.getServices().getBatchHistoryService();
		// refresh reloads from the database. waitFor then polls until the run is present, so
		// RollbackRunner gets the loaded instance, not the one built here.
		service.refresh();
		// run() is called directly on the test thread, so the counts below see the finished
		// deletion.
		new RollbackRunner(OrderTestSupport.waitFor(() -> service.getByID(run.getID()))).run();

		assertEquals(0, count("ProcedureModelImpl", procedure.getID()));
		assertEquals(0, count("ContactModelImpl", letter.getID()));
		assertEquals(0, count("BatchHistoryModelImpl", run.getID()));
	}

	private static int count(String entity, Long id) {
		// Counts rows of the entity with this id; 0 means the row is gone.
		return ((Number) PersistUtil.getInstance().query("select count(*) from " + entity + " m where m.id = " + id).get(0)).intValue();
	}
}
