/*
 * Swing table model that shows receipts as rows, with the list re-sorted by ReceiptComparator
 * after every add and every setData. Each row has nine columns. getValueAt rebuilds the debit and
 * credit account texts and finds the customer name from the receipt's entries on every cell
 * request. getTotal sums the amounts of all held receipts and passes the sum through
 * Round.twoDecimals. Only clear, add and setData change the list, and each of them fires a full
 * data-changed event so the table rereads every row.
 */
package de.garvirel.pleasure.accounting.receiptsview;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.MiniCustomerModel;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.util.math.Round;

import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table holding rows of receipts.
 */
public class ReceiptTableModel extends AbstractTableModel
{
	/**
	 * Holds the receipts in display order; add and setData sort it, and clear only empties it.
	 */
	private List<ReceiptModel> data		=	new LinkedList<ReceiptModel>();
		
	public void clear()
	{
		data.clear();
		fireTableDataChanged();
	}
	
	public void add( ReceiptModel model )
	{
		data.add( model );
		// The whole list is re-sorted on each single add, so loading many receipts at once should
		// go through setData, which sorts only once.
		Collections.sort( data, new ReceiptComparator() );		
		fireTableDataChanged();		
	}
	
	public void setData( Collection<ReceiptModel> newData )
	{
		// Replaces the previous content completely rather than merging with it.
		data.clear();
		data.addAll( newData );
		Collections.sort( data, new ReceiptComparator() );
		fireTableDataChanged();
	}
	
	public double getTotal()
	{		
		double total = 0.0;
		// Iterates over a Vector copy, so the loop walks a snapshot and is not affected if the
		// list is replaced while summing.
		for( ReceiptModel model : new Vector<ReceiptModel>(data) )
			total += model.getAmount();

		return( Round.twoDecimals( total ) );
	}
	
	@Override
	public String getColumnName(int columnIndex) 
	{
		switch( columnIndex )
		{
			case 0:
				return( " " );
			case 1:
				return( Application.getResources().getString( "receiptNo" ) );
			case 2:
				return( Application.getResources().getString( "date" ) );
			case 3:
				return( Application.getResources().getString( "invoiceNumber" ) );
			case 4:
				return( Application.getResources().getString( "name" ) );
			case 5:
				return( Application.getResources().getString( "debit" ) );
			case 6:
				return( Application.getResources().getString( "credit" ) );
			case 7:
				return( Application.getResources().getString( "amount" ) );
			case 8:
				return( "" );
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
				return( String.class );
			case 1:
				return( Long.class );
			case 2:
				return( Date.class );
			case 3:
				return( String.class );
			case 4:
				return( String.class );
			case 5:
				return( String.class );
			case 6:
				return( String.class );
			case 7:
				return( Double.class );
			case 8:
				return( Double.class );
			default:
				return( String.class );
		}
	}
	
	
	
	public int getRowCount() 
	{
		return( data.size() );
	}

	public int getColumnCount() 
	{
		// Must stay at nine, matching the cases 0 to 8 in getColumnName, getColumnClass and
		// getValueAt.
		return( 9 );
	}

	public ReceiptModel get( int rowIndex )
	{
		// rowIndex is a position in the sorted list; an index outside 0 to getRowCount()-1 throws
		// from List.get.
		return( data.get( rowIndex ) );
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) 
	{
		ReceiptModel model = data.get( rowIndex );
		
		Collection<Integer> debitAccounts = new HashSet<Integer>();
		Collection<Integer> creditAccounts = new HashSet<Integer>();
		StringBuffer debitBuffer = new StringBuffer();
		StringBuffer creditBuffer = new StringBuffer();
		String debitDivider = "";
		String creditDivider = "";
		MiniCustomerModel miniCustomerModel = null;
		
		for( AccEntryModel entry : model.getEntries() )
		{
			// Every entry's account is tried as a debitor number in the customer cache; if several
			// entries match, the last match in entry order supplies the name for column 4.
			MiniCustomerModel mcm = ModelHelper.getCustomerCache().getByDebiNo( entry.getAccount() );
			if ( mcm != null )
				miniCustomerModel = mcm;

			// Only entries without a tax parent are listed, so tax entries hanging under another
			// entry do not add their accounts to the debit or credit text.
			if ( entry.getTaxParent() == null )
			{
				if ( entry.isDebit() )
				{
					// The sets keep each account once, in first-seen order; for example debit
					// entries on 1200, 1200 and 1400 give the text "1200, 1400".
					if ( !debitAccounts.contains( entry.getAccount() ) )
					{
						debitBuffer.append( debitDivider );
						debitBuffer.append( entry.getAccount() );
						// The divider is empty before the first account and becomes ", "
						// afterwards, so the text has no leading separator.
						debitDivider = ", ";
						debitAccounts.add( entry.getAccount() );
					}
				}
				else
				{
					if ( !creditAccounts.contains( entry.getAccount() ) )
					{
						creditBuffer.append( creditDivider );
						creditBuffer.append( entry.getAccount() );
						creditDivider = ", ";
						creditAccounts.add( entry.getAccount() );
					}
				}	
			}			
		}
		
		// The account texts and the customer are computed above for every column, even though only
		// columns 4 to 6 use them.
		switch( columnIndex )
		{
			case 0:
				return( model.getGroupName() );
			case 1:
				return( model.getID() );
			case 2:
				return( model.getDate() );
			case 3:
				return( model.getInvoiceNumber() );
			case 4:
				if ( miniCustomerModel != null )
					return( miniCustomerModel.getName() );
				else
					return( null );				
			case 5:
				return( debitBuffer.toString() );
			case 6:
				return( creditBuffer.toString() );
			case 7:
				return( model.getAmount() );
			case 8:
				return( model.getBalance() );
			default:
				return( null );				
		}		
	}
}
