/*
 * Exports invoices from the given ressorts as comma separated accounting rows and writes them to a
 * file the user picks, running as its own thread. Callers set the strip count and tax code
 * mappings and register listeners, then start the thread. run() fetches the procedures to export
 * and has process() append one or more rows per non-proforma procedure to the shared buffer. It
 * also flags each of those procedures as exported and adds it to a Transaction. The buffer is
 * written once at the end, and the transaction is stored only if that write succeeds. Each of the
 * four return paths in run() closes the progress monitor and fires finished to the listeners.
 */
package de.garvirel.pleasure.plugin.impl.beta;

import de.garvirel.event.ProcessHelper;
import de.garvirel.event.ProcessListener;
import de.garvirel.pleasure.backend.logic.order.ProcedureCalculator;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.persistence.AccountingTools;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.FileChooserFactory;
import de.garvirel.ui.swing.WJProgressMonitor;
import de.garvirel.util.NullSaveStringBuffer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class WinLineExportRunner extends Thread 
{
	/**
	 * Used for both date columns of a row, so both carry date and time in the same pattern.
	 */
	private DateFormat dateFormat = new SimpleDateFormat( "dd.MM.yyyy HH:mm:ss" );
	/**
	 * Collects the rows of all procedures; its content reaches the file only once, after the loop
	 * in run() has processed every procedure.
	 */
	private NullSaveStringBuffer buffer = new NullSaveStringBuffer();
	private WJProgressMonitor progressMonitor = new WJProgressMonitor( "Exportieren" );
	private RessortModel[]ressorts;
	/**
	 * Maps a tax rate value to the code written in each row; filled through addMwstMapping before
	 * the thread starts and read by getMwstCode.
	 */
	private HashMap<Double,String> mwstKeyMap = new HashMap<Double,String>();
	private ProcessHelper processHelper = new ProcessHelper();
	/**
	 * Number of leading characters cut from each serial number by getInvoiceNumber; 0 or a
	 * negative value leaves the number unchanged.
	 */
	private int stripInvoiceNumber = 0;

	public WinLineExportRunner( RessortModel m[] )
	{
		this.ressorts = m;
		if( this.ressorts == null )
		{
			throw new IllegalStateException( "Ressort is required" );
		}
	}
	
	public void setStripInvoiceNumber( int i )
	{
		this.stripInvoiceNumber = i;
	}

	/**
	 * Returns the code previously mapped to the same rate, or null if the rate was new, as
	 * HashMap.put does.
	 */
	public String addMwstMapping( Double key, String value )
	{
		return this.mwstKeyMap.put( key, value );
	}

	public void addListener( ProcessListener l)
	{
		this.processHelper.addListener( l );
	}

	public void removeListener( ProcessListener l )
	{
		this.processHelper.removeListener( l );
	}

	public void run()
	{
		if( this.ressorts == null )
		{
			throw new IllegalStateException( "Mandort" );
		}

		Transaction transaction = new Transaction();
		this.progressMonitor.setStatusIndeterminate( true );
		this.progressMonitor.setStatus( "Suche Rechnungen ..." );
		this.progressMonitor.show();

		AccountingTools tools = new AccountingTools();
		List<ProcedureModel>procedures = tools.getProceduresForExport( this.ressorts );

		this.progressMonitor.setStatus( procedures.size() + " Rechnungen gefunden" );
		if( procedures.size() == 0 )
		{
			DialogFactory.showInfoDialog(
					"Keine Daten zum Export gefunden",
					"Es gibt im Moment keine zu verbuchenden Rechnungen." );
			this.progressMonitor.close();
			this.processHelper.fireFinished( this );
			return;
		}

		// Proforma procedures get no rows and are neither flagged as exported nor added to the
		// transaction.
		for( ProcedureModel procedure: procedures )
		{
			if( procedure.isProforma() )
				continue;
			this.process( procedure );
			// The flag is only set in memory here; it reaches storage through transaction.store()
			// after the file has been written.
			procedure.setExportedToAccounting( true );
			transaction.add( procedure );
		}

		this.progressMonitor.setStatus( "Speichere ..." );
		File destination = FileChooserFactory.showSaveDialog( "fibu.dat" );
		// If the save dialog is cancelled, no file is written and the procedures are not stored
		// as exported.
		if( destination != null )
		{
			try
			{
				// The writer encodes as ISO-8859-1, so characters outside Latin-1 are replaced by
				// the encoder's replacement character rather than failing the write.
				OutputStreamWriter out  = new OutputStreamWriter( 
						new FileOutputStream( destination ), "ISO8859_1" );
				out.write( buffer.toString());
				out.close();
			}
			catch( IOException e )
			{
				// On a write error run() returns before transaction.store(), so no procedure is
				// saved as exported.
				DialogFactory.showIOFileWriteError();
				this.progressMonitor.close();
				this.processHelper.fireFinished( this );
				return;
			}
		}
		else
		{
			this.progressMonitor.close();
			this.processHelper.fireFinished( this );
			return;
		}

		// Reached only after a successful write, so procedures are stored as exported only when
		// their rows are in the file.
		transaction.store();
		this.progressMonitor.close();
		this.processHelper.fireFinished( this );
	}

	/**
	 * Appends one row per procedure when all positions share one account, otherwise one row per
	 * position. Both branches write the same field order: DF, debitor number, account, cleaned
	 * name, date, invoice number, gross amount, tax code, tax amount, invoice number, date,
	 * discount percent, discount days, payment days, invoice number.
	 */
	private void process( ProcedureModel procedure )
	{
		if( this.hasOneAccount( procedure ) )
		{
			// single account
			buffer.append( "DF" );
			buffer.append( "," );
			buffer.append( procedure.getCustomer().getDebiNo() );
			buffer.append( "," );
			// All positions share this account, so the first one stands for the whole procedure.
			buffer.append( procedure.getPositions().iterator().next().getAccount() );
			buffer.append( "," );
			buffer.append( this.getCleanCustomerName( procedure ) );
			buffer.append( "," );
			buffer.append( this.dateFormat.format( procedure.getDate() ) );
			buffer.append( "," );
			buffer.append( this.getInvoiceNumber( procedure ) );
			buffer.append( "," );

			ProcedureCalculator calc = new ProcedureCalculator();
			calc.setModel( procedure );

			// For refunds a minus sign is written as text in front of the amount, and again in
			// front of the tax amount.
			if( procedure.getState().equals( ProcedureState.REFUND ) )
			{
				buffer.append( "-" );
			}
			// The amount and tax come from ProcedureCalculator over the whole procedure, while the
			// tax code comes from the first position and the tax amount from the first summary
			// entry.
			buffer.append( calc.getSum() );
			buffer.append( "," );
			buffer.append( this.getMwstCode( procedure.getPositions().iterator().next().getMwst() ) );
			buffer.append( "," );
			if( procedure.getState().equals( ProcedureState.REFUND ))
			{
				buffer.append( "-" );
			}
			buffer.append( calc.getMwstSummaryList().iterator().next().getValue() );
			buffer.append( "," );
			buffer.append( this.getInvoiceNumber( procedure ) );
			buffer.append( "," );
			buffer.append( this.dateFormat.format( procedure.getDate() ) );
			buffer.append( "," );
			// The discount factor is scaled to percent, e.g. 0.02 is written as 2.0.
			buffer.append( procedure.getSconto() * 100 );
			buffer.append( "," );
			buffer.append( procedure.getScontoDays() );
			buffer.append( "," );
			buffer.append( procedure.getPaymentDays() );
			buffer.append( "," );
			buffer.append( this.getInvoiceNumber( procedure ) );
			buffer.append( "\n" );
		}
		else
		{
			double total;
			double mwst;
			for( PositionModel position: procedure.getPositionList())
			{
				buffer.append( "DF" );
				buffer.append( "," );
				buffer.append( procedure.getCustomer().getDebiNo() );
				buffer.append( "," );
				buffer.append( position.getAccount() );
				buffer.append( "," );
				buffer.append( this.getCleanCustomerName( procedure ) );
				buffer.append( "," );
				buffer.append( this.dateFormat.format( procedure.getDate() ) );
				buffer.append( "," );
				buffer.append( this.getInvoiceNumber( procedure ) );
				buffer.append( "," );

				// Net positions get their tax added to reach the gross amount: if
				// calculateFromNetto returns 19 for a total of 100, the row carries 119 and 19.
				// Gross positions keep their total and have the tax part derived from it.
				if( position.isNetto())
				{
					total = position.getTotal();
					mwst = position.getMwst().calculateFromNetto( total );
					total += mwst;
				}
				else
				{
					total = position.getTotal();
					mwst = position.getMwst().calculateFromBrutto( total );
				}

				if( procedure.getState().equals( ProcedureState.REFUND ) )
				{
					buffer.append( "-" );
				}
				buffer.append( total );
				buffer.append( "," );
				buffer.append( this.getMwstCode( position.getMwst() ) );
				buffer.append( "," );
				if( procedure.getState().equals( ProcedureState.REFUND ))
				{
					buffer.append( "-" );
				}
				buffer.append( mwst );
				buffer.append( "," );
				buffer.append( this.getInvoiceNumber( procedure ) );
				buffer.append( "," );
				buffer.append( this.dateFormat.format( procedure.getDate() ) );
				buffer.append( "," );
				buffer.append( procedure.getSconto() * 100 );
				buffer.append( "," );
				buffer.append( procedure.getScontoDays() );
				buffer.append( "," );
				buffer.append( procedure.getPaymentDays() );
				buffer.append( "," );
				buffer.append( this.getInvoiceNumber( procedure ) );
				buffer.append( "\n" );
			}
		}
	}

	/**
	 * Example: with a strip count of 2, "RE1234" becomes "1234"; a serial number shorter than the
	 * count makes substring throw StringIndexOutOfBoundsException.
	 */
	protected String getInvoiceNumber( ProcedureModel procedure )
	{
		if( this.stripInvoiceNumber > 0 )
		{
			return procedure.getSerialNumber().substring( this.stripInvoiceNumber );
		}
		return procedure.getSerialNumber();
	}

	/**
	 * Collects the distinct accounts of all positions; only exactly one yields true, and a
	 * procedure without positions yields false and takes the per-position branch.
	 */
	protected boolean hasOneAccount( ProcedureModel procedure )
	{
		HashSet<Integer>accounts = new HashSet<Integer>();
		for( PositionModel position: procedure.getPositions())
		{
			accounts.add( position.getAccount());
		}
		return accounts.size() == 1;
	}

	/**
	 * The lookup uses Double.equals, so the rate must match a mapped key exactly; unmapped rates
	 * get "U#0".
	 */
	protected String getMwstCode( MwstModel mwst )
	{
		if( this.mwstKeyMap.containsKey( new Double( mwst.getValue())))
		{
			return this.mwstKeyMap.get( new Double( mwst.getValue()));
		}
		return "U#0";
	}

	/**
	 * Commas are replaced because they separate the fields of a row, and line breaks because they
	 * end it. "\r\n" is replaced first so a Windows line break becomes one space instead of two.
	 */
	protected String getCleanCustomerName( ProcedureModel model )
	{
		String name = model.getCustomer().getName();
		name = name.replaceAll( "\r\n", " " );
		name = name.replaceAll( "\n", " " );
		name = name.replaceAll( "\r", " " );
		name = name.replaceAll( ",", " " );
		return name; 
	}
}
