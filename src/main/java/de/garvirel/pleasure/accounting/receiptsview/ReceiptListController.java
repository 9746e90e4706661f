/*
 * Opens the receipt list window and ties together the filter bar, the table view and the table
 * model. Loading and filtering run on new threads: loadData fetches a year's receipts into the
 * shared data list and then calls updateModel, which applies the current filter to that list,
 * fills the table model and updates the total. FilterView reports widget changes through
 * applyFilter and year changes through loadData, and the last requested year and last filter are
 * kept for refreshes. The File menu offers refresh, spreadsheet export of the shown rows and
 * closing.
 */
package de.garvirel.pleasure.accounting.receiptsview;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.backend.persistence.AccountingTools;
import de.garvirel.pleasure.backend.query.CustomerQueryList;
import de.garvirel.pleasure.backend.query.customer.SerialNumberQuery;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.editor.global.ReceiptEditor;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.misc.TableModelToExcelConverter;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * <p>Der Hauptcontroller für die Liste der Belege. Verwaltet ein ReceiptTableModel, eine ReceiptListView, sowie
 * eine FilterView. Enthält eine Aktion, um das Fenster zu öffnen.
 */
public class ReceiptListController {
	
	private JFrame frame = new JFrame();
	/**
	 * filterView must be created before view, because the ReceiptListView constructor asks this
	 * controller for the filter panel through getFilterView.
	 */
	private FilterView filterView = new FilterView(this);
	private ReceiptListView view = new ReceiptListView(this);
	
	/**
	 * Replaced as a whole by loadData and otherwise only read; volatile makes the new list visible
	 * to the filtering threads.
	 */
	private volatile List<ReceiptModel> data = new LinkedList<ReceiptModel>();
	private ReceiptTableModel model = new ReceiptTableModel();
	private Log log = LogFactory.getLog(getClass());
	private ReceiptFilter currentFilter = null;

	/**
	 * Each invocation creates a new controller and therefore a new window; the action is enabled
	 * only when the current user's showOpenEntries is true.
	 */
	public static class ShowAction extends AbstractAction {
		public ShowAction() {
			super("Buchungen");
			setEnabled(Application.getUser().showOpenEntries());
		}
		public void actionPerformed(ActionEvent e) {
			new ReceiptListController();
		}
	}
	
	private Integer year;

	public ReceiptListController() {
		// Starting with the filter from the default widget state means the first load already
		// shows filtered rows.
		currentFilter = filterView.getFilter();
		
		JMenuBar menubar = new JMenuBar();
		JMenu fileMenu = new JMenu(Application.getResources().getString("menu.file"));
		menubar.add(fileMenu);
		fileMenu.add(new RefreshAction());
		fileMenu.add(new ExportAction());
		fileMenu.addSeparator();
		fileMenu.add(new CloseAction());
		
		view.setModel(model);
		view.addMouseListener(new EditDoubleClickListener());
		
		frame.setJMenuBar(menubar);
		frame.setContentPane(view.getView());
		frame.setTitle("Buchungen");
		frame.pack();
		AppUtilities.centerWindowOnScreen(frame);
		frame.setVisible(true);
		// Closing the window only hides it, as CloseAction does.
		frame.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		// The current year matches the year box's preselected entry.
		loadData(new GregorianCalendar().get(Calendar.YEAR));
	}

	protected JComponent getFilterView() {
		return filterView.getView();
	}

	public void redrawFrame() {
		frame.pack();
		frame.repaint();
	}

	public void applyFilter(ReceiptFilter filter) {
		currentFilter = filter;
		updateModel();
	}

	/**
	 * Filtered rows are collected in a HashSet, so the order of data is not carried into the table
	 * model; without a filter the full list is passed. The total shown is read back from the model
	 * after it is filled.
	 */
	private void updateModel() {
		Thread t = new Thread() {
			public void run() {
				if (currentFilter == null) {
					model.setData(data);
				} else {
					Collection<ReceiptModel> filtered = new HashSet<ReceiptModel>();
					for (ReceiptModel model : data) {
						if (currentFilter.isValid(model)) {
							filtered.add(model);
						}
					}
					model.setData(filtered);
				}
				view.setTotal(model.getTotal());
			}
		};
		t.start();
	}

