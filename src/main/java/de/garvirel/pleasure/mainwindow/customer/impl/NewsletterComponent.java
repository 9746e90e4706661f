/*
 * Lists a customer's newsletter subscriptions in the table that AbstractCustomerComponent sets up
 * from the table model passed to init. The base class pulls its rows from getListData and its
 * column widths from getColumnWidths. The create action, labelled and given an icon in the
 * constructor, leads to create, which makes a new subscription on the customer model and opens its
 * editor. Deleting goes through DeleteHelper's confirmation.
 */
package de.garvirel.pleasure.mainwindow.customer.impl;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.DeleteHelper;
import de.garvirel.pleasure.backend.model.customer.NewsletterSubscriptionModel;
import de.garvirel.pleasure.editor.customer.NewsletterEditor;
import de.garvirel.pleasure.gui.Icons;
import de.garvirel.pleasure.gui.element.ComponentBorder2;
import de.garvirel.pleasure.mainwindow.customer.element.CreateAction;
import de.garvirel.pleasure.mainwindow.customer.model.NewsletterTableModel;
import de.garvirel.pleasure.mainwindow.customer.renderer.NewsletterSubscriptionTableRenderer;
import de.garvirel.util.WJResources;

import java.util.Set;

import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.border.Border;

public class NewsletterComponent extends
		AbstractCustomerComponent<NewsletterSubscriptionModel> {

	public static final String CODE = "newsletter";

	/**
	 * Only the first column gets a fixed width; with AUTO_RESIZE_LAST_COLUMN the last column takes
	 * up the remaining space.
	 */
	private int[] _columnWidths = { 50 };

	/**
	 * Built during field initialisation, before the constructor body runs; its name and icon are
	 * only set there.
	 */
	private Action _createAction = new CreateAction(this);

	public NewsletterComponent() {
		// Runs before the lines below use the inherited table.
		super.init(new NewsletterTableModel());
		_createAction.putValue(Action.NAME, Application.getResources()
				.getString("new.newsletter_subscription"));
		_createAction.putValue(Action.SMALL_ICON,
				WJResources.getLoader().getIcon(Icons.getIconFor(this)));
		table.setDefaultRenderer(NewsletterSubscriptionModel.class,
				new NewsletterSubscriptionTableRenderer());
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
	}

	@Override
	public Border getBorder() {
		return new ComponentBorder2();
	}

	@Override
	public Action getAction() {
		return _createAction;
	}

	@Override
	public String getCode() {
		return CODE;
	}

	@Override
	public String getTitle() {
		// A fixed title, unlike the resource lookups in the other components.
		return "Newsletter-Abos";
	}

	@Override
	public void create() {
		NewsletterSubscriptionModel model = getCustomerModel()
				.createNewsletterSubscription();
		// When the customer view is filtered to one person, the new subscription is preset to that
		// person.
		if (customerModel.isFiltered()) {
			model.setPerson(customerModel.getFilterPerson());
		}
		new NewsletterEditor(model);
	}

	@Override
	public void edit(NewsletterSubscriptionModel model) {
		new NewsletterEditor(model);
	}

	@Override
	public void delete(NewsletterSubscriptionModel model) {
		DeleteHelper.confirmedDelete(model);
	}

	@Override
	protected Set<NewsletterSubscriptionModel> getListData() {
		return getCustomerModel().getNewsletterSubscriptions();
	}

	@Override
	protected int[] getColumnWidths() {
		return _columnWidths;
	}

}
