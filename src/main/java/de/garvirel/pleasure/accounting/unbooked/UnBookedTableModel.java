/*
 * Table model for unbooked-procedure reports, built on ListTableModel with a comparator that
 * orders reports by date. It has four columns: date, serial number (shown under the invoice number
 * header), customer ID and customer name. The name is looked up in the customer cache by customer
 * ID, and a fixed fallback text is shown when the cache has no entry.
 */
package de.garvirel.pleasure.accounting.unbooked;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.misc.UnBookedProcedureReportModel;
import de.garvirel.ui.model.ListTableModel;

import java.util.Comparator;
import java.util.Date;

/**
 * Table model for displaying the unbooked procedures, sorted by date.
 */
class UnBookedTableModel extends ListTableModel<UnBookedProcedureReportModel>
{
	public UnBookedTableModel()
	{
		// The ordering is set once here, so every instance compares reports by date.
		setComparator( new UnBookedProcedureComparator() );
	}
	
	@Override
	public String getColumnName(int columnIndex) 
	{
		switch( columnIndex )
		{
			case 0:
				return( Application.getResources().getString( "date" ) );
			case 1:
				return( Application.getResources().getString( "invoiceNumber" ) );
			case 2:
				return( Application.getResources().getString( "customerNo" ) );
			case 3:
				return( Application.getResources().getString( "customer" ) );				
			default:
				return( " " );
		}
	}

	
	@Override
	public Class<?> getColumnClass(int columnIndex) 
	{
		switch( columnIndex )
		{
			case 0:
				return( Date.class );
			default:
				return( String.class );
		}
	}

	@Override
	public int getColumnCount() 
	{
		return( 4 );
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) 
	{
		UnBookedProcedureReportModel model = getValue( rowIndex );

		switch( columnIndex )
		{
			case 0:
				return( model.getDate() );
			case 1:
				return( model.getSerialNumber() );
			case 2:
				return( model.getCustomerID() );
			case 3:
			{
				// Unlike the receipt table, this looks the customer up by customer ID and not by
				// debitor number.
				MiniCustomerModel mc = ModelHelper.getCustomerCache().get( model.getCustomerID() );
				if ( mc == null )
					return( "unbekannt" );
				else
					return( mc.getName() );
			}
			default:
				return( null );
		}
	}	
	
	private class UnBookedProcedureComparator implements Comparator<UnBookedProcedureReportModel>
	{
		/**
		 * Compares the millisecond timestamps, so an earlier date comes first; for example, 1000
		 * against 2000 returns a negative value. Equal timestamps return 0, and a null date
		 * throws.
		 */
		public int compare( UnBookedProcedureReportModel o1, UnBookedProcedureReportModel o2 )
		{
			Long l1 = o1.getDate().getTime();
			Long l2 = o2.getDate().getTime();
			return( l1.compareTo( l2 ) );
		}
	}
}
