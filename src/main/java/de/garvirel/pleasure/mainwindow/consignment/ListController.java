/*
 * Turns a flat collection of position reports into grouped sub tables for ListView and handles the
 * view's toolbar actions. setPositionsReports and the three view-mode actions each queue an
 * UpdateRunnable on a single-thread executor, so regroupings run one after another off the event
 * thread. Each run rebuilds subTableContexts and hands the filtered list to the view on the event
 * thread. Filter edits only re-filter the existing groups, and createPDF prints the groups chosen
 * by the show-all setting and the filter.
 */
package de.garvirel.pleasure.mainwindow.consignment;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.misc.PositionReportModel;
import de.garvirel.pleasure.mainwindow.consignment.key.DetailKeyGenerator;
import de.garvirel.pleasure.mainwindow.consignment.key.KeyFactory;
import de.garvirel.pleasure.mainwindow.consignment.key.KeyObject;
import de.garvirel.pleasure.mainwindow.consignment.key.ListKeyGenerator;
import de.garvirel.pleasure.mainwindow.consignment.key.SummaryKeyGenerator;
import de.garvirel.pleasure.mainwindow.consignment.model.ProductConsignmentModel;
import de.garvirel.ui.swing.Glyphicon;
import de.garvirel.util.WJResources;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

class ListController {
	private ListView listView;
	/**
	 * Decides which sub table each report joins; the mode actions swap it, and it starts in list
	 * mode, the mode ListView preselects.
	 */
	private KeyFactory keyFactory = new KeyFactory();
	private Collection<PositionReportModel> positionReports = null;
	private CustomerModel customer = null;
	private List<SubTableController> subTableContexts;
	private ExecutorService updateExecutor = Executors.newSingleThreadExecutor();
	/**
	 * Order-number prefix a group must start with; null lets every group through.
	 */
	private String filterText;

	public ListController(ListView.YearSelectionListener yearListener) {
		keyFactory.setGenerator(new ListKeyGenerator());
		listView = new ListView(
				yearListener,
				new FilterDocumentListener(),
				new SummaryAction(),
				new ListViewAction(),
				new DetailViewAction(),
				new PDFAction(),
				false);
		listView.build();
	}

	public JComponent getTableView() {
		return listView.getView();
	}

	public void setProgressVisible(boolean visible) {
		listView.setProgressVisible(visible);
	}

	/**
	 * Null reports, as sent on a customer change, produce an empty group list and so clear the
	 * view.
	 */
	public void setPositionsReports(Collection<PositionReportModel> positionReports, CustomerModel customer) {
		this.positionReports = positionReports;
		this.customer = customer;
		updateExecutor.execute(new UpdateRunnable());
	}

	public void setYearList(List<String> years) {
		if (listView != null) {
			listView.setYearList(years);
		}
	}

	public void createPDF() {
		Printer printer = new Printer(customer);
		List<SubTableController> controllers = new LinkedList<>();
		// Without show-all only groups with a debit balance are printed; the text filter applies
		// in both cases.
		if (listView.isShowAll()) {
			controllers.addAll(subTableContexts);
		} else {
			for (SubTableController controller: subTableContexts) {
				if (controller.hasDebitBalance()) {
					controllers.add(controller);
				}
			}
		}
		printer.setSingleControllers(applyFilter(controllers));
		// Printing runs on its own thread, so the event thread stays free.
		Executors.newSingleThreadExecutor().execute(printer);
	}

	private class PDFAction extends AbstractAction {
		public PDFAction() {
			putValue(SMALL_ICON, new Glyphicon(Glyphicon.PRINT));
			putValue(SHORT_DESCRIPTION, "Drucken");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			ListController.this.createPDF();
		}
	}

	private class SummaryAction extends AbstractAction {
		public SummaryAction() {
			putValue(SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar/book.png"));
			putValue(SHORT_DESCRIPTION, "Zusammenfassung");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Summary mode disables the show-all box; the regrouping reuses the last reports with
			// the new key.
			listView.setSummaryMode(true);
			keyFactory.setGenerator(new SummaryKeyGenerator());
			updateExecutor.execute(new UpdateRunnable());
		}
	}

