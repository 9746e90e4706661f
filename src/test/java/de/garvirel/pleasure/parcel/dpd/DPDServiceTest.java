/*
 * Tests parcel handling for the DPD service in four cases: ordering through a local HTTP server,
 * saving a parcel number edited by hand in ParcelEditor, showing an unreachable API in the error
 * log window, and deleting the parcel that was selected when delete was triggered. The service
 * tests set the dpd.url system property before creating DPDService and clear it in a finally
 * block. The parcels are saved for customer 1 with today's shipping date, so loading today's date
 * range from the parcel service finds them again.
 */
package de.garvirel.pleasure.parcel.dpd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.garvirel.pleasure.StandInServer;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.ParcelModel;
import de.garvirel.pleasure.backend.model.global.impl.ParcelModelImpl;
import de.garvirel.pleasure.backend.persistence.DatabaseTestSupport;
import de.garvirel.pleasure.editor.global.ParcelEditor;
import de.garvirel.pleasure.mainwindow.MainWindowTestSupport;
import de.garvirel.pleasure.mainwindow.order.OrderTestSupport;
import de.garvirel.pleasure.parcel.ParcelController;
import de.garvirel.pleasure.parcel.ParcelTableModel;
import de.garvirel.pleasure.parcel.ParcelTableView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Paketversand über die DPD-API (setOrder, ParcelLifeCycle) gegen den Stand-in: das gespeicherte
 * Paket bekommt Status und Paketnummer, deren Verlauf sich danach abfragen lässt.
 */
public class DPDServiceTest {

