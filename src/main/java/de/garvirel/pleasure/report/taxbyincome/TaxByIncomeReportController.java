/*
 * Builds a tax report that splits paid, fully settled invoices into net and VAT amounts per tax
 * rate, and shows it in a Swing frame with print and spreadsheet export. A menu action creates one
 * shared controller on first use and shows its frame. refreshTableContent hands the filter to a
 * single-thread executor. Its runnable loads closed debitor entries and sums bank-side payments
 * per invoice. It then splits each invoice's position totals by rate and pushes the rows, payment
 * sums and rounding difference into the table model. Print and export run on the same executor, so
 * they wait behind any running refresh.
 */
package de.garvirel.pleasure.report.taxbyincome;

import de.garvirel.pleasure.accounting.Accountant;
import de.garvirel.pleasure.accounting.openentry.OpenEntryLoader;
import de.garvirel.pleasure.accounting.openentry.OpenEntryModel;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.TemporaryFile;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.backend.model.global.BankModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.misc.DebitorEntryModel;
import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.pleasure.backend.persistence.AccountingTools;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.pleasure.stats.PositionReportFilterModel;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.DateUtilities;
import de.garvirel.util.XMLUtilities;
import de.garvirel.util.fop.FOPTransformer;
import de.garvirel.util.math.Round;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.KeyStroke;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFPrintSetup;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

public class TaxByIncomeReportController {
	
	
	/**
	 * Created lazily by ShowAction and then reused, so repeated menu clicks show the same frame
	 * and table model.
	 */
	private static TaxByIncomeReportController instance;
	public static class ShowAction extends AbstractAction {

		public ShowAction() {
			super("Steuern (Vereinnahmt)");
		}

		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			// Created on the first click only; later clicks reuse this instance.
			if(TaxByIncomeReportController.instance == null)
				TaxByIncomeReportController.instance = new TaxByIncomeReportController();
			
