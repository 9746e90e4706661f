/*
 * Imports order rows from XML as notes on existing customers, building on AbstractXMLImporter.
 * startProcessing fills two lookup tables, then processRow handles each row. It translates the
 * object number to a label, finds the customer by the old customer number, and turns the
 * publication period into a date. It then builds a subject and a multi-line body from the row's
 * fields. Rows with an unmapped object number or an unknown customer are logged and skipped. Each
 * note is added to the inherited transaction rather than stored here.
 */
package de.garvirel.pleasure.plugin.impl.beta.old;

import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.customer.NoteModel;
import de.garvirel.pleasure.plugin.impl.AbstractXMLImporter;
import de.garvirel.pleasure.plugin.impl.beta.CountryTransTable;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

public class BetaAuftragImporter extends AbstractXMLImporter
{
	protected CountryTransTable countryTransTable = new CountryTransTable();
	/**
	 * A two-digit year pattern, but parsing takes a four-digit year literally, so "31.03.2005"
	 * yields the year 2005.
	 */
	protected SimpleDateFormat dateFormat = new SimpleDateFormat( "dd.MM.yy" );
	protected NumberFormat priceFormat = new DecimalFormat( "###,###,##0.00" );
	protected NumberFormat euroFormat = NumberFormat.getCurrencyInstance();
	
	protected Vector<String> importedCustomerIDs = new Vector<String>();

	protected HashMap<String,String> objectMap = new HashMap<String,String>();
	protected HashMap<String,String> dateMap = new HashMap<String,String>();
	
	protected String getTitle()
	{
		return "beta-verlag: Auftr\u00e4ge";
	}
	
	/**
	 * Fills objectMap and dateMap, which processRow depends on; it always returns true.
	 */
	protected boolean startProcessing()
	{
		this.objectMap.put( "1", "WM" );
		this.objectMap.put( "2", "WMM" );
		this.objectMap.put( "16", "KS" );
		this.objectMap.put( "70", "CHI" );
		this.objectMap.put( "80", "CDC" );
		this.objectMap.put( "81", "CMC" );
		this.objectMap.put( "82", "MJ" );
		this.objectMap.put( "83", "PMS" );
		this.objectMap.put( "86", "SAN" );
		this.objectMap.put( "87", "100%" );

		this.dateMap.put( "03", "31.03" );
		this.dateMap.put( "06", "30.06" );
		this.dateMap.put( "09", "30.09" );
		this.dateMap.put( "12", "20.12" );

		return true;
	}
	
	public void processRow( Element row )
	{
		String oldCustomerNo = this.getTrimmedValue( row, "KU_NR" );
		String erscheinungsDatum = this.getTrimmedValue( row, "ERSCHEIN" );
		String objectNo = this.getTrimmedValue( row, "OBJ_NR" );
		String invoiceNo = this.getTrimmedValue( row, "R_NR" );
		String motiv = this.getTrimmedValue( row, "MOTIV" );
		String size = this.getTrimmedValue( row, "GROESSE" );
		String grundPreis = this.getTrimmedValue( row, "GRUNDPREIS" );
		String farbPreis = this.getTrimmedValue( row, "FARB" );
		String agencyProvision = this.getTrimmedValue( row, "AEPROV_P" );
		String nettoEuro = this.getTrimmedValue( row, "NettoEURO" );

		String object = this.objectMap.get( objectNo );
		if( object == null )
		{
			this.log.info( "skipping objectno: " + objectNo );
			return;
		}
		
		CustomerModel customer = this.getCustomerByImportRef( oldCustomerNo );
		if( customer == null )
		{
			this.log.info( "customer not found: " + oldCustomerNo );
			return;
		}
		
		NoteModel noteModel = customer.createNote();

		if( StringUtils.isBlank( motiv ) )
			motiv = "???";

		Date date = null;
		
		// publication date comes as "quarter/year", e.g. "03/05"
		if( StringUtils.isNotBlank( erscheinungsDatum ) )
		{
			// Example: "06/07" splits into "06" and "07", dateMap gives "30.06", and "30.06.2007"
			// is parsed. A value without "/" makes dateparts[1] throw
			// ArrayIndexOutOfBoundsException. An unmapped first part leaves the note without a
			// date.
			String dateparts[] = erscheinungsDatum.split( "/" );
			String dm = this.dateMap.get( dateparts[0] );
			if( dm != null )
			{
				String dateString = dm + ".20" + dateparts[1]; 
				this.log.debug( "parsing date: " + dateString );
				try
				{
					date = this.dateFormat.parse( dateString );
					noteModel.setDate( date );
				}
				catch (ParseException exc)
				{
					this.log.warn( "error parsing: " + dateString, exc );
				}
			}
		}
		else
		{
			// With a blank period the note is dated now, but the local date stays null, so the
			// body still shows "???".
			noteModel.setDate( new Date());
		}

		// The subject reads "label: motive", e.g. an object label followed by the row's motive
		// text.
		StringBuffer subjectBuffer = new StringBuffer();
		subjectBuffer.append( object );
		if( StringUtils.isNotBlank( motiv ) )
		{
			subjectBuffer.append( ": " ).append( motiv );
		}
		noteModel.setSubject( subjectBuffer.toString());

		StringBuffer buffer = new StringBuffer();

		buffer.append( "Objekt: " ).append( object ).append( "\n" );
		
		buffer.append( "Erscheinungsdatum: " );
		if( date == null )
		{
			buffer.append( "???" );
		}
		else
		{
			buffer.append( this.dateFormat.format( date ));
		}
		buffer.append( "\n" );
		
		buffer.append( "Rechnungsnr: " ).append( invoiceNo ).append( "\n" );
		
		if( StringUtils.isNotBlank( motiv ))
		{
			buffer.append( "Motiv: " ).append( motiv ).append( "\n" );
		}

		buffer.append( "Gr" ).append( "\u00f6" ).append( "sse: " ).append( size ).append( "\n" );

		// The decimal comma is turned into a point so Double can parse it: "1234,50" becomes
		// 1234.5. A value with grouping points such as "1.234,50" becomes "1.234.50" and throws
		// NumberFormatException. GRUNDPREIS and NettoEURO are parsed without a null check, so
		// these columns must be present.
		Double grundPreisD = new Double( grundPreis.replaceAll( ",", "." ));
		// priceFormat shows two decimals with the grouping and decimal symbols of the default
		// locale.
		buffer.append( "Grundpreis: " ).append( this.priceFormat.format( grundPreisD )).append( "\n" );

		if( farbPreis != null)
		{
			Double farbPreisD = new Double( farbPreis.replaceAll( ",", "." ));
			buffer.append( "Farbpreis: " ).append( this.priceFormat.format( farbPreisD ) ).append( "\n" );
		}
		
		if( agencyProvision != null)
		{
			Double agencyProvisionD = new Double( agencyProvision.replaceAll( ",", "." ));
			// The provision is written as a number with a percent sign appended, e.g. 15.00%.
			buffer.append( "Agentur-Provision: " ).append( this.priceFormat.format( agencyProvisionD )).append( "%\n" );
		}

		Double nettoEuroD = new Double( nettoEuro.replaceAll( ",", "." ));
		// euroFormat is the currency format of the default locale, so the symbol shown follows
		// that locale.
		buffer.append( "Netto: " ).append( this.euroFormat.format( nettoEuroD )).append( "\n" );
		
		noteModel.setBody( buffer.toString());
		// The note is only added to the inherited transaction; it is not stored in this method.
		this.transaction.add( noteModel );
	}
}
