/*
 * Report menu, rebuilt on each opening with one show action per report, grouped by separators:
 * statistics, accounting, income-based reports, catalog and birthdays, batch history with
 * subscriptions and interactions, and parcels. Unlike the action and file menus, it has no startup
 * listener and no user flag checks. It therefore stays empty until first opened, and every user
 * sees the same entries.
 */
package de.garvirel.pleasure.mainwindow.menu;

import de.garvirel.pleasure.accounting.monthlyreport.MonthlyReportController;
import de.garvirel.pleasure.accounting.openentry.OpenEntry;
import de.garvirel.pleasure.accounting.receiptsview.ReceiptListController;
import de.garvirel.pleasure.accounting.unbooked.UnBookedController;
import de.garvirel.pleasure.assistent.batchhistory.BatchHistoryController;
import de.garvirel.pleasure.assistent.birthdays.BirthdaysController;
import de.garvirel.pleasure.catalog.report.CatalogReportController;
import de.garvirel.pleasure.mainwindow.subscription.report.SubscriptionsReportController;
import de.garvirel.pleasure.parcel.ParcelController;
import de.garvirel.pleasure.report.interaction.InteractionController;
import de.garvirel.pleasure.report.productsbyincome.ProductsByIncomeReportController;
import de.garvirel.pleasure.report.taxbyincome.TaxByIncomeReportController;
import de.garvirel.pleasure.stats.StatsController;

import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class ReportMenu extends JMenu {
	public ReportMenu() {
		super("Auswertung");
		addMenuListener(new MenuListener() {
			@Override
			public void menuSelected(MenuEvent e)
			{
				buildMenu();
			}
			@Override
			public void menuDeselected(MenuEvent e)
			{}
			@Override
			public void menuCanceled(MenuEvent e)
			{}
		});
	}

	private void buildMenu() {
		// Removing all children first stops entries from doubling on each opening; the actions are
		// created new every time.
		removeAll();
		add(new StatsController.ShowAction());
		
		addSeparator();
		
		add(new OpenEntry.ShowAction());
		add(new UnBookedController.ShowAction());
		add(new MonthlyReportController.ShowAction());
		add(new ReceiptListController.ShowAction());

		addSeparator();

		add(new TaxByIncomeReportController.ShowAction());
		add(new ProductsByIncomeReportController.ShowAction());
		
		addSeparator();

		add(new CatalogReportController.ShowAction());
		add(new BirthdaysController.ShowAction());
		
		addSeparator();

		add(new BatchHistoryController.ShowAction());
		add(new SubscriptionsReportController.ShowAction());
		add(new InteractionController.ShowAction());

		addSeparator();

		add(new ParcelController.ShowAction());
	}
}