			TaxByIncomeReportController.instance.show();
		}
	}


	
	private Log log = LogFactory.getLog(getClass());
	private JFrame frame;
	private ReportView view;
	private TableModel tableModel;
	/**
	 * Single worker thread: refresh, print and export tasks run one at a time in submission order,
	 * so a print never overlaps a refresh.
	 */
	private ExecutorService executor;
	

	public TaxByIncomeReportController() {
		this.frame = new JFrame("Steuerabrechnung nach Zahlungseingängen");
		this.tableModel = new TableModel();
		this.view = new ReportView(this);
		this.executor = Executors.newSingleThreadExecutor();
		
		
		JMenuBar menubar = new JMenuBar();
		JMenu fileMenu = new JMenu(Application.getResources().getString("menu.file"));
		menubar.add(fileMenu);
		fileMenu.add(new PrintMenuAction());
		fileMenu.add(new ExportAction());
		fileMenu.addSeparator();
		fileMenu.add(new CloseAction());
		

		this.view.setModel(tableModel);
		this.frame.setJMenuBar(menubar);
		this.frame.setContentPane(view.getView());
		this.frame.pack();
		AppUtilities.centerWindowOnScreen(frame);
	}

	public void show() {
		this.frame.setVisible(true);
	}
	
	/**
	 * Returns at once; the work runs on the executor thread. Any argument may be null, meaning no
	 * restriction on that field.
	 */
	public void refreshTableContent(CorporationModel corporation, RessortModel ressort, Date startDate, Date endDate) {
		this.executor.execute(new RefreshRunnable(corporation, ressort, startDate, endDate));
	}
	

	private class RefreshRunnable implements Runnable {
		private CorporationModel corporation;
		private RessortModel ressort;
		private Date startDate;
		private Date endDate;
		
		private RefreshRunnable(CorporationModel corporation, RessortModel ressort, Date startDate, Date endDate) {
			this.corporation = corporation;
			this.ressort = ressort;
			this.startDate = startDate;
			this.endDate = endDate;
		}

		@Override
		public void run() {
			
			// Shown here and hidden at the end of run, after the new rows have been handed to the
			// table model.
			view.setProgressVisible(true);
			
			AccountingTools tools = new AccountingTools();
			
			
			/**
			 * um die offenen zu finden, brauche ich:
			 *   - alle buchungen mit rechnungsnummer, 
			 *   - deren bilanz nicht null sind
			 *   
			 * erster schritt:
			 *   eintrittstermin besorgen (endDate)
			 *   öffnen lassen (rechnungsnummern)
			 * zweter schritt:
			 *   DebitorEntries laden (natürlich mit der rechnungsnummer),
			 *   sum bilden,
			 *   speichern...
			 *   
			 * */
			
			
			OpenEntryLoader opLoader = new OpenEntryLoader();
			// With an end date, invoices still open at that date count as open; without one, the
			// loader keeps its own key date.
			if(endDate != null) opLoader.setKeyDate(endDate);
			Collection<OpenEntryModel> openEntries = opLoader.getOpenEntries();
			Collection<String> openEntryInvoices = new HashSet<>();
			// A set, so an invoice that appears in several open items is listed once.
			for(OpenEntryModel op : openEntries) openEntryInvoices.add(op.getInvoiceNumber());
			
			// siehe OpenEntryLoader
			List<DebitorEntryModel> entries = new LinkedList<>();
			Session session = PersistUtil.getInstance().getConnector().openSession();
			try {	
				Criteria criteria = session.createCriteria(DebitorEntryModel.class);
				
				// Excludes every invoice still open at the key date, so only balanced invoices
				// contribute.
				criteria.add(Restrictions.not(Restrictions.in("invoiceNumber", openEntryInvoices)));
				criteria.add(Restrictions.in("groupName", new String[] { "ZE", "ZA" }));
				if(startDate != null) criteria.add(Restrictions.ge("date", startDate));
				if(endDate != null) criteria.add(Restrictions.le("date", endDate));
				if(ressort != null) criteria.add(Restrictions.eq("ressort", ressort));
				// Ressort and corporation narrow the result independently; if both are given, the
				// ressort must also belong to that corporation.
				if(corporation != null) criteria.add(Restrictions.in("ressort", ModelHelper.getServices().getRessortService().getByCorporation(corporation)));	
				List<DebitorEntryModel> l = criteria.list();
				if(l != null) entries.addAll(l);
				
			}
			catch(Exception exc) {
				// On a query error the run still continues with whatever entries were added,
				// normally none, and so publishes an empty table.
				log.fatal("error retrieving", exc);
			}
			finally {
				session.close();
			}			
			
			
			
			// Accounting accounts of all banks; a receipt entry booked to one of these counts as a
			// payment.
			Collection<Integer> bankAccounts = new HashSet<>();
			for(BankModel bank : ModelHelper.getServices().getBankService().getAll())
				if(bank.getAccountingAccount() != null)
					bankAccounts.add(bank.getAccountingAccount());
	
			double paymentInSum = 0;
			double paymentOutSum = 0;

			/**
			 * Summe der Zahlungsrelevanten Einnahmen einmal anhand der
			 * Zahlungen, zum anderen direkt anhand der Rechnungsummen
			 */ 
			Accountant accountant = new Accountant();
			HashMap<Long, ReceiptModel> receiptCache = new HashMap<>();
			PositionReportFilterModel filter = new PositionReportFilterModel();
			// First pass: collect invoice numbers for the position filter, load each receipt once
			// into receiptCache, and add bank-side counter entries to the in and out sums.
			for(DebitorEntryModel debitorEntry : entries) {
				filter.getMatchingSerialNos().add(debitorEntry.getInvoiceNumber());
				
				// kommt nun eine weitere bilanzierung...
				ReceiptModel receipt = accountant.getReceipt(debitorEntry.getReceiptID());
				receiptCache.put(receipt.getID(), receipt);
				for(AccEntryModel entry : receipt.getEntries()) {
					// Only entries on the opposite side of the debitor entry are its counter
					// booking. For example, a credit debitor entry balanced by a 119.00 debit on a
					// bank account adds 119.00 to paymentInSum.
					if(entry.isDebit() != debitorEntry.isDebit()) {
						if(bankAccounts.contains(entry.getAccount())) {
							log.info("debitor entry vs. payment: " + debitorEntry.getAmount() + " <=> " + entry.getAmount());
							
							// nicht überrascht sein, wenn geringe abweichungen
							// zwischen paymentin/out und dem rechnungssumme 
							// sind, dies ist keine genaue methode!
							if(debitorEntry.isDebit())
								paymentOutSum += entry.getAmount();
							else
								paymentInSum += entry.getAmount();
						}
					}
				}
			}
			
			double totalDiff = 0;
			List<ReportModel> incomeReports = new LinkedList<>();
			// Positions of all matched invoices, fetched once and scanned again for each invoice
			// below.
			Collection<PositionReportModel> positionReports = tools.findReports(filter);
			
			// Keyed by invoice number, so several payment entries on one invoice merge into one
			// sum.
			HashMap<String, IncomeSumModel> incomeMap = new HashMap<>();

			for(DebitorEntryModel debitorEntry : entries) {
				
				IncomeSumModel sum = incomeMap.get(debitorEntry.getInvoiceNumber());
				if(sum == null) {
					sum = new IncomeSumModel();
					
					incomeMap.put(debitorEntry.getInvoiceNumber(), sum);
					sum.date = debitorEntry.getDate();
					sum.customerID = debitorEntry.getCustomerID();
					sum.customerName = debitorEntry.getCustomerName();
					sum.invoiceNumber = debitorEntry.getInvoiceNumber();
					sum.groupName = debitorEntry.getGroupName();
				}
				else {
					// A second entry for the same invoice clears the date. It also clears the
					// group if the groups differ; both later print as "<diverse>".
					sum.date = null;
					if(sum.groupName != null && !sum.groupName.equals(debitorEntry.getGroupName()))
						sum.groupName = null;
				}
				
				// eine eigene bilanzierung, um die debitor entries real
				// nachvollziehen zu können, statt der gesamtsumem
				ReceiptModel receipt = receiptCache.get(debitorEntry.getReceiptID());
				// Same counter-booking test as the first pass, but signed per invoice: debit
				// entries subtract and credit entries add. For example, a 100.00 payment and a
				// 20.00 refund leave amount at 80.00.
				for(AccEntryModel entry : receipt.getEntries()) {
					if(entry.isDebit() != debitorEntry.isDebit()) {
						if(bankAccounts.contains(entry.getAccount())) {
							if(debitorEntry.getIsDebit())
								sum.amount -= entry.getAmount();
							else
								sum.amount += entry.getAmount();
						}
					}
				}
				
			}
			
			
			
			// Second stage per invoice: group position totals by rate, split each into net and
			// VAT, adjust by the receipt entries, then compare the result with the paid amount.
			for(IncomeSumModel sum : incomeMap.values()) {
				
				HashMap<MwstModel, Double> mwstMap = new HashMap<>();
				ProcedureState state = null;
				double positionSum = 0;
				// Every position is scanned for each invoice. state ends as the state of the last
				// matching position, or null if none match.
				for(PositionReportModel position : positionReports) {
					if(!position.getSerialNumber().equals(sum.invoiceNumber))
						continue;

					state = position.getState();
					
					double positionTotal = position.getHomeTotal();
					
					// aufschlag?
					if(position.isNetto()) {
						// A net position has its tax added and is then rounded. For example,
						// 100.00 at rate 0.19 becomes 119.00, so mwstMap holds only gross values.
						double mwst = position.getMwst().getValue() * positionTotal;
						positionTotal += mwst;

						System.out.println("adding " + mwst + " mwst (" + position.getMwst().getValue() + ") to netto position " + positionTotal);
						
						// diese variante ist wohl realer:
						// weil die beträge ja gerundet werden
						positionTotal = Round.twoDecimals(positionTotal);
					}
						                                           
					
					// Gross totals accumulate per rate; MwstModel's equals and hashCode decide
					// which positions share a bucket.
					Double value = mwstMap.get(position.getMwst());
					if(value == null) value = 0d;
					value += positionTotal;
					mwstMap.put(position.getMwst(), value);
					
					positionSum += positionTotal;
				}
				
				
				double receiptTotal = 0;
				Collection<ReportModel> receiptModels = new HashSet<>();
				for(MwstModel mwst : mwstMap.keySet()) {
					Double amount = mwstMap.get(mwst);
			
					// brutto in netto und mwst aufteilen
					Double nettoAmount = amount * (1d / (1 + mwst.getValue()));
					Double vatAmount = amount - nettoAmount;
				
					// auf 2 kommastellen da addierung beliebig 
					nettoAmount = Round.twoDecimals(nettoAmount);
					vatAmount = Round.twoDecimals(vatAmount);
					
					// wenn netto,gutschrift,erstattung, dann muss das auch
					// von der rechnung und zahlung abgezogen werden
					for(ReceiptModel receipt : receiptCache.values()) {
						if(receipt.getInvoiceNumber().equals(sum.invoiceNumber)) {
							for(AccEntryModel entry : receipt.getEntries()) {
								if(entry.getMwst() == null) continue;
								if(!entry.getMwst().equals(mwst)) continue;

								// wenn nun die buchung auch dem mwstsatz 
								// entspricht wird es interessant, dann
								// verändere ich nämlich den betrag
								if(entry.isDebit()) {
									nettoAmount -= entry.getAmount();
									if(entry.getTaxEntry() != null)
										vatAmount -= entry.getTaxEntry().getAmount();
								}
								else {
									nettoAmount += entry.getAmount();
									if(entry.getTaxEntry() != null)
										vatAmount += entry.getTaxEntry().getAmount();
								}
							}
						}
					}
					
					
					// For refund procedures all three values change sign, so the row lowers the
					// report totals.
					if(ProcedureState.REFUND.equals(state)) {
						nettoAmount = - nettoAmount;
						vatAmount = - vatAmount;
						amount = - amount;
					}
					
					
					// One row per invoice and rate; invoiceTotal and total carry invoice-wide
					// values and so repeat on each of that invoice's rows.
					ReportModel model = new ReportModel();
					model.setDate(sum.date);
					model.setInvoicenumber(sum.invoiceNumber);
					model.setState(state);
					model.setGroupName(sum.groupName);
					model.setInvoiceTotal(positionSum);
					model.setTotal(sum.amount);
					model.setCustomerID(sum.customerID);
					model.setCustomerName(sum.customerName);

					model.setMwst(mwst);
					model.setNettoAmount(nettoAmount);
					model.setMwstAmount(vatAmount);
					
					incomeReports.add(model);
					
					// Rounded after each rate so receiptTotal can be compared with the two-decimal
					// paid amount.
					receiptTotal += nettoAmount;
					receiptTotal += vatAmount;
					receiptTotal = Round.twoDecimals(receiptTotal);
					
					receiptModels.add(model);
				}
	
				// diff: heikel: rundungsdifferenz
				if(receiptTotal != sum.amount) {
					System.out.println(sum.invoiceNumber + " diff " + receiptTotal + " <=> " + sum.amount);
					
					
					// diff drives the note below. totalDiff is signed instead and is added only
					// when the paid amount also differs from the position sum.
					double diff = Math.abs(receiptTotal - sum.amount);
					
					// nur zaehlen, wenn die einnahmen nicht der positionssumme entsprechen
					if(sum.amount != positionSum)
						totalDiff += receiptTotal - sum.amount;
					

					// Gaps under 0.01 pass silently, gaps from 0.01 to below 2 mark the rows
					// "gerundet", and larger gaps record the size and paid amount. For example,
					// 119.00 computed against 100.00 paid gives "Differenz 19.0 (100.0)".
					if(diff >= 0.01) {
						// kleine differenzen gelten als rundung
						String warning;
						if(diff < 2)
							warning = "gerundet";
						else 
							warning = "Differenz " + diff + " (" + sum.amount + ")";
						for(ReportModel model : receiptModels)
							model.setNote(warning);
					}
				}
			}

			// Results are published only after all rows are built, so the table receives one
			// complete list.
			tableModel.setPaymentInSum(paymentInSum);
			tableModel.setPaymentOutSum(paymentOutSum);
			tableModel.setTotalDiff(totalDiff);
			
			tableModel.setData(incomeReports);
			view.setProgressVisible(false);
		}
	}

	

	// eine allg. mini-klasse fuer zwischenergebnisse
	private class IncomeSumModel {
		/**
		 * Per-invoice accumulator: date and groupName become null when entries of one invoice
		 * disagree, and amount is the signed sum of bank payments.
		 */
		private Date date;
		private String invoiceNumber;
		private Long customerID;
		private String customerName;
		private String groupName;
		
		// fortschreibend
		private double amount;
	}

	private class PrintMenuAction extends AbstractAction {	
		private PrintMenuAction() {
			putValue(NAME, "Drucken");
			putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_P, AppUtilities.getMenuShortcut()));
		}
		public void actionPerformed(ActionEvent e) {
			print();
		}
	}

	/**
	 * Renders the table's filtered rows to a PDF in a temporary file, using the stored
	 * income-report stylesheet, and opens it with the system viewer. It is queued on the executor,
	 * so it waits for a running refresh.
	 */
	private void print() {
		this.executor.execute(new Runnable() {
			@Override
			public void run() {
				String xsl = ModelHelper.getServices().getStyleService().getXSL(StyleType.INCOME_REPORT);

				// rendern...
				XMLModel xml = new XMLModel(tableModel.getFilteredData());
				// Writes the full report XML to standard output before rendering.
				System.out.println(XMLUtilities.asPrettyXML(xml.getDocument()));
				File pdf = TemporaryFile.create("pdf");
				FOPTransformer.getInstance().createPDF(pdf, xml.asXML(), xsl);
				AppUtilities.execNativeOpenFile(pdf);
			}
		});
	}
	
	private class CloseAction extends AbstractAction {
        public CloseAction() {
            super(Application.getResources().getString("close"));
            putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_W, AppUtilities.getMenuShortcut()));
        }

		public void actionPerformed(ActionEvent e) {
			// Only hides the frame; the controller, its rows and its executor stay for the next
			// show.
			frame.setVisible(false);
		}
	}
	
	
	private class ExportAction extends AbstractAction {
		public ExportAction() {
			super(Application.getResources().getString("export"));
		}
		public void actionPerformed(ActionEvent e) {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					StringBuffer fileName = new StringBuffer();
					fileName.append("Einnahmen nach Steuern.xls");
					
					// Suggests a fixed file name; null means the dialog was cancelled and nothing
					// is written.
					File file = FileChooserFactory.showSaveDialog(fileName.toString());
					if(file != null) {
						
						// The workbook is built fully in memory before the file is opened.
						HSSFWorkbook workbook = ExportAction.this.convert(tableModel);
						
						try {
							FileOutputStream out = new FileOutputStream(file);
							workbook.write(out);
							out.close();	
						}
						catch(IOException exc) {
							// A write failure is reported through an error dialog rather than
							// thrown.
							DialogFactory.showIOFileWriteError();
						}
					}
				}
			};
			executor.execute(runnable);
		}
		
		/**
		 * One sheet with one row per table row and no header row. The cell type follows the column
		 * class: Double is numeric, Date is formatted text, MwstModel is its declaration text, and
		 * anything else is its string form. A null value leaves the cell empty.
		 */
		public HSSFWorkbook convert(javax.swing.table.TableModel model) {
			HSSFWorkbook workbook = new HSSFWorkbook();

			HSSFSheet sheet = workbook.createSheet();
			
			
			HSSFPrintSetup ps = sheet.getPrintSetup();
			ps.setPaperSize(HSSFPrintSetup.A4_PAPERSIZE);

			
			for(int rowIndex = 0; rowIndex < model.getRowCount(); rowIndex ++) {
				HSSFRow row = sheet.createRow(rowIndex);

				for(int columnIndex = 0; columnIndex < model.getColumnCount(); columnIndex ++) {
					HSSFCell cell = row.createCell(columnIndex);
					
					Class cls = model.getColumnClass(columnIndex);
					Object value = model.getValueAt(rowIndex, columnIndex);
					if(value != null) {
						if(Double.class.equals(cls)) {
							cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
							cell.setCellValue((Double)value);
						}
						else if(Date.class.equals(cls)) {
							String data = DateUtilities.format((Date)value);
							cell.setCellValue(data);
						}
						else if(MwstModel.class.equals(cls)) {
							MwstModel mwst = (MwstModel)value;
							cell.setCellValue(mwst.getDeclarationText());
						}
						else 
							cell.setCellValue(String.valueOf(value));
					}
				}
			}
			
			return workbook;
		}
	}
}