	/**
	 * After setOrder the parcel must be SUBMITTED with a 14-digit number. getStatus then prints
	 * the parcel's history to System.out, and that output is captured so the first life-cycle
	 * entry can be checked.
	 */
	@Test
	public void orderGivesParcelNumberWithLifeCycle() throws Exception {
		DatabaseTestSupport.start();
		ParcelModelImpl parcel = new ParcelModelImpl();
		parcel.setCustomerID(1L);
		parcel.setService("DPD");
		parcel.setStatus(ParcelModel.NEW);
		parcel.setShippingDate(new Date());
		parcel.setName("Erika Muster");
		parcel.setStreet("Hauptstrasse");
		parcel.setHouseNo("1");
		parcel.setZip("10115");
		parcel.setCity("Berlin");
		parcel.setCountry(ModelHelper.getServices().getCountryService().getByISOCode("DE"));
		parcel.setContent("Buecher");
		parcel.setWeight(1.5);
		assertTrue(parcel.save());
		// The original stream is kept so the finally block can restore it even if a call or an
		// assertion fails.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		try (StandInServer server = new StandInServer("DPD")) {
			System.setProperty("dpd.url", server.url("/api/v1"));
			DPDService service = new DPDService();
			service.setOrder(Collections.<ParcelModel> singletonList(parcel));
			assertEquals(ParcelModel.SUBMITTED, parcel.getStatus());
			// The number itself is the failure message, so a mismatch shows the value that came
			// back.
			assertTrue(parcel.getNumber(), parcel.getNumber().matches("\\d{14}"));
			// Output is captured only around getStatus, with autoflush and UTF-8, so the umlaut in
			// the expected text compares correctly.
			System.setOut(new PrintStream(printed, true, "UTF-8"));
			service.getStatus(parcel.getNumber());
		} finally {
			System.setOut(out);
			// Clearing the property stops later tests from reaching this server's URL.
			System.clearProperty("dpd.url");
		}
		assertTrue(printed.toString("UTF-8").contains("1 Auftragsdaten übermittelt"));
	}

	/** Paketliste ▸ Sendung bearbeiten (ParcelEditor): die von Hand geänderte Paketnummer wird gespeichert. */
	@Test
	public void editedParcelNumberIsSaved() throws Exception {
		// The parcel starts as SUBMITTED with a known 14-digit number, which the editor then
		// replaces.
		MainWindowTestSupport.start();
		ParcelModelImpl parcel = new ParcelModelImpl();
		parcel.setCustomerID(1L);
		parcel.setService("DPD");
		parcel.setStatus(ParcelModel.SUBMITTED);
		parcel.setShippingDate(new Date());
		parcel.setName("Erika Muster");
		parcel.setCity("Berlin");
		parcel.setWeight(1.5);
		parcel.setNumber("01234567890123");
		assertTrue(parcel.save());
		ParcelEditor[] editor = new ParcelEditor[1];
		// The editor is built on the event thread, and its frame is read back on the test thread.
		SwingUtilities.invokeAndWait(() -> editor[0] = new ParcelEditor(parcel));
		JFrame frame = editor[0].getFrame();
		Object panel = OrderTestSupport.field(editor[0], "view");
		SwingUtilities.invokeAndWait(() -> {
			try {
				((JTextField) OrderTestSupport.field(panel, "numberField")).setText("09876543210987");
			} catch (Exception exc) {
				// Checked exceptions from the field lookup are wrapped because a Runnable cannot
				// throw them.
				throw new IllegalStateException(exc);
			}
		});
		OrderTestSupport.click(frame, "Speichern");
		// The test treats a frame that is no longer displayable as the sign that saving has
		// finished. Only then does it reload the parcel.
		MainWindowTestSupport.waitFor(() -> !frame.isDisplayable());
		ParcelModel saved = null;
		// Loads today's parcels and keeps the one with the same ID, whose number must now be the
		// value typed in.
		for (ParcelModel p : ModelHelper.getServices().getParcelService().load(new Date(), new Date())) {
			if (parcel.getID().equals(p.getID())) {
				saved = p;
			}
		}
		assertEquals("09876543210987", saved.getNumber());
	}

	/** Senden, während die DPD-API nicht erreichbar ist: der Fehler erscheint im Protokollfenster. */
	@Test
	public void unreachableApiIsShownInErrorLog() throws Exception {
		DatabaseTestSupport.start();
		ParcelModel parcel = parcel("Erika Muster");
		parcel.setCountry(ModelHelper.getServices().getCountryService().getByISOCode("DE"));
		// Binding to port 0 lets the operating system pick a free port. Closing the socket right
		// away leaves that port with nothing listening, so the connection is refused.
		int port;
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		System.setProperty("dpd.url", "http://127.0.0.1:" + port + "/api/v1");
		DPDService service = new DPDService();
		try {
			service.setOrder(Collections.singletonList(parcel));
		} finally {
			System.clearProperty("dpd.url");
		}
		// Reads the frame held by the service's errorLog object, which must be visible after the
		// failed send.
		assertTrue(((JFrame) OrderTestSupport.field(OrderTestSupport.field(service, "errorLog"), "frame")).isVisible());
	}

	/**
	 * Paketliste ▸ Löschen: gelöscht wird das beim Klick gewählte Paket, auch wenn die Auswahl sich
	 * ändert, bevor der Hintergrund-Auftrag läuft.
	 */
	@Test
	public void deleteRemovesParcelSelectedAtClick() throws Exception {
		// Both parcels must be shown in the controller's table before anything is selected.
		MainWindowTestSupport.start();
		ParcelModel first = parcel("Erika Muster");
		ParcelModel second = parcel("Max Muster");
		ParcelController[] controller = new ParcelController[1];
		SwingUtilities.invokeAndWait(() -> controller[0] = new ParcelController());
		JTable table = ((ParcelTableView) OrderTestSupport.field(controller[0], "view")).getTable();
		MainWindowTestSupport.waitFor(() -> row(table, first) > -1 && row(table, second) > -1);
		ExecutorService executor = (ExecutorService) OrderTestSupport.field(controller[0], "executor");
		CountDownLatch busy = new CountDownLatch(1);
		// A task blocked on the latch is put on the controller's executor first, so the delete job
		// queued behind it cannot run until the selection has moved.
		executor.execute(() -> {
			try {
				busy.await();
			} catch (InterruptedException exc) {
				Thread.currentThread().interrupt();
			}
		});
		SwingUtilities.invokeAndWait(() -> {
			try {
				table.setRowSelectionInterval(row(table, first), row(table, first));
				// Runs the action named Löschen from the workButton's actions with a null event
				// while the first parcel is selected.
				for (Action action : (Collection<Action>) OrderTestSupport.field(OrderTestSupport.field(controller[0], "workButton"), "actions")) {
					if ("Löschen".equals(action.getValue(Action.NAME))) {
						action.actionPerformed(null);
					}
				}
				// The selection moves to the second parcel before the delete job runs. If the job
				// read the selection at run time, it would delete the wrong parcel and the
				// assertions would fail.
				table.setRowSelectionInterval(row(table, second), row(table, second));
			} catch (Exception exc) {
				throw new IllegalStateException(exc);
			}
		});
		// Releases the blocking task. The empty task is then awaited with get(), which returns
		// once the tasks queued before it have run, provided the executor runs them in order.
		busy.countDown();
		executor.submit(() -> { }).get();
		Set<Long> ids = new HashSet<Long>();
		for (ParcelModel p : ModelHelper.getServices().getParcelService().load(new Date(), new Date())) {
			ids.add(p.getID());
		}
		assertFalse(ids.contains(first.getID()));
		assertTrue(ids.contains(second.getID()));
	}

	/**
	 * Saves a minimal DPD parcel with status NEW for customer 1 shipping today, and fails the test
	 * if save returns false.
	 */
	private static ParcelModel parcel(String name) {
		ParcelModelImpl parcel = new ParcelModelImpl();
		parcel.setCustomerID(1L);
		parcel.setService("DPD");
		parcel.setStatus(ParcelModel.NEW);
		parcel.setShippingDate(new Date());
		parcel.setName(name);
		parcel.setCity("Berlin");
		parcel.setWeight(1.5);
		assertTrue(parcel.save());
		return parcel;
	}

	/**
	 * Returns the first row index of the table model whose parcel has the same ID, or -1 if there
	 * is none.
	 */
	private static int row(JTable table, ParcelModel parcel) {
		ParcelTableModel model = (ParcelTableModel) table.getModel();
		for (int i = 0; i < model.getRowCount(); i++) {
			if (parcel.getID().equals(model.getValue(i).getID())) {
				return i;
			}
		}
		return -1;
	}
}
