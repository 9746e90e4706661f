/*
 * Runs the products-by-income report window. FilterView calls refreshTableContent, which queues a
 * RefreshRunnable on a single-thread executor. The runnable loads payment receipts, derives totals
 * and per-stock-number product rows, and writes them into the TableModel that ReportView displays.
 * Print and export run on the same executor, so they wait behind a running refresh and use the
 * rows it last stored. ShowAction creates one controller lazily and reuses it, and CloseAction
 * only hides the frame, so filters and results survive reopening.
 */
package de.garvirel.pleasure.report.productsbyincome;

import de.garvirel.pleasure.accounting.openentry.OpenEntryLoader;
import de.garvirel.pleasure.accounting.openentry.OpenEntryModel;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.TemporaryFile;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.backend.model.global.BankModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.ProductModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.model.misc.StyleType;
import de.garvirel.pleasure.backend.persistence.AccountingTools;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.pleasure.stats.PositionReportFilterModel;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.XMLUtilities;
import de.garvirel.util.fop.FOPTransformer;
import de.garvirel.util.math.Round;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.Action;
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

public class ProductsByIncomeReportController {

	private Log	log = LogFactory.getLog(getClass());
	private JFrame frame = new JFrame("Produkte nach Zahlungseingängen");
	private TableModel tableModel = new TableModel();
	private ReportView view = new ReportView(this);
	/**
	 * One worker thread means refreshes, printing and exporting run one at a time, in the order
	 * they were submitted.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	public static class ShowAction extends AbstractAction {
		public ShowAction() {
			super("Produkte (Vereinnahmt)");
			// The menu entry is enabled only for users allowed to see open entries.
			setEnabled(Application.getUser().showOpenEntries());
		}
		public void actionPerformed(ActionEvent actionEvent) {
			// The controller and its frame are created on the first invocation and reused
			// afterwards.
			if (instance == null) {
				instance	= new ProductsByIncomeReportController();
			}
			instance.show();
		}
	}

	private static ProductsByIncomeReportController	instance;

	public ProductsByIncomeReportController() {
		JMenuBar menubar = new JMenuBar();
		JMenu fileMenu = new JMenu(Application.getResources().getString("menu.file"));
		menubar.add(fileMenu);
		fileMenu.add(new PrintMenuAction());
		fileMenu.add(new ExportAction());
		fileMenu.addSeparator();
		fileMenu.add(new CloseAction());

		view.setModel(tableModel);
		frame.setJMenuBar(menubar);
		frame.setContentPane(view.getView());
		frame.pack();
		AppUtilities.centerWindowOnScreen(frame);
	}

	public void show() {
		frame.setVisible(true);
	}

	private class CloseAction extends AbstractAction {
		public CloseAction() {
			super(Application.getResources().getString("close"));
			putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_W, AppUtilities.getMenuShortcut()));
		}
		public void actionPerformed(ActionEvent e) {
			// Hides the frame instead of disposing it, so the shared instance can be shown again.
			frame.setVisible(false);
		}
	}

	public void refreshTableContent(
		final CorporationModel corporation,
		final RessortModel ressort,
		final Date startDate,
		final Date endDate) {

		// Returns immediately, and the query and calculation run on the executor thread.
		executor.execute(new RefreshRunnable(corporation, ressort, startDate, endDate));
	}

	private class RefreshRunnable implements Runnable {

		private CorporationModel corporation;
		private RessortModel ressort;
		private Date startDate;
		private Date endDate;

		private RefreshRunnable(
			CorporationModel corporation,
			RessortModel ressort,
			Date startDate,
			Date endDate) {

			this.corporation = corporation;
			this.ressort = ressort;
			this.startDate = startDate;
			this.endDate = endDate;
		}

		public void run() {
			// The progress indicator stays visible until the last step of run.
			view.setProgressVisible(true);
			AccountingTools	tools	= new AccountingTools();

			// select all open entries at once and store invoice/rechnung numbers to exclude them
			// from further processing
			OpenEntryLoader opLoader = new OpenEntryLoader();
			if (endDate != null) {
				// Open entries are determined as of the end date when one is given.
				opLoader.setKeyDate(endDate);
			}
			Collection<OpenEntryModel> openEntries = opLoader.getOpenEntries();
			// A set keeps each open invoice number once, however many open entries share it.
			Collection<String> openEntryInvoices = new HashSet<String>();
			for (OpenEntryModel op: openEntries) {
				openEntryInvoices.add(op.getInvoiceNumber());
			}

			List<ReceiptModel> receipts = new LinkedList<ReceiptModel>();
			// The session is closed in the finally block even when building or running the query
			// throws.
			Session session = PersistUtil.getInstance().getConnector().openSession();
			try {
				Criteria criteria = session.createCriteria(ReceiptModel.class);
				// search zahlungseingang or zahlungsausgang
				criteria.add(Restrictions.in("groupName", new String[] {"ZE", "ZA"}));

				if (startDate != null) {
					criteria.add(Restrictions.ge("date", startDate));
				}
				if (endDate != null) {
					criteria.add(Restrictions.le("date", endDate));
				}
				// filter per ressort, corporation
				if (ressort != null) {
					criteria.add(Restrictions.eq("ressort", ressort));
				}
				if (corporation != null) {
					// Criteria restrictions combine with AND, so if a ressort outside the chosen
					// corporation is given, no receipts are found.
					criteria.add(Restrictions.in("ressort", ModelHelper.getServices().getRessortService().getByCorporation(corporation)));
				}

				// exclude receipts whose entries refer to invoices that are still open
				if (openEntryInvoices.size() > 0) {
					// Joining entries can return the same receipt once per matching entry, so
					// only distinct receipts are kept in the list.
					criteria.createCriteria("entries").
							add(Restrictions.not(Restrictions.in("invoiceNumber", openEntryInvoices)));
					criteria.setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY);
				}

				List<ReceiptModel> found = criteria.list();
				if (found != null) {
					receipts.addAll(found);
				}
			} catch (Exception exc) {
				// On failure receipts stays empty and the report still completes, with all sums at
				// zero.
				log.fatal("error retrieving", exc);
			} finally {
				session.close();
			}

			Collection<Integer> bankAccounts = new HashSet<Integer>();
			// Collects the accounting account numbers of all banks, skipping banks without one, so
			// entries can be recognised as bank postings.
			for (BankModel bank: ModelHelper.getServices().getBankService().getAll()) {
				if (bank.getAccountingAccount() != null) {
					bankAccounts.add(bank.getAccountingAccount());
				}
			}

			double paymentInSum = 0;
			double paymentOutSum = 0;
			double receiptSum = 0;

			PositionReportFilterModel	filter	= new PositionReportFilterModel();
			for (ReceiptModel receipt: receipts) {
				// Each receipt's invoice number becomes a serial number that the position report
				// lookup is restricted to.
				filter.getMatchingSerialNos().add(receipt.getInvoiceNumber());

				if (receipt.isCustomerDebitor()) {
					// Customer-debitor receipts count negatively. For example, receipts of 100
					// (not debitor) and 30 (debitor) give receiptSum 70.
					receiptSum -= receipt.getAmount();
				} else {
					receiptSum += receipt.getAmount();
				}
				// Rounding after every receipt keeps the running total at two decimals.
				receiptSum = Round.twoDecimals(receiptSum);

				// accumulate incoming and outgoing payments on bank accounts
				for (AccEntryModel entry: receipt.getEntries()) {
					// Only entries posted to a bank account affect the payment sums.
					if (bankAccounts.contains(entry.getAccount())) {
						// For ZE, a debit increases paymentInSum and a credit decreases it. For ZA
						// the signs are reversed, so a credit of 40 raises paymentOutSum by 40.
						if (receipt.getGroupName().equals("ZE")) {
							if (entry.isDebit()) {
								paymentInSum += entry.getAmount();
							} else {
								paymentInSum -= entry.getAmount();
							}
						} else if (receipt.getGroupName().equals("ZA")) {
							if (entry.isDebit()) {
								paymentOutSum -= entry.getAmount();
							} else {
								paymentOutSum += entry.getAmount();
							}
						}
					}
				}
			}

			// create lookup map
			double productSum = 0;
			HashMap<String, ReportModel> productMap = new HashMap<String, ReportModel>();
			// Without payments the report stays empty; findReports reads an empty set of serial
			// numbers as no restriction.
			Collection<PositionReportModel> positionReports = filter.getMatchingSerialNos().isEmpty()
					? new LinkedList<PositionReportModel>() : tools.findReports(filter);
			for (PositionReportModel position: positionReports) {
				String stockNo = position.getStockNo();
				// Positions without a stock number are grouped under "<leer>", which also keeps
				// every key non-null for sorting.
				if (stockNo == null) {
					stockNo = "<leer>";
				}
				ReportModel model = productMap.get(stockNo);
				if (model == null) {
					model = new ReportModel();
					model.setStockNo(stockNo);
					// The product title is looked up once per new stock number. If no product
					// matches, the title stays null.
					ProductModel	product	= ModelHelper.getServices().getProductService().getProductForStockNo(stockNo);
					if (product != null) {
						model.setProductTitle(product.getTitle());
					}
					productMap.put(stockNo, model);
				}

				double positionTotal = position.getHomeTotal();
				// Net positions are grossed up by their tax rate, so a home total of 100 at rate
				// 0.19 becomes 119.
				if (position.isNetto()) {
					double mwst = position.getMwst().getValue() * positionTotal;
					positionTotal += mwst;
					Round.twoDecimals(positionTotal);
				}

				// INVOICE positions add and REFUND positions subtract. Positions in any other
				// state change nothing, but their stock number still gets a row with zero values.
				if (ProcedureState.INVOICE.equals(position.getState())) {
					model.addQuantity(position.getQuantity());
					model.addNettoAmount(position.getHomeNettoTotal());
					productSum	+= positionTotal;
				} else if (ProcedureState.REFUND.equals(position.getState())) {
					model.addQuantity(-position.getQuantity());
					model.addNettoAmount(-position.getHomeNettoTotal());
					productSum	-= positionTotal;
				}
				productSum	= Round.twoDecimals(productSum);
			}

			// Net payments are incoming minus outgoing. The written-off amount is what was booked
			// but not paid: receiptSum 70, paymentIn 50 and paymentOut 0 give 20.
			double payments	= paymentInSum - paymentOutSum;
			double writtenOffAmount	= receiptSum - payments;

			List<ReportModel> data = new LinkedList<ReportModel>(productMap.values());
			// Rows are sorted by stock number, ignoring case, through ReportModel.compareTo.
			Collections.sort(data);

			// update model
			tableModel.setPaymentsInAmount(paymentInSum);
			tableModel.setPaymentsOutAmount(paymentOutSum);
			tableModel.setWrittenOffAmount(writtenOffAmount);
			tableModel.setTotalProductAmount(productSum);
			tableModel.setTotalBookedAmount(receiptSum);
			tableModel.setData(data);

			view.setProgressVisible(false);
		}
	}

	private void print() {

		Runnable	runnable = () -> {
				// The XSL stylesheet and the current row data are rendered into a PDF in a
				// temporary file, which is then opened with the system's default viewer. Only the
				// rows go into the XML, not the totals.
				String	xsl	= ModelHelper.getServices().getStyleService().getXSL(StyleType.PRODUCTS_BY_INCOME_REPORT);
				XMLModel	xml = new XMLModel(tableModel.getData());
				System.out.println(XMLUtilities.asPrettyXML(xml.getDocument()));

				File	pdf = TemporaryFile.create("pdf");
				FOPTransformer.getInstance().createPDF(pdf, xml.asXML(), xsl);

				AppUtilities.execNativeOpenFile(pdf);
		};
		executor.execute(runnable);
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

	private class ExportAction extends AbstractAction {
		public ExportAction() {
			super(Application.getResources().getString("export"));
		}
		public void actionPerformed(ActionEvent e) {
				Runnable runnable = new Runnable() {
					public void run() {
						StringBuffer fileName = new StringBuffer();
						fileName.append("Produkte nach Einnahmen.xls");
						// The save dialog opens on the executor thread. A null file means the user
						// cancelled, and nothing is written.
						File file = FileChooserFactory.showSaveDialog(fileName.toString());
						if (file != null) {
							HSSFWorkbook workbook = convert(tableModel);
							try {							
								FileOutputStream out = new FileOutputStream(file);
								workbook.write(out);
								out.close();
							} catch (IOException exc) {
								// Any IOException while creating or writing the file ends in a
								// generic write-error dialog.
								DialogFactory.showIOFileWriteError();
							}							
						}
					}
				};
				executor.execute(runnable);
		}

		@SuppressWarnings("unchecked")
		public HSSFWorkbook convert(javax.swing.table.TableModel model) {
			HSSFWorkbook workbook = new HSSFWorkbook();
			HSSFSheet sheet = workbook.createSheet();
			HSSFPrintSetup ps = sheet.getPrintSetup();
			ps.setPaperSize(HSSFPrintSetup.A4_PAPERSIZE);

			for (int rowIndex = 0; rowIndex < model.getRowCount(); rowIndex++ ) {
				HSSFRow row = sheet.createRow(rowIndex);

				for (int columnIndex = 0; columnIndex < model.getColumnCount(); columnIndex++) {
					HSSFCell cell = row.createCell(columnIndex);
					Class cls = model.getColumnClass(columnIndex);
					Object value = model.getValueAt(rowIndex, columnIndex);
					if (value != null) {
						if (Double.class.equals(cls)) {
							cell.setCellType(HSSFCell.CELL_TYPE_NUMERIC);
							cell.setCellValue(((Double)value).doubleValue());
						} else {
							cell.setCellValue(String.valueOf(value));
						}
					}
				}
			}
			return workbook;
		}
	}

}
