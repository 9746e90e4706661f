/*
 * Lists a customer's notes in a table built by AbstractCustomerComponent, with a popup menu from
 * NotePopupController. Rows come from getListData and column widths from getColumnWidths. create
 * makes a note on the customer model, presets the filter person if one is set, and opens
 * NoteEditor. edit opens the same editor, and delete asks for confirmation through DeleteHelper.
 * createTooltipText turns a note into HTML for the table's tooltips.
 */
package de.garvirel.pleasure.mainwindow.customer.impl;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.DeleteHelper;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.editor.customer.NoteEditor;
import de.garvirel.pleasure.gui.Icons;
import de.garvirel.pleasure.gui.element.ComponentBorder2;
import de.garvirel.pleasure.mainwindow.customer.element.CreateAction;
import de.garvirel.pleasure.mainwindow.customer.model.NoteTableModel;
import de.garvirel.pleasure.mainwindow.customer.renderer.NoteTableRenderer;
import de.garvirel.util.WJResources;

import java.util.Set;

import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.border.Border;

public class NoteComponent extends AbstractCustomerComponent<NoteModel> {

	public static final String CODE = "note";

	/**
	 * Fixed widths for the first two columns; the last column takes the rest.
	 */
	private int[] _columnWidths = { 50, 150 };

	private Action _createAction = new CreateAction(this);

	public NoteComponent() {
		super.init(new NoteTableModel());
		// The controller gets the table and its model; this constructor keeps no reference to it.
		new NotePopupController(this, table, tableModel);
		_createAction.putValue(Action.NAME, Application.getResources()
				.getString("new.note"));
		_createAction.putValue(Action.SMALL_ICON,
				WJResources.getLoader().getIcon(Icons.getIconFor(this)));
		table.setDefaultRenderer(NoteModel.class, new NoteTableRenderer());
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
		return Application.getResources().getString("notes");
	}

	@Override
	public void create() {
		NoteModel note = getCustomerModel().createNote();
		// Notes made while the view is filtered to a person are preassigned to that person.
		if (customerModel.isFiltered()) {
			note.setPerson(customerModel.getFilterPerson());
		}
		new NoteEditor(note);
	}

	@Override
	public void edit(NoteModel model) {
		new NoteEditor(model);
	}

	@Override
	public void delete(NoteModel model) {
		DeleteHelper.confirmedDelete(model);
	}

	@Override
	protected Set<NoteModel> getListData() {
		return getCustomerModel().getNotes();
	}

	@Override
	protected int[] getColumnWidths() {
		return _columnWidths;
	}

	/**
	 * Builds HTML from the fields that are present: the bold subject and the italic contact
	 * person, each followed by a break; one extra break if either was shown; then the body with
	 * its newlines as breaks. For example, subject "A", no person and body "x\ny" give
	 * "<html><b>A</b><br><br>x<br>y</html>".
	 */
	@Override
	public String createTooltipText(NoteModel model) {
		StringBuffer sb = new StringBuffer();
		sb.append("<html>");
		if (model.getSubject() != null) {
			sb.append("<b>");
			sb.append(model.getSubject());
			sb.append("</b>");
			sb.append("<br>");
		}
		if (model.getPerson() != null) {
			sb.append("<i>Ansprechpartner: ");
			sb.append(model.getPerson().getCompositeName());
			sb.append("</i>");
			sb.append("<br>");
		}
		if (model.getSubject() != null || model.getPerson() != null) {
			sb.append("<br>");
		}
		if (model.getBody() != null) {
			String body = model.getBody();
			if (body != null) {
				// "\n" here is a real newline character, so each line break becomes an HTML break;
				// carriage returns are left in place.
				body = body.replaceAll("\n", "<br>");
			}
			sb.append(body);
		}
		sb.append("</html>");
		return sb.toString();
	}

}
