/*
 * Lists a customer's bank details, sending create and edit to the bank editor and delete through
 * the confirming delete helper. Unlike its sibling components it creates no popup controller. Its
 * action name and title are fixed strings, not resource lookups.
 */
package de.garvirel.pleasure.mainwindow.customer.impl;

import de.garvirel.pleasure.backend.DeleteHelper;
import de.garvirel.pleasure.backend.model.customer.CustomerBankModel;
import de.garvirel.pleasure.editor.customer.CustomerBankEditor;
import de.garvirel.pleasure.gui.Icons;
import de.garvirel.pleasure.mainwindow.customer.element.CreateAction;
import de.garvirel.pleasure.mainwindow.customer.model.CustomerBankTableModel;
import de.garvirel.pleasure.mainwindow.customer.renderer.BankTableRenderer;
import de.garvirel.util.WJResources;

import java.util.Set;

import javax.swing.Action;

public class BankComponent extends AbstractCustomerComponent<CustomerBankModel> {

	public static final String CODE = "bank";

	private int[] columnWidths = new int[]{180, 270};
	private Action createAction = new CreateAction(this);

	public BankComponent() {
		super.init(new CustomerBankTableModel());

		table.setDefaultRenderer(CustomerBankModel.class, new BankTableRenderer());
		createAction.putValue(Action.NAME, "Neue Bankverbindung");
		createAction.putValue(Action.SMALL_ICON, WJResources.getLoader().getIcon(Icons.getIconFor(this)));
	}

	@Override
	public Action getAction() {
		return createAction;
	}

	@Override
	public String getCode() {
		return CODE;
	}

	@Override
	public String getTitle() {
		return "Bankverbindungen";
	}

	@Override
	public void create() {
		// New bank entries get no person assignment even when the customer view is filtered,
		// unlike attributes and communications.
		new CustomerBankEditor(getCustomerModel().createBank());
	}

	@Override
	public void edit(CustomerBankModel model) {
		new CustomerBankEditor(model);
	}

	@Override
	public void delete(CustomerBankModel model) {
		DeleteHelper.confirmedDelete(model);
	}

	@Override
	protected Set<CustomerBankModel> getListData() {
		// Reads the set from the current customer model at call time rather than caching it.
		return getCustomerModel().getBanks();
	}

	@Override
	protected int[] getColumnWidths() {
		return columnWidths;
	}
}