	/**
	 * The year is stored before the thread starts, so both the thread and a later refresh read it.
	 * The wait cursor and progress indicator stay until loading ends. Data is replaced by a freshly
	 * filled list, and the current filter is then reapplied.
	 */
	public void loadData(Integer y) {
		year = y;
		frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		view.setProgressVisible(true);
		Thread t = new Thread() {
			public void run() {
				Date start = new Date();
				log.info("started loading: " + year);
				AccountingTools tools = new AccountingTools();
				List<ReceiptModel> loaded = new LinkedList<ReceiptModel>();
				loaded.addAll(tools.getReceipts(year));
				// The list is filled completely before being assigned, so filtering threads never
				// see a partly loaded list.
				data = loaded;
				Date end = new Date();
				long diff = end.getTime() - start.getTime();
				log.info("loading took ms: " + diff);
				frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				view.setProgressVisible(false);
				updateModel();
			}
		};
		t.start();
	}

	/**
	 * Looks up the selected receipt's invoice number with a serial-number query; a single matching
	 * customer is shown in the main frame, together with the procedure for that invoice if it
	 * exists. Receipts without an invoice number do nothing.
	 */
	private class TableDoubleClickListener extends DoubleClickListener {

		public void doubleClicked(MouseEvent e) {
			frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			Thread t = new Thread() {
				public void run() {
					ReceiptModel receipt = model.get(view.getSelectedRow());
					if (receipt != null) {
						String invoiceNumber = receipt.getInvoiceNumber();
						if (invoiceNumber != null) {
							SerialNumberQuery query = new SerialNumberQuery();
							query.setText(invoiceNumber);
							CustomerQueryList ql = new CustomerQueryList();
							ql.add(query);
							CustomerSet customers = ql.perform();
							// Zero matches and several matches both lead to the not-found dialog.
							if (customers.size() == 1) {
								CustomerModel customer = ModelHelper.getCustomer(customers.iterator().
										next());
								if (customer != null) {
									Application.getMainFrame().setModel(customer);
									Application.getMainFrame().show();
									ProcedureModel procedure = customer.getProcedure(invoiceNumber);
									if (procedure != null) {
										Application.getMainFrame().show(procedure);
									}
								}
							} else {
								DialogFactory.showInfoDialog("Fehler", "Diese Rechnungsnummer konnte nicht gefunden werden.");
							}
						}
					}
					frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			};
			t.start();
		}
	}

	private class EditDoubleClickListener extends DoubleClickListener {

		/**
		 * Opens the receipt editor for the selected row on a new thread, with a wait cursor until
		 * the editor has been created.
		 */
		public void doubleClicked(MouseEvent e) {
			frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			Thread t = new Thread() {
				public void run() {
					ReceiptModel receipt = model.get(view.getSelectedRow());
					// A null receipt opens nothing, but the cursor is still reset.
					if (receipt != null) {
						new ReceiptEditor(receipt);
					}
					frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			};
			t.start();
		}
	}

	private class RefreshAction extends AbstractAction {
		public RefreshAction() {
			super(Application.getResources().getString("refresh"));
			putValue(AbstractAction.ACCELERATOR_KEY, 
				KeyStroke.getKeyStroke(KeyEvent.VK_R, AppUtilities.getMenuShortcut()));
		}
		/**
		 * Reloads the year most recently passed to loadData, so a refresh keeps the year chosen in
		 * the filter bar.
		 */
		public void actionPerformed(ActionEvent e) {
			loadData(year);
		}
	}

	private class CloseAction extends AbstractAction {
		public CloseAction() {
			super(Application.getResources().getString("close"));
			putValue(AbstractAction.ACCELERATOR_KEY, 
				KeyStroke.getKeyStroke(KeyEvent.VK_W, AppUtilities.getMenuShortcut()));
		}
		public void actionPerformed(ActionEvent e) {
			frame.setVisible(false);
		}
	}
	
	private class ExportAction extends AbstractAction {
		public ExportAction() {
			super(Application.getResources().getString("export"));
		}
		/**
		 * Exports the table model, meaning only the rows passing the current filter, to a file
		 * chosen in a save dialog that suggests Belege.xls; cancelling writes nothing, and a write
		 * failure shows an error dialog.
		 */
		public void actionPerformed(ActionEvent e) {
			Thread t = new Thread() {
				public void run() {
					File file = FileChooserFactory.showSaveDialog("Belege.xls");
					if (file != null) {
						TableModelToExcelConverter converter = new TableModelToExcelConverter();
						HSSFWorkbook workbook = converter.convert(model);
						try {
							FileOutputStream out = new FileOutputStream(file);
							workbook.write(out);
							out.close();
						} catch (IOException exc) {
							DialogFactory.showIOFileWriteError();
						}
					}
				}
			};
			t.start();
		}
	}

}
