/*
 * Builds one subscription-report window backed by five table models, plus print and Excel export
 * actions. refreshSubscriptions runs a single persistence query for a subscribeable. It hands only
 * the unfinished rows to the report and summary models and all rows to the balance, source and
 * qualified models, then fills the year choosers. Each filter, year or date setter updates one
 * model and then calls askRefresh, which refreshes only the models of the panel now visible. The
 * singleton constructor wires the models into the frame and links SubscriptionTableModel's static
 * refresh listener to the frame's busy indicator.
 */
package de.garvirel.pleasure.mainwindow.subscription.report;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.SubscribeableModel;
import de.garvirel.pleasure.backend.model.misc.SubscriptionReportModel;
import de.garvirel.pleasure.backend.persistence.PersistQuery;
import de.garvirel.pleasure.backend.persistence.PersistUtil;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.pleasure.mainwindow.CustomerLoader;
import de.garvirel.pleasure.mainwindow.subscription.report.filter.SubscriptionSearchFilter;
import de.garvirel.pleasure.mainwindow.subscription.report.table.BalanceTableModel;
import de.garvirel.pleasure.mainwindow.subscription.report.table.QualifiedTableModel;
import de.garvirel.pleasure.mainwindow.subscription.report.table.ReportTableModel;
import de.garvirel.pleasure.mainwindow.subscription.report.table.SourceTableModel;
import de.garvirel.pleasure.mainwindow.subscription.report.table.SubscriptionTableModel;
import de.garvirel.pleasure.mainwindow.subscription.report.table.SummaryTableModel;
import de.garvirel.pleasure.mainwindow.subscription.report.table.XMLPrintModel;
import de.garvirel.pleasure.stats.TableModelToExcelConverter;
import de.garvirel.pleasure.util.pdf.TmpPDFGenerator;
import de.garvirel.util.WJResources;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Controller fuer die komplexe Darstellung der Abonnementssituation.
 */
public class SubscriptionsReportController {
	/**
	 * Built on the first getInstance call, which also creates the frame and all models.
	 */
	private static SubscriptionsReportController instance = null;

	/**
	 * Each model is created once in the constructor and handed to the frame, so the frame displays
	 * these same objects that the controller later feeds and refreshes.
	 */
	private ReportTableModel reportTableModel = null;
	private SummaryTableModel summaryTableModel = null;
	private BalanceTableModel balanceTableModel = null;
	private SourceTableModel sourceTableModel = null;
	private QualifiedTableModel qualifiedTableModel = null;

	/**
	 * The actions are created on first request and then reused, so every getter returns the same
	 * object and their table listeners are registered only once.
	 */
	private PrintAction printAction = null;
	private SubscriptionListExportAction subscriptionListExportAction = null;
	private TableExportAction qualifiedTableExportAction = null;
	private TableExportAction sourceTableExportAction = null;
	private SubscriptionsReportFrame frame = null;

	/**
	 * Liefert die Instanz des Controllers
	 */
	public static SubscriptionsReportController getInstance() {
		if (instance == null) {
			instance = new SubscriptionsReportController();
		}
		return instance;
	}

	/**
	 * Konstruktor.
	 */
	private SubscriptionsReportController() {
		reportTableModel = new ReportTableModel();
		summaryTableModel = new SummaryTableModel();
		balanceTableModel = new BalanceTableModel();
		sourceTableModel = new SourceTableModel();
		qualifiedTableModel = new QualifiedTableModel();

		FilterView filterView = new FilterView();

		// Created after the models exist, so the setters below pass the frame non-null models.
		frame = new SubscriptionsReportFrame(this);
		frame.setFilterView(filterView.getComponent());
		frame.setReportModel(reportTableModel);
		frame.setSummaryModel(summaryTableModel);
		frame.setBalanceModel(balanceTableModel);
		frame.setSourceModel(sourceTableModel);
		frame.setQualifiedModel(qualifiedTableModel);

		// This listener is installed through a static method, so it is one listener for the class
		// rather than one per model. Refresh start and stop switch the frame's busy animation on
		// and off.
		SubscriptionTableModel.setRefreshListener(new SubscriptionTableModel.RefreshListener() {
			public void refreshStarted() {
				frame.startChasingArrows();
			}

			public void refreshStopped() {
				frame.stopChasingArrows();
			}
		});
	}

	/**
	 * Zeigt das Fenster an.
	 */
	public void show() {
		frame.show();
	}

	/**
	 * Aktualisiert die Modelle des sichtbaren Bereichs.
	 */
	public void askRefresh() {
		// At most one branch runs, checked in the order general, balance, BPA. Models on hidden
		// panels keep their old data until their panel is visible during a later askRefresh. If no
		// panel is visible, nothing is refreshed.
		if (frame.isGeneralPanelVisible()) {
			reportTableModel.askRefresh();
			summaryTableModel.askRefresh();
		}
		else if (frame.isBalancePanelVisible()) {
			balanceTableModel.askRefresh();
		}
		else if (frame.isBPAPanelVisible()) {
			sourceTableModel.askRefresh();
			qualifiedTableModel.askRefresh();
		}
	}

