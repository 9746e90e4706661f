/*
 * Builds the panel that shows procedures in a table backed by the given ProcedureTableModel, with
 * one ProcedureTableCellRenderer drawing all columns. Double-clicking a row switches the main
 * frame to that procedure's customer and then shows the procedure. A progress panel is also
 * assembled around the table, but getView returns only the plain panel.
 */
package de.garvirel.pleasure.project.view.procedures;

import de.garvirel.pleasure.application.AccessService;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.gui.element.PleasureTable;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.ui.swing.ProgressPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;

public class ProceduresListView
{
	private JPanel panel = new JPanel();
	private JTable table;
	private ProgressPanel progressPanel = new ProgressPanel();
	private ProcedureTableCellRenderer cellRenderer = new ProcedureTableCellRenderer();
	private AccessService accessService = Application.getAccessService();
	
	
	/**
	 * Constructor.
	 */
	public ProceduresListView(final ProcedureTableModel model)
	{
		table = new PleasureTable();
		table.setModel(model);
		// Registered for ProcedureModel because the model reports that class for every column.
		table.setDefaultRenderer(ProcedureModel.class, cellRenderer);
		// Preferred widths 70, 50 and 80 give the number and amount columns more room than the
		// date.
		table.getColumnModel().getColumn(0).setPreferredWidth(70);
		table.getColumnModel().getColumn(1).setPreferredWidth(50);
		table.getColumnModel().getColumn(2).setPreferredWidth(80);
		table.addMouseListener(new DoubleClickListener() {		
			@Override
			public void doubleClicked(MouseEvent event)
			{
				// The row under the pointer is used directly as the model index.
				int row = table.rowAtPoint(event.getPoint());
				ProcedureModel procedure = model.getProcedureModel(row);
				System.out.println("procedure: " + procedure.getSerialNumber());

				// The main frame receives the procedure's customer as its model first, and only
				// then is asked to show the procedure itself.
				Application.getMainFrame().setModel(procedure.getCustomer());
				Application.getMainFrame().show(procedure);				
			}		
		});
		
		progressPanel.setLayout(new BorderLayout());
		// progressPanel is filled here, but it is not added to panel and getView never returns it.
		progressPanel.add(new LinedScrollPane(table), BorderLayout.CENTER);
		progressPanel.setOpaque(false);
		
		panel.setLayout(new BorderLayout());
		panel.add(new LinedScrollPane(table), BorderLayout.CENTER);
		panel.setOpaque(false);
		// The preferred size of 250 by 250 pixels is what layouts see for the returned view.
		panel.setPreferredSize(new Dimension(250, 250));
	}

	
	/**
	 * Does nothing.
	 */
	public void setProgressVisible(boolean visible)
	{
	}
	
	
	/**
	 * Returns view.
	 */
	public JComponent getView()
	{
		return panel;
	}
	
	
}