	private class ListViewAction extends AbstractAction {
		public ListViewAction() {
			putValue(SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/list-details.png"));
			putValue(SHORT_DESCRIPTION, "Listenansicht");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			listView.setSummaryMode(false);
			keyFactory.setGenerator(new ListKeyGenerator());
			updateExecutor.execute(new UpdateRunnable());
		}
	}

	private class DetailViewAction extends AbstractAction {
		public DetailViewAction() {
			putValue(SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar2/list-condensed.png"));
			putValue(SHORT_DESCRIPTION, "Detailansicht");
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			listView.setSummaryMode(false);
			keyFactory.setGenerator(new DetailKeyGenerator());
			updateExecutor.execute(new UpdateRunnable());
		}
	}

	private List<SubTableController> applyFilter(List<SubTableController> input) {
		List<SubTableController> filtered = new LinkedList<>();
		if (filterText == null) {
			filtered.addAll(input);
		} else {
			for (SubTableController context: input) {
				// Prefix match: filter 12 keeps order numbers 123 and 1200 but not 312.
				if (context.getOrderNumber().startsWith(filterText)) {
					filtered.add(context);
				}
			}
		}
		return filtered;
	}

	private class FilterDocumentListener implements DocumentListener {
		@Override
		public void insertUpdate(DocumentEvent e) {
			handleUpdate(e);
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			handleUpdate(e);
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			handleUpdate(e);
		}

		private void handleUpdate(DocumentEvent e) {
			try {
				// The whole field text becomes the filter on every insert, removal or attribute
				// change.
				filterText = e.getDocument().getText(0, e.getDocument().getLength());
			} catch (BadLocationException e1) {
				e1.printStackTrace();
			}
			// Only re-filters the current groups on the event thread; the reports are unchanged,
			// so nothing is regrouped.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					listView.setTableContexts(applyFilter(subTableContexts));
				}
			});
		}
	}

	private class UpdateRunnable implements Runnable {
		@Override
		public void run() {
			subTableContexts = new LinkedList<>();
			if (positionReports != null) {
				Map<KeyObject, Map<String, ProductConsignmentModel>> tableMap = new HashMap<>();
				for (PositionReportModel positionReport: ListController.this.positionReports) {
					// Reports lacking a stock number, order number or serial number fit no table
					// and are skipped.
					if (positionReport.getStockNo() == null || positionReport.getOrderNumber() == null || positionReport.getSerialNumber() == null) {
						continue;
					}
					// Two-level grouping: the generator's key picks the sub table and the stock
					// number picks the row, so reports sharing both merge into one
					// ProductConsignmentModel.
					KeyObject highKey = keyFactory.createKey(positionReport);
					Map<String, ProductConsignmentModel> subMap = tableMap.get(highKey);
					if (subMap == null) {
						subMap = new HashMap<>();
						tableMap.put(highKey, subMap);
					}
					String lowKey = positionReport.getStockNo();
					ProductConsignmentModel consignment = subMap.get(lowKey);
					if (consignment == null) {
						consignment = new ProductConsignmentModel(positionReport.getStockNo());
						subMap.put(lowKey, consignment);
					}
					consignment.add(positionReport);
				}

				// Tables follow the KeyObject ordering; rows sort by stock number as text, so
				// stock numbers 10 and 9 come out as 10, 9.
				List<KeyObject> highKeys = new LinkedList<>(tableMap.keySet());
				Collections.sort(highKeys);
				for (KeyObject highKey: highKeys) {
					List<ProductConsignmentModel> consignmentModels = new LinkedList<>();
					List<String> lowKeys = new LinkedList<>(tableMap.get(highKey).keySet());
					Collections.sort(lowKeys);
					for (String key: lowKeys) {
						consignmentModels.add(tableMap.get(highKey).get(key));
					}
					SubTableController subTableController = new SubTableController(consignmentModels, customer, highKey.getOrderNumber(), highKey.getDescription());
					subTableContexts.add(subTableController);
				}
			}

			// Swing components are changed only on the event thread; the view gets the filtered
			// copy, while subTableContexts keeps every group for later filtering.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					listView.setTableContexts(applyFilter(subTableContexts));
				}
			});
		}
	}
}