	/**
	 * Liefert die 'Drucken'-Action.
	 */
	public Action getPrintAction() {
		if (printAction == null) {
			printAction = new PrintAction();
		}
		return printAction;
	}

	/**
	 * Liefert die 'Subscription export'-Action.
	 */
	public Action getSubscriptionListExportAction() {
		if (subscriptionListExportAction == null) {
			subscriptionListExportAction = new SubscriptionListExportAction();
		}
		return subscriptionListExportAction;
	}

	/**
	 * Liefert die 'Qualified export'-Action.
	 */
	public Action getQualifiedExportAction() {
		if (qualifiedTableExportAction == null) {
			qualifiedTableExportAction = new TableExportAction(qualifiedTableModel);
		}
		return qualifiedTableExportAction;
	}

	/**
	 * Liefert die 'Source export'-Action.
	 */
	public Action getSourceExportAction() {
		if (sourceTableExportAction == null) {
			sourceTableExportAction = new TableExportAction(sourceTableModel);
		}
		return sourceTableExportAction;
	}

	/**
	 * Setzt das SubscriptionSearchFilters-Objekt fuer die View.
	 */
	public void applyFilterText(SubscriptionSearchFilter filter) {
		// The filter reaches only the report and summary models; the balance, source and qualified
		// views are not affected by it.
		reportTableModel.setFilter(filter);
		summaryTableModel.setFilter(filter);

		askRefresh();
	}

	/**
	 * Setzt das Jahr fuer das Bilanz-Model und aktualisiert die Ansicht.
	 */
	public void applyBalanceYear(int year) {
		balanceTableModel.setYear(year);

		askRefresh();
	}

	/**
	 * Setzt das Jahr fuer das Qualified-Model und aktualisiert die Ansicht.
	 */
	public void applyQualifiedYear(int year) {
		qualifiedTableModel.setYear(year);

		askRefresh();
	}

	/**
	 * Setzt das Datum fuer das 'Source'-Model.
	 */
	public void setSourceDate(Date date) {
		sourceTableModel.setDate(date);

		askRefresh();
	}

	/**
	 * Aktualisiert die aktuell eingetragene Liste anhand Der uebergebenen
	 * Subscribeable.
	 */
	public void refreshSubscriptions(SubscribeableModel subscribeable) {
		// The busy indicator starts before the query, which runs on the calling thread.
		frame.startChasingArrows();

		String query = PersistQuery.selectSubscriptionReport(subscribeable);
		Collection<SubscriptionReportModel> rawdata = PersistUtil.getInstance().query(query);

		// The set drops rows that SubscriptionReportModel's equals treats as duplicates and loses
		// the query order. Example: five rows with two finished give the report and summary models
		// three rows, while the other three models get all five.
		Collection<SubscriptionReportModel> currentRawData = new HashSet<SubscriptionReportModel>();
		for (SubscriptionReportModel model : rawdata) {
			if (!model.isFinished()) {
				currentRawData.add(model);
			}
		}
		reportTableModel.setRawData(currentRawData);
		summaryTableModel.setRawData(currentRawData);
		balanceTableModel.setRawData(rawdata);
		sourceTableModel.setRawData(rawdata);
		qualifiedTableModel.setRawData(rawdata);
		// Both year lists are built from all rows, including finished ones, so the choosers offer
		// years that the report view itself does not show.
		frame.setQualifiedYearModel(getQualifiedYears(rawdata));
		frame.setBalanceYearModel(getBalanceYears(rawdata));

		askRefresh();
	}

	/**
	 * Collects the distinct calendar years of non-null qualified dates, sorted ascending. Rows
	 * qualified in years Y, Y+1 and Y give [Y, Y+1]. Empty data gives an empty list.
	 */
	private List<Integer> getQualifiedYears(Collection<SubscriptionReportModel> rawdata) {
		Set<Integer> set = new HashSet<Integer>();
		// One Calendar in the default time zone is reused for every row, so that zone decides
		// which year a date near midnight on a year boundary falls into.
		Calendar cal = Calendar.getInstance();

		for (SubscriptionReportModel reportModel : rawdata) {
			if (reportModel.getQualifiedDate() != null) {
				cal.setTime(reportModel.getQualifiedDate());
				set.add(cal.get(Calendar.YEAR));
			}
		}
		List<Integer> years = new LinkedList<Integer>(set);
		Collections.sort(years);

		return years;
	}

