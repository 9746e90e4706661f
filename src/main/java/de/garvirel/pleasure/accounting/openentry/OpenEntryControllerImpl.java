/*
 * Builds and runs a Swing window that lists open accounting entries and offers actions on them.
 * The constructor wires the table model, view, loader, toolbar, menu and table mouse handling.
 * displayGUI shows the frame and starts a load. Loading, saving, export, printing and SEPA work
 * are handed to one single-thread executor, so those jobs run one at a time in the order they were
 * queued; results reach the table through SwingUtilities.invokeLater. Edits from the table
 * (dunning block, dunning level) change the in-memory entry and repaint its row first, then reload
 * the stored receipt by entry ID in the background and save it.
 */
package de.garvirel.pleasure.accounting.openentry;

import de.garvirel.collection.Filter;
import de.garvirel.pleasure.accounting.Accountant;
import de.garvirel.pleasure.accounting.openentry.action.BlockSubscriptions;
import de.garvirel.pleasure.accounting.openentry.action.BookAsPayedRunner;
import de.garvirel.pleasure.accounting.openentry.action.CustomerStatementsPrinter;
import de.garvirel.pleasure.accounting.openentry.action.SEPAXMLExport;
import de.garvirel.pleasure.accounting.openentry.customerbalance.CustomerBalanceExcelCreator;
import de.garvirel.pleasure.accounting.openentry.customerbalance.CustomerBalanceListModel;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.backend.model.global.DunningLevelModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.editor.EditorEvent;
import de.garvirel.pleasure.editor.EditorListener;
import de.garvirel.pleasure.editor.customer.BookAsPayedEditor;
import de.garvirel.pleasure.editor.global.ReceiptEditor;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.pleasure.mainwindow.CustomerLoader;
import de.garvirel.pleasure.util.AbstractTask;
import de.garvirel.pleasure.util.TaskQueue;
import de.garvirel.pleasure.util.pdf.TmpPDFGenerator;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.DateUtilities;
import de.garvirel.util.WJResources;
import de.garvirel.util.misc.TableModelToExcelConverter;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class OpenEntryControllerImpl implements OpenEntryController
{
	private JFrame frame;
	private OpenEntryTableModel model;
	private OpenEntryView view;
	private OpenEntryLoader loader;
	/**
	 * Single worker thread shared by every background job here, so a refresh queued after a save
	 * starts only once that save has returned.
	 */
	private ExecutorService executor;
	
	/**
	 * Runs on the caller's thread; the frame hides on close rather than being disposed, so later
	 * displayGUI calls reuse the same frame, model and executor.
	 */
	protected OpenEntryControllerImpl()
	{
		frame = new JFrame(Application.getResources().getString("account.open.entries"));
		model = new OpenEntryTableModel();
		view = new OpenEntryView(this);
		loader = new OpenEntryLoader();
		
		executor = Executors.newSingleThreadExecutor();
		
		view.setModel(model);
		view.setRunDunningsAction(new RunDunningsAction());
		view.addToolbarAction(new ToggleDunningBlockAction());
		view.setBookAsPayedAction(new BookAsPayedAction());
		view.addTableMouseListener(new TableMouseListener());
		view.build();
		
		JMenuBar menubar = new JMenuBar();
		
		JMenu fileMenu = new JMenu(Application.getResources().getString("menu.file"));
		menubar.add(fileMenu);
		fileMenu.add(new RefreshAction());
		fileMenu.add(new PrintAction());
		fileMenu.add(new PrintCustomerStatementsAction());
		fileMenu.add(new ExportAction());
		fileMenu.addSeparator();
		fileMenu.add(new SEPAXMLExporter());
		fileMenu.add(new BlockSubscriptionsAction());
		fileMenu.addSeparator();
		fileMenu.add(new BookAsPayedMultipleAction());
		fileMenu.addSeparator();
		fileMenu.add(new CloseAction());
		
		frame.setContentPane(view.getView());
		frame.setJMenuBar(menubar);
		frame.pack();
		frame.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
	}
	
	/**
	 * Each call shows, raises and centres the frame, then starts a fresh load, so reopening the
	 * window always reloads the entries.
	 */
	public void displayGUI()
	{
		frame.setVisible(true);
		frame.toFront();
		AppUtilities.centerWindowOnScreen(frame);
		
		populateModel();
	}
	
	/**
	 * The filter is applied on the Swing event thread, so this may be called from any thread; the
	 * change is queued, not done before returning.
	 */
	public void applyFilter(final Filter<OpenEntryModel> filter)
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				model.setFilter(filter);		
			}
		});
	}
	
	/**
	 * The key date also names the Excel export and is passed to the customer statements, so
	 * changing it affects those outputs as well as the reload.
	 */
	public void setKeyDate(Date date)
	{
		loader.setKeyDate(date);
		populateModel();
	}
	
	/**
	 * Clears the table on the calling thread at once so stale rows disappear, then queues
	 * loader.refresh() on the executor and hands the result back to the event thread.
	 */
	private void populateModel()
	{
		view.clearReceipts();
		model.setData(new LinkedList<OpenEntryModel>());
		
		Runnable runnable = new Runnable() {
			public void run()
			{
				view.setProgressVisible(true);
				
				loader.refresh();
				final Collection<OpenEntryModel> data = loader.getOpenEntries();
				
				SwingUtilities.invokeLater(new Runnable() {
					public void run()
					{
						model.setRawData(data);
						// Receipts are cleared a second time once the new data is in place, so
						// receipts added to the view during the load are dropped as well.
						view.clearReceipts();
						view.setProgressVisible(false);
					}
				});
			}
		};
		executor.execute(runnable);
	}
	
	/**
	 * Toggles the dunning block of every selected entry: the in-memory flag flips and the row
	 * repaints at once, and each stored receipt's flag is flipped and saved later on the executor.
	 */
	private class ToggleDunningBlockAction extends AbstractAction
	{
		public ToggleDunningBlockAction()
		{
			putValue(AbstractAction.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/lock-mini.png"));
		}
		
		public void actionPerformed(ActionEvent e)
		{
			// The selected entries are captured now, so the background loop works on the same
			// entries even if the table is reloaded in between.
			final int [] rows = view.getSelectedRows();
			final Collection<OpenEntryModel> entries = new LinkedList<OpenEntryModel>();
			for(int row : rows)
			{
				OpenEntryModel entry = model.getValue(row);
				entries.add(entry);
				entry.getInvoiceModel().setDunningBlock(!entry.hasDunningBlock());
				model.fireTableRowsUpdated(row, row);
			}
			
			Runnable runnable = new Runnable() {
				public void run()
				{
					for(OpenEntryModel entry : entries)
					{
						// The receipt is fetched fresh by entry ID rather than taken from the
						// table entry, and its own stored flag is inverted, not set from the
						// in-memory value.
						AccEntryModel accountEntry = PersistUtil.getInstance().loadEntry(entry.getID());
						ReceiptModel receipt = accountEntry.getReceipt();
						receipt.setDunningBlock(!receipt.hasDunningBlock());
						receipt.save();
					}
				}
			};
			executor.execute(runnable);
		}
	}
	
	private class ExportAction extends AbstractAction
	{
		public ExportAction()
		{
			super(Application.getResources().getString("export"));
		}
		
		/**
		 * Everything, including the save dialog, runs on the executor; a cancelled dialog (null
		 * file) ends the job with nothing written.
		 */
		public void actionPerformed(ActionEvent e)
		{
			Runnable runnable = new Runnable() {

				public void run()
				{
					// For example a key date that formats as 01.02.20 suggests the name "Offene
					// Posten per 01.02.20.xls".
					StringBuffer fileName = new StringBuffer();
					fileName.append("Offene Posten per ");
					fileName.append(DateUtilities.shortFormat(loader.getKeyDate()));
					fileName.append(".xls");
					
					File file = FileChooserFactory.showSaveDialog(fileName.toString());
					if(file != null)
					{
						TableModelToExcelConverter converter = new TableModelToExcelConverter();
						// The workbook gets a sheet converted from the table model and then a
						// customer balance sheet built from the currently filtered rows.
						HSSFWorkbook workbook = converter.convert(model);
						
						CustomerBalanceListModel list = new CustomerBalanceListModel(model.getFilteredData());
						CustomerBalanceExcelCreator creator = new CustomerBalanceExcelCreator(list);
						creator.createSheet(workbook);
						
						try{
							FileOutputStream out = new FileOutputStream(file);
							workbook.write(out);
							out.close();
						} catch (IOException exc) {
							// A write failure shows an error dialog and is not rethrown.
							DialogFactory.showIOFileWriteError();
						}
					}
				}
			};
			executor.execute(runnable);
		}
	}
	
	private class PrintAction extends AbstractAction
	{
		public PrintAction()
		{
			super(Application.getResources().getString("print"));
			putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_P, AppUtilities.getMenuShortcut()));
		}
		
		/**
		 * Builds an XML document from the filtered rows, fetches the XSL for the open-entry list
		 * style and starts a temporary PDF generator with both, all on the executor.
		 */
		public void actionPerformed(ActionEvent e)
		{
			Runnable runnable = new Runnable() {
				public void run()
				{
					OpenEntryXMLModel xml = new OpenEntryXMLModel(model.getFilteredData());
					String xsl = ModelHelper.getServices().getStyleService().getXSL(StyleType.OPEN_ENTRY_LIST);
					
					TmpPDFGenerator generator = new TmpPDFGenerator(xml.asXML(), xsl);
					generator.start();		
				}
			};
			executor.execute(runnable);
		}
	}
	
	private class SEPAXMLExporter extends AbstractAction
	{
		public SEPAXMLExporter()
		{
			super("SEPA-Lastschriften exportieren");
		}
		
		@Override
		public void actionPerformed(ActionEvent event)
		{
			// Only rows passing the current filter are exported; the list is read on the event
			// thread and the export runs on the executor.
			executor.execute(new SEPAXMLExport(model.getFilteredData()));
		}
	}
	
	private class BlockSubscriptionsAction extends AbstractAction
	{
		public BlockSubscriptionsAction()
		{
			super("Abonnemente deaktivieren");
		}
		@Override
		public void actionPerformed(ActionEvent event)
		{
			// Works on the filtered rows, like the SEPA export, and runs on the executor.
			executor.execute(new BlockSubscriptions(model.getFilteredData()));
		}
	}
	
	private class PrintCustomerStatementsAction extends AbstractAction
	{
		public PrintCustomerStatementsAction()
		{
			super(Application.getResources().getString("print.customeraccountstatements"));
			// Binds to shortcut+Shift+P, next to plain shortcut+P for Print.
			putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_P, AppUtilities.getMenuShortcut() + InputEvent.SHIFT_MASK));
		}
		
		public void actionPerformed(ActionEvent e)
		{
			// Passes the filtered rows together with the loader's current key date.
			executor.execute(new CustomerStatementsPrinter(model.getFilteredData(), loader.getKeyDate()));
		}
	}
	
	
	private class BookAsPayedMultipleAction extends AbstractAction
	{
		public BookAsPayedMultipleAction()
		{
			super("Auswahl als bezahlt verbuchen");
		}
		
		public void actionPerformed(ActionEvent e)
		{
			// Uses the view's selected models, not the filtered list, and gives the runner the
			// frame.
			executor.execute(new BookAsPayedRunner(view.getSelectedModels(), frame));
		}
	}
	
	
	private class RefreshAction extends AbstractAction
	{
		public RefreshAction()
		{
			super(Application.getResources().getString("refresh"));
			putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R, AppUtilities.getMenuShortcut()));
		}
		
		public void actionPerformed(ActionEvent e)
		{
			// Bound to shortcut+R; same reload as displayGUI and setKeyDate.
			populateModel();
		}
	}
	
	private class CloseAction extends AbstractAction
	{
		public CloseAction()
		{
			super(Application.getResources().getString("close"));
			putValue(AbstractAction.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_W, AppUtilities.getMenuShortcut()));
		}
		
		public void actionPerformed(ActionEvent e)
		{
			// Bound to shortcut+W; only hides the frame, so the loaded data stays for the next
			// display.
			frame.setVisible(false);
		}
	}
	
	private class RunDunningsAction extends AbstractAction
	{
		public RunDunningsAction()
		{
			super(Application.getResources().getString("account.run.dunnings"));
			setEnabled(false);
		}
		
		/**
		 * Only selected rows count, skipping row -1 and null entries, and only balances below
		 * -0.99 are kept: a balance of -0.50 is skipped, -1.00 is included. A HashSet removes
		 * duplicates. The assistant opens even if nothing qualifies, but not when the view returns
		 * no selection array.
		 */
		public void actionPerformed(ActionEvent e)
		{
			Collection<OpenEntryModel> openEntryModels = new HashSet<OpenEntryModel>();
			int [] rows = view.getSelectedRows();
			
			if(rows != null)
			{
				for(int row : rows)
				{
					if(row > -1)
					{
						OpenEntryModel entry = model.getValue(row);
						if(entry != null)
						{
							if(entry.getBalance() < -0.99D) // Erst wenn die Forderung auch noch mind. 1 Euro ist.
							{
								openEntryModels.add(entry);
							}
						}
					}
				}
				
				DunningAssistent assistent = new DunningAssistent(openEntryModels);
				assistent.show();
			}
		}
	}
	
	
	private class BookAsPayedAction extends AbstractAction
	{
		public BookAsPayedAction()
		{
			super(Application.getResources().getString("account.bookpayed"));
			setEnabled(false);
		}
		
		public void actionPerformed(ActionEvent e)
		{
			// Each valid selected row becomes one EditRunnable in a fresh TaskQueue, so every
			// entry gets its own book-as-paid editor.
			int [] rows = view.getSelectedRows();
			
			if(rows != null)
			{
				TaskQueue queue = new TaskQueue();
				
				for(int row : rows)
				{
					if(row > -1)
					{
						OpenEntryModel entry = model.getValue(row);
						if(entry != null)
						{
							queue.add(new EditRunnable(entry));
						}
					}
				}
			}
		}
	}
	
	/**
	 * Opens a book-as-paid editor for one entry with a default receipt from Accountant; a save
	 * adds the receipt to the view's receipt list, and finishing the editor reports the task
	 * finished to its queue.
	 */
	private class EditRunnable extends AbstractTask
	{
		/**
		 * Shadows the controller's table model field, so inside this class model means the entry,
		 * not the table.
		 */
		private OpenEntryModel model;
		
		public EditRunnable(OpenEntryModel m)
		{
			model = m;
		}
		
		protected void run()
		{
			Accountant accountant = new Accountant();
			final ReceiptModel receipt = accountant.createDefaultBookAsPayedReceipt(model);
			BookAsPayedEditor editor = new BookAsPayedEditor(receipt);
			editor.setListener(new BookAsPayedEditor.SaveListener() {
				public void modelSaved()
				{
					view.addReceipt(receipt);
				}				
			});
			editor.addListener(new EditorListener() {
				public void editingFinished(EditorEvent event)
				{
					fireTaskFinished();
				}
			});
		}
	}
	
	/**
	 * Press and release both go to handleMouseEvent because Swing reports the popup trigger on
	 * press on some platforms and on release on others.
	 */
	private class TableMouseListener extends MouseAdapter
	{
		public void mousePressed(MouseEvent e)
		{
			handleMouseEvent(e);
		}
		
		public void mouseReleased(MouseEvent e)
		{
			handleMouseEvent(e);
		}
		
		private OpenEntryModel getModelFor(MouseEvent e)
		{
			// rowAtPoint gives -1 outside any row, which becomes null here so callers can skip the
			// event.
			int row = view.rowAtPoint(e.getPoint());
			if(row == -1)
			{
				return null;
			}
			else
			{
				return model.getValue(row);	
			}
		}
		
		public void mouseClicked(MouseEvent e)
		{
			// A double-click loads the stored receipt on the executor and opens a receipt editor;
			// when editing finishes, the row recorded at click time is repainted.
			if(e.getClickCount() == 2)
			{
				final int row = view.rowAtPoint(e.getPoint());
				final OpenEntryModel entry = getModelFor(e);
				if(entry == null)
				{
					return;
				}
				
				Runnable runnable = new Runnable() {
					public void run()
					{
						AccEntryModel accountEntry = PersistUtil.getInstance().loadEntry(entry.getID());
						ReceiptModel receipt = accountEntry.getReceipt();
						
						ReceiptEditor editor = new ReceiptEditor(receipt);
						editor.addListener(new EditorListener() {
							public void editingFinished(EditorEvent event)
							{
								model.fireTableRowsUpdated(row, row);
							}
						});
					}
				};
				executor.execute(runnable);
			}
		}
		
		private void handleMouseEvent(MouseEvent e)
		{
			int row = view.rowAtPoint(e.getPoint());
			final OpenEntryModel entry = getModelFor(e);
			
			// The menu offers Show Customer, a no-level item (null level) and one item per dunning
			// level of the entry's ressort's corporation; the levels are queried on the event
			// thread each time.
			if(entry != null && e.isPopupTrigger())
			{
				Collection<DunningLevelModel> levels = ModelHelper.getServices().getDunningLevelService().getAll(entry.getRessort().getCorporation());
				
				JPopupMenu menu = new JPopupMenu();
				menu.add(new ShowCustomerAction(entry));
				menu.addSeparator();
				menu.add(new UpdateDunningLevelAction(row, entry, null));
				for(DunningLevelModel level : levels)
				{
					menu.add(new UpdateDunningLevelAction(row, entry, level));
				}
				menu.show(view.getTableComponent(), e.getX(), e.getY());
			}
		}
	}
	
	private class ShowCustomerAction extends AbstractAction
	{
		private OpenEntryModel entry;
		
		public ShowCustomerAction(OpenEntryModel entry)
		{
			super("Kunde zeigen");
			this.entry = entry;
		}

		public void actionPerformed(ActionEvent e)
		{
			// The CustomerLoader constructor does the work; no reference is kept.
			new CustomerLoader(entry.getCustomerID());
		}
	}
	
	/**
	 * One menu item that sets a fixed dunning level on one entry; a null level clears it and is
	 * labelled as having no level.
	 */
	private class UpdateDunningLevelAction extends AbstractAction
	{
		private OpenEntryModel entry;
		private DunningLevelModel level;
		private int row;
		
		public UpdateDunningLevelAction(int row, OpenEntryModel entry, DunningLevelModel level)
		{
			this.row = row;
			this.entry = entry;
			this.level = level;
			
			if(level == null)
			{
				putValue(AbstractAction.NAME, "ohne Mahnstufe");
			}
			else
			{
				putValue(AbstractAction.NAME, "Mahnstufe " + level.getLevel());
			}
		}

		public void actionPerformed(ActionEvent e)
		{
			// The in-memory level is set and the row repainted on the event thread; the stored
			// receipt is then reloaded by entry ID and saved with the same level on the executor.
			entry.getInvoiceModel().setDunningLevel(level);
			model.fireTableRowsUpdated(row, row);
			
			Runnable runnable = new Runnable() {
				public void run()
				{
					AccEntryModel accountEntry = PersistUtil.getInstance().loadEntry(entry.getID());
					ReceiptModel receipt = accountEntry.getReceipt();
					receipt.setDunningLevel(level);
					receipt.save();
				}
			};
			executor.execute(runnable);
		}
	}
}
