/*
 * Lists a customer's procedures, newest first, in a table built by AbstractCustomerComponent, with
 * a popup from ProcedurePopup. The table shows at most seven rows, and a click signalling more
 * rows opens the full procedure view. Creating and editing go to the main frame rather than an
 * editor dialog, and each of these paths first checks that the current user has access to the
 * customer.
 */
package de.garvirel.pleasure.mainwindow.customer.impl;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.gui.Icons;
import de.garvirel.pleasure.gui.element.ComponentBorder2;
import de.garvirel.pleasure.mainwindow.customer.element.CreateAction;
import de.garvirel.pleasure.mainwindow.customer.model.ProcedureTableModel;
import de.garvirel.pleasure.mainwindow.customer.renderer.ProcedureTableRenderer;
import de.garvirel.util.WJResources;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Action;
import javax.swing.border.Border;

public class ProcedureComponent extends AbstractCustomerComponent<ProcedureModel> {

	/**
	 * Widths of the first two columns.
	 */
	private int[] columnWidths = { 120, 80 };

	private Action createAction = new CreateAction(this);

	public ProcedureComponent() {
		super.init(new ProcedureTableModel());
		// Caps the table at seven rows; the listener below handles clicks once more procedures
		// exist than fit.
		setMaxRows(7);
		setMaxRowsExceededListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// The main procedure list opens only for users with access to this customer;
				// otherwise the click does nothing.
				if (Application.getAccessService().hasAccess(
						Application.getUser(), getCustomerModel())) {
					Application.getMainFrame().showProcedures();
				}
			}
		});
		new ProcedurePopup(this, table, tableModel);
		createAction.putValue(Action.NAME, Application.getResources()
				.getString("new.procedure"));
		createAction.putValue(Action.SMALL_ICON,
				WJResources.getLoader().getIcon(Icons.getIconFor(this)));
		table.setDefaultRenderer(ProcedureModel.class,
				new ProcedureTableRenderer());
	}

	@Override
	public Border getBorder() {
		return new ComponentBorder2();
	}

	@Override
	public Action getAction() {
		return createAction;
	}

	@Override
	public String getCode() {
		return "procedure";
	}

	@Override
	public String getTitle() {
		return Application.getResources().getString("procedures");
	}

	@Override
	public void create() {
		if (Application.getAccessService().hasAccess(Application.getUser(),
				getCustomerModel())) {
			// New procedures are created through the main frame, with null as the argument.
			Application.getMainFrame().createProcedure(null);
		}
	}

	@Override
	public void edit(ProcedureModel model) {
		if (Application.getAccessService().hasAccess(Application.getUser(),
				getCustomerModel())) {
			// Opens the procedure in the main frame rather than in a dialog.
			Application.getMainFrame().show(model);
		}
	}

	@Override
	public void delete(ProcedureModel model) {
	}

	@Override
	protected Collection<ProcedureModel> getListData() {
		// Sorting a copy leaves the customer's own collection as it was.
		List<ProcedureModel> procedures = new LinkedList<ProcedureModel>();
		procedures.addAll(getCustomerModel().getProcedures());
		Collections.sort(procedures, new ProcedureComparator());
		return procedures;
	}

	@Override
	protected int[] getColumnWidths() {
		return columnWidths;
	}

	// newest first
	private class ProcedureComparator implements Comparator<ProcedureModel> {
		@Override
		public int compare(ProcedureModel o1, ProcedureModel o2) {
			// Negating the date comparison reverses it, so a procedure dated in March sorts before
			// one dated in January.
			return -o1.getDate().compareTo(o2.getDate());
		}
	}

}
