/*
 * Swing view that puts the unbooked-procedure table in a scroll pane, with select-all, book and
 * close buttons below it. Select-all is wired here, while the book and close actions, the mouse
 * listener and the model come from the controller through setters. setModel must be called before
 * selections can be read: until then getSelectedUnBookedProcedureReportModels returns an empty
 * list.
 */
package de.garvirel.pleasure.accounting.unbooked;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.misc.UnBookedProcedureReportModel;
import de.garvirel.pleasure.gui.element.LinedScrollPane;
import de.garvirel.pleasure.gui.element.PleasureTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * View showing the report table of unbooked procedures together with
 * the buttons to select all, book and close.
 */
class UnBookedTableView
{
	private JPanel panel = new JPanel();
	private JTable table = new PleasureTable();
	/**
	 * Kept alongside the table so selected rows can be mapped back to report objects; it stays
	 * null until setModel is called.
	 */
	private UnBookedTableModel model = null;
	private JButton selectAllButton = new JButton();
	private JButton bookButton = new JButton();
	private JButton closeButton = new JButton();


	public UnBookedTableView()
	{
		// Several rows, including rows that are not next to each other, can be selected and booked
		// in one run.
		table.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );		
		JScrollPane scrollPane = new LinedScrollPane( table );
		scrollPane.setPreferredSize( new Dimension( 430, 380 ) );
		
		selectAllButton.setAction( new AbstractAction( Application.getResources().getString( "mark.all" ) )
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				table.selectAll();
			}
		});
		JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
		buttonPanel.add( selectAllButton );
		buttonPanel.add( bookButton );
		buttonPanel.add( closeButton );
		
		panel.setLayout( new BorderLayout( 10, 10 ) );
		panel.add( scrollPane, BorderLayout.CENTER );
		panel.add( buttonPanel, BorderLayout.SOUTH );
		panel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
	}
	
	public void setBookAction( Action a )
	{
		bookButton.setAction( a );
	}
	
	public void setCloseAction( Action a )
	{
		closeButton.setAction( a );
	}
	
	public void addMouseListener( MouseListener l )
	{
		table.addMouseListener( l );		
	}

	public int getRowAt( Point p )
	{
		return( table.rowAtPoint( p ) );
	}
	
	public void setModel( UnBookedTableModel model )
	{
		this.model = model;
		table.setModel( model );		
		// Widths are set after the model is installed and address columns 0 to 3, so the model
		// must supply at least four columns; UnBookedTableModel supplies exactly four.
		table.getColumnModel().getColumn(0).setPreferredWidth( 60 );
		table.getColumnModel().getColumn(1).setPreferredWidth( 120 );
		table.getColumnModel().getColumn(2).setPreferredWidth( 50 );
		table.getColumnModel().getColumn(3).setPreferredWidth( 200 );
	}
	
	public List<UnBookedProcedureReportModel> getSelectedUnBookedProcedureReportModels()
	{
		List<UnBookedProcedureReportModel> reportModels = new LinkedList<UnBookedProcedureReportModel>();
		// With no model yet, the empty result makes the controller's book action skip the booking.
		if ( model != null )
			for( int index : table.getSelectedRows() )
				reportModels.add( model.getData().get( index ) );
		
		return( reportModels );
	}
	
	public JComponent getView()
	{
		return( panel );
	}
}
