package de.garvirel.pleasure.mainwindow;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.gui.dialog.ConfirmDialog;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.LockedCustomerConfirmDialog;

import javax.swing.SwingUtilities;

import java.awt.Cursor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Oeffnet einen Kunden im Hauptfenster. Geladen wird auf einem gemeinsamen Hintergrund-Thread,
 * nacheinander in der Reihenfolge der Anfragen; optional wird danach ein Vorgang angezeigt.
 */
public class CustomerLoader {

	/**
	 * A single thread, so loads run one at a time in the order they were requested.
	 */
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();
	private static final Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
	private static final Cursor waitingCursor = new Cursor(Cursor.WAIT_CURSOR);

	private Long customerID;
	private Long procedureID;
	/**
	 * The addToHistory constructor leaves procedureID null, so no procedure is shown.
	 */
	private boolean addToHistory = true;

	public CustomerLoader(Long customerID) {
		this(customerID, null);
	}

	public CustomerLoader(Long customerID, Long procedureID) {
		this.customerID = customerID;
		this.procedureID = procedureID;
		start();
	}

	/**
	 * Mit addToHistory false ohne Eintrag in den Verlauf, z.B. beim Blaettern im Verlauf.
	 */
	public CustomerLoader(Long customerID, boolean addToHistory) {
		this.customerID = customerID;
		this.addToHistory = addToHistory;
		start();
	}

	/**
	 * Ein gesperrter (inaktiver) Kunde wird nur nach Bestaetigung geladen, ein Kunde, der nicht im
	 * Cache ist, ohne Rueckfrage.
	 */
	private void start() {
		// A null ID does nothing.
		if (customerID != null) {
			MiniCustomerModel customer = ModelHelper.getCustomerCache().get(customerID);
			if (customer != null && !customer.isActive()) {
				ConfirmDialog dialog = new LockedCustomerConfirmDialog();
				dialog.show();
				if (dialog.getOption() != ConfirmDialog.OK_OPTION) {
					return;
				}
			}
			// Each loader queues its own runner, which reads this loader's fields.
			executor.execute(new CustomerLoaderRunner());
		}
	}

	private class CustomerLoaderRunner implements Runnable {

		public void run() {
			final MainFrame frame = Application.getMainFrame();
			// The cursor and window changes go through the event thread. The load itself runs on
			// the background thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					frame.getFrame().toFront();
					frame.getFrame().setCursor(waitingCursor);
				}
			});
			// Null means the customer could not be loaded.
			final CustomerModel m = PersistUtil.getInstance().loadCustomer(customerID, frame.archiveFilterActive());
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					frame.getFrame().setCursor(defaultCursor);
					if (m == null) {
						DialogFactory.showUnableToLoadCustomerDialog(customerID);
					} else {
						frame.setModel(m, addToHistory);
						// setModel verweigert den Wechsel, solange Editoren ungesicherte Aenderungen haben
						if (procedureID != null && frame.getCurrentModel() == m) {
							ProcedureModel procedure = m.getProcedure(procedureID);
							// An unknown procedure ID shows only the customer.
							if (procedure != null) {
								frame.show(procedure);
							}
						}
					}
				}
			});
		}
	}
}
