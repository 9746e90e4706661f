/*
 * Shows a customer's communication entries in a table, with a type-dependent popup menu and an
 * HTML tooltip per row. Create and edit open the communication editor, and delete goes through the
 * confirming delete helper. The list comes straight from the current customer model.
 */
package de.garvirel.pleasure.mainwindow.customer.impl;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.DeleteHelper;
import de.garvirel.pleasure.backend.model.customer.CommunicationModel;
import de.garvirel.pleasure.editor.customer.CommunicationEditor;
import de.garvirel.pleasure.gui.Icons;
import de.garvirel.pleasure.mainwindow.customer.element.CreateAction;
import de.garvirel.pleasure.mainwindow.customer.model.CommunicationTableModel;
import de.garvirel.pleasure.mainwindow.customer.renderer.CommunicationTableRenderer;
import de.garvirel.util.WJResources;

import java.util.Set;

import javax.swing.Action;

public class CommunicationComponent extends AbstractCustomerComponent<CommunicationModel> {

	public static final String CODE = "communication";
	
	private int[] columnWidths = new int[]{120, 60, 180, 90};
	private Action createAction = new CreateAction(this);
	
	public CommunicationComponent() {
		super.init(new CommunicationTableModel());
		// The popup controller gets this component together with table and tableModel, which are
		// read only after super.init has run.
		new CommunicationPopupController(this, table, tableModel);
		createAction.putValue(Action.NAME, Application.getResources().getString("new.communcation"));
		createAction.putValue(Action.SMALL_ICON, WJResources.getLoader().getIcon(Icons.getIconFor(this)));
		table.setDefaultRenderer(CommunicationModel.class, new CommunicationTableRenderer());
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
		return Application.getResources().getString("communications");
	}

	@Override
	public void create() {
		CommunicationModel model = getCustomerModel().createCommunication();
		// In a filtered view, the new entry is assigned to the filter person before the editor
		// opens.
		if (customerModel.isFiltered()) model.setPerson(customerModel.getFilterPerson());
		new CommunicationEditor(model);
	}

	@Override
	public void edit(CommunicationModel model) {
		new CommunicationEditor(model);
	}

	@Override
	protected Set<CommunicationModel> getListData() {
		return getCustomerModel().getCommunications();
	}

	@Override
	protected int[] getColumnWidths() {
		return columnWidths;
	}

	@Override
	public void delete(CommunicationModel model) {
		DeleteHelper.confirmedDelete(model);
	}
	
	@Override
	public String createTooltipText(CommunicationModel model) {
		// Produces one heading of type and content. For example, type "Telefon" and content
		// "0301234" give <html><h2>Telefon: 0301234</h2></html>. The html prefix makes Swing
		// render the tooltip as HTML.
		StringBuffer sb = new StringBuffer();
		sb.append("<html>");
		sb.append("<h2>");
		sb.append(model.getType());
		sb.append(": ");
		sb.append(model.getContent());
		sb.append("</h2>");
		sb.append("</html>");
		return sb.toString();
	}
}
