/*
 * Shows a customer's base data in a panel and opens the customer editor when the panel is clicked.
 * setModel stores the customer, registers this component as a change listener on it and hands it
 * to the panel. Each later change event passes the same stored model to the panel again so it
 * redraws. Creating, editing and deleting do nothing here, and there is no toolbar action.
 */
package de.garvirel.pleasure.mainwindow.customer.impl;

import de.garvirel.event.ModelChangeEvent;
import de.garvirel.event.ModelChangeListener;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.editor.customer.CustomerEditor;
import de.garvirel.pleasure.mainwindow.customer.CustomerComponent;
import de.garvirel.pleasure.mainwindow.customer.element.HeaderComponentPanel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JComponent;

public class HeaderComponent implements CustomerComponent<CustomerModel>, ModelChangeListener {

	public static final String CODE = "customer";

	/**
	 * The click listener is an inner class, so it reads the model field at click time, not when
	 * the panel is built.
	 */
	private HeaderComponentPanel view = new HeaderComponentPanel(
			new EditClickListener());
	private CustomerModel model = null;

	private class EditClickListener extends MouseAdapter {

		@Override
		public void mouseClicked(MouseEvent e) {
			// Clicks that arrive before setModel has been called are ignored.
			if (model != null) {
				new CustomerEditor(model);
			}
		}

	}

	@Override
	public JComponent getView() {
		return view.getView();
	}

	@Override
	public String getTitle() {
		return Application.getResources().getString("basedata");
	}

	@Override
	public void setModel(CustomerModel m) {
		this.model = m;
		// A null argument fails on this call, since the field was just set to it.
		this.model.addModelChangeListener(this);
		this.view.setModel(model);
	}

	@Override
	public void create() {

	}

	@Override
	public void edit(CustomerModel model) {

	}

	@Override
	public void delete(CustomerModel model) {

	}

	public void setVisible(boolean b) {
		this.view.getView().setVisible(b);
	}

	@Override
	public Action getAction() {
		return null;
	}

	@Override
	public void modelChanged(ModelChangeEvent e) {
		// Redraws from the stored model rather than the event's source.
		this.view.setModel(this.model);
	}

	@Override
	public String getCode() {
		return CODE;
	}
}
