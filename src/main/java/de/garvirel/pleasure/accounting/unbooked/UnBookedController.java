/*
 * Opens a frame that lists unbooked procedures and books the selected ones. The constructor gives
 * the view its table model, installs the book and close actions and a double-click listener, loads
 * the list through AccountingTools, and then shows the frame centred on the screen. Booking looks
 * up each selected report's procedure by serial number, books it with an Accountant, stores any
 * resulting transaction and then reloads the whole list. A double-click on a row opens that row's
 * customer through CustomerLoader.
 */
package de.garvirel.pleasure.accounting.unbooked;

import de.garvirel.pleasure.accounting.Accountant;
import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.misc.UnBookedProcedureReportModel;
import de.garvirel.pleasure.backend.persistence.AccountingTools;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.mainwindow.CustomerLoader;
import de.garvirel.ui.event.DoubleClickListener;
import de.garvirel.ui.swing.WJProgressMonitor;
import de.garvirel.util.AppUtilities;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Controller class for loading the unbooked procedures and display a report
 * table. The frame can be closed and the selected procedures <code>book</code>
 * or the context can be changed by double clicking.
 */
public class UnBookedController 
{
	private UnBookedTableModel model = new UnBookedTableModel();
	private UnBookedTableView view = new UnBookedTableView();
	private JFrame frame = new JFrame();


	/**
	 * Menu action enabled only when the current user's showOpenEntries is true; each invocation
	 * builds a new controller and so a new frame.
	 */
	public static class ShowAction extends AbstractAction
	{
		public ShowAction()
		{
			super( Application.getResources().getString( "unbooked.procedures" ) );
			setEnabled( Application.getUser().showOpenEntries() );
		}
		
		@Override
		public void actionPerformed( ActionEvent e ) 
		{
			new UnBookedController();
		}
	}
	
	public UnBookedController()
	{
		view.setModel( model );
		AbstractAction bookAction = new AbstractAction( Application.getResources().getString( "book" ) )
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				// Disabled first so that repeated clicks cannot queue a second booking run; it is
				// enabled again at the end of the run, including when nothing was selected.
				setEnabled( false );
				// Runs the booking later on the event thread, so the selection is read only when
				// the queued task executes.
				SwingUtilities.invokeLater( new Runnable()
				{
					public void run()
					{
						List<UnBookedProcedureReportModel> reportModels = view.getSelectedUnBookedProcedureReportModels();
						if ( !reportModels.isEmpty() )
						{
							WJProgressMonitor progressMonitor = new WJProgressMonitor( "Verbuchen" );
							progressMonitor.setMaxValue( reportModels.size() );
							progressMonitor.show();
							Accountant accountant = new Accountant();
							AccountingTools tools = new AccountingTools();
							int index = 1;
							for( UnBookedProcedureReportModel reportModel : reportModels )
							{
								// Status goes 1 to n before each procedure is handled, matching
								// the maximum of n set above.
								progressMonitor.setStatus( index++ );
								ProcedureModel procedureModel = tools.getProcedureBySerialNumber( reportModel.getSerialNumber() );
								// Reports whose serial number yields no procedure are skipped, and
								// a null transaction from book is not stored.
								if ( procedureModel != null )
								{
									Transaction transaction = accountant.book( procedureModel );
									if ( transaction != null )
										transaction.store();
								}
							}
							// After all bookings the table is refilled from a fresh query instead
							// of removing the booked rows one by one.
							List<UnBookedProcedureReportModel> models = tools.getUnBookedProcedures();							
							progressMonitor.close();
							model.setData( models );
						}
						setEnabled( true );
					}
				});								
			}	
		};
		
		view.setBookAction( bookAction );
		view.setCloseAction( new AbstractAction( Application.getResources().getString( "close" ) )
		{
			@Override
			public void actionPerformed(ActionEvent e) 
			{
				// Only hides the frame; the frame is not disposed.
				frame.setVisible( false );
			}
		});
		view.addMouseListener( new DoubleClickListener()
		{
			@Override
			public void doubleClicked( MouseEvent mouseEvent )
			{
				int row = view.getRowAt( mouseEvent.getPoint() );
				// rowAtPoint returns -1 when the click is outside every row, which is ignored
				// here.
				if ( row > -1 )
				{
					UnBookedProcedureReportModel unbookedModel = model.getValue( row );
					new CustomerLoader( unbookedModel.getCustomerID() );
				}
			}						
		});
		
		AccountingTools tools = new AccountingTools();
		// The first load runs synchronously in the constructor, before the frame is packed and
		// shown.
		List<UnBookedProcedureReportModel> models = tools.getUnBookedProcedures();
		model.setData( models );
				
		frame.setTitle( Application.getResources().getString( "unbooked.procedures" ) );
		frame.setContentPane( view.getView() );
		frame.pack();
		AppUtilities.centerWindowOnScreen( frame );
		frame.setVisible( true );		
	}
	
	
}