	/**
	 * Unites the years of start and finished dates, skipping nulls. A row that starts in year Y
	 * and finishes in Y+2 adds both years but not Y+1.
	 */
	private List<Integer> getBalanceYears(Collection<SubscriptionReportModel> rawdata) {
		Set<Integer> set = new HashSet<Integer>();
		Calendar cal = Calendar.getInstance();

		for (SubscriptionReportModel reportModel : rawdata) {
			if (reportModel.getStartDate() != null) {
				cal.setTime(reportModel.getStartDate());
				set.add(cal.get(Calendar.YEAR));
			}
			if (reportModel.getFinishedDate() != null) {
				cal.setTime(reportModel.getFinishedDate());
				set.add(cal.get(Calendar.YEAR));
			}
		}
		List<Integer> years = new LinkedList<Integer>(set);
		Collections.sort(years);

		return years;
	}

	/**
	 * The index is a row of the report model. A null model at that index does nothing; otherwise a
	 * CustomerLoader is constructed for the row's customer ID.
	 */
	public void loadCustomerAtIndex(int index) {
		SubscriptionReportModel m = reportTableModel.getModelAt(index);

		if (m != null) {
			new CustomerLoader(m.getCustomerID());
		}
	}

	/**
	 * Action fuer einen Show-Command.
	 */
	public static class ShowAction extends AbstractAction {
		public ShowAction() {
			putValue(NAME, "Abonnemente");
			// The enabled state is fixed when the action is built. It needs the user's
			// subscription permission and at least one subscribeable, and it is not checked again
			// later.
			setEnabled(Application.getUser().showSubscription()
					&& ModelHelper.getServices().getSubscribeableService().getAll().size() > 0);
		}

		public void actionPerformed(ActionEvent e) {
			getInstance().show();
		}
	}

	/**
	 * Action fuer einen Print-Command.
	 */
	private class PrintAction extends AbstractAction {
		public PrintAction() {
			putValue(NAME, Application.getResources().getString("print"));

			// Keeps the action enabled only while the report table has rows. It starts disabled
			// until the first table change event arrives.
			reportTableModel.addTableModelListener(new TableModelListener() {
				public void tableChanged(TableModelEvent e) {
					setEnabled(reportTableModel != null && reportTableModel.getRowCount() > 0);
				}
			});

			setEnabled(false);
		}

		public void actionPerformed(ActionEvent e) {
			// The XML is built from the report model on the calling thread. The PDF is then
			// rendered by a separate TmpPDFGenerator thread using the subscriptions stylesheet.
			XMLPrintModel xml = new XMLPrintModel();

			xml.setData(reportTableModel);

			Thread t = new TmpPDFGenerator(xml.getXML(), WJResources.getLoader().getStream("xsl/subscriptions.xsl"));
			t.start();
		}
	}

	/**
	 * 'Subscriptions' nach Excel exportieren.
	 */
	private class SubscriptionListExportAction extends AbstractAction {
		public SubscriptionListExportAction() {
			putValue(NAME, Application.getResources().getString("saveXSL"));
		}

		public void actionPerformed(ActionEvent e) {
			// The data is taken from the report model before the thread starts, so the export
			// works on the rows present at the time of the click.
			Thread t = new SubscriptionReportModelsToExcelThread(reportTableModel.getData());
			t.start();
		}
	}

	/**
	 * 'TableModel' nach Excel exportieren.
	 */
	protected class TableExportAction extends AbstractAction {
		private TableModel tableModel = null;
		private String fileName = null;

		/**
		 * Shows only an icon and a tooltip, with no name. It is enabled by the same row-count rule
		 * as printing, but for the model passed in.
		 */
		public TableExportAction(final TableModel tableModel) {
			putValue(SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar/save_16.png"));
			putValue(SHORT_DESCRIPTION, Application.getResources().getString("saveXSL"));

			this.tableModel = tableModel;

			setEnabled(false);
			tableModel.addTableModelListener(new TableModelListener() {
				public void tableChanged(TableModelEvent e) {
					setEnabled(tableModel != null && tableModel.getRowCount() > 0);
				}
			});
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The save dialog, conversion and file writing run on a new thread, not on the thread
			// that delivered the event.
			Thread t = new Thread() {
				public void run() {
					// Rechecks the row count at run time because the table may have emptied since
					// the action was enabled; it beeps instead of showing a dialog.
					if (tableModel == null || tableModel.getRowCount() == 0) {
						Toolkit.getDefaultToolkit().beep();
						return;
					}

					// Name des abzuspeichernden Files ermitteln
					File file = FileChooserFactory.showSaveDialog(fileName);

					// A null result from the dialog means nothing is converted or written.
					if (file != null) {
						TableModelToExcelConverter converter = new TableModelToExcelConverter();
						HSSFWorkbook workbook = converter.convert(tableModel, true);

						try {
							FileOutputStream out = new FileOutputStream(file);
							workbook.write(out);
							out.close();
						}
						catch (IOException e) {
							DialogFactory.showIOFileWriteError();
						}
					}
				}
			};
			t.start();
		}
	}
}
