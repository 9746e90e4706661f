/*
 * Toolbar button that looks up places by postal code and offers them in a popup menu. Callers bind
 * the zip field and, optionally, city, county and country fields. A click builds a LocationMenu on
 * a worker thread, which queries Geonames, then shows the menu on the event thread. Choosing an
 * entry writes its city and county into the bound fields.
 */
package de.garvirel.pleasure.editor.element.salutation;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.misc.Country;
import de.garvirel.pleasure.editor.element.CountryComboBox;
import de.garvirel.pleasure.editor.view.geonames.Geonames;
import de.garvirel.pleasure.editor.view.geonames.LocationModel;
import de.garvirel.ui.swing.Glyphicon;
import de.garvirel.ui.swing.WJToolBarButtonUI;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class CityLookupButton extends JButton implements ActionListener
{
	/**
	 * Set by the bind methods after construction. Only zipTextField is used without a null check;
	 * the other fields are skipped when unbound.
	 */
	private JTextField zipTextField;
	private JTextField cityTextField;
	private JComboBox countyField;
	private CountryComboBox countryComboBox;

	public CityLookupButton()
	{
		setIcon( new Glyphicon( "\ue188" ) );
		addActionListener( this );
		setUI( new WJToolBarButtonUI( WJToolBarButtonUI.TYPE_STANDALONE ) );
	}

	public void actionPerformed( ActionEvent event )
	{
		// The wait cursor is reset only inside the invokeLater task below, so it stays until the
		// menu is ready to show.
		setCursor( new Cursor( Cursor.WAIT_CURSOR ) );

		// the postal code lookup runs off the event thread, the menu is shown on it
		Thread t = new Thread()
		{
			public void run()
			{
				// LocationMenu's constructor performs the blocking lookup, so building it here
				// keeps that work on the worker thread.
				final JPopupMenu menu = new LocationMenu();

				SwingUtilities.invokeLater( new Runnable()
				{
					public void run()
					{
						// Shows the menu 23 pixels below the button's top-left corner.
						menu.show( CityLookupButton.this, 0, 23 );
						CityLookupButton.this.setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
					}
				} );
			}
		};

		t.start();
	}

	public void bindCountryComboBox( CountryComboBox c )
	{
		countryComboBox = c;
	}

	public void bindZipField( JTextField field )
	{
		zipTextField = field;
	}

	public void bindCityField( JTextField field )
	{
		cityTextField = field;
	}

	public void bindCountyField( JComboBox field )
	{
		countyField = field;
	}

	private class LocationMenu extends JPopupMenu
	{
		public LocationMenu()
		{
			// zipTextField must be bound before a click. A null text leaves the menu empty.
			if( zipTextField.getText() == null )
				return;

			Country country;
			// Without a bound country box, the country from the preferences is used.
			if( countryComboBox == null )
				country = ModelHelper.getPreferences().getCountry();
			else
				country = countryComboBox.getSelectedModel();

			List<LocationModel> locations = Geonames.locationsByPostalCode( zipTextField.getText(), country );

			// Each item is added before the count check, so with 26 or more results the 26th item
			// is followed by a disabled "..." entry and the remaining results are dropped.
			int i = 0;
			for( LocationModel location : locations )
			{
				add( new WrappedLocation( location ) );

				if( i == 25 )
				{
					add( new DummyMoreLocation() );
					break;
				}

				i++;
			}
		}
	}

	private class WrappedLocation extends AbstractAction
	{
		private LocationModel model;

		public WrappedLocation( LocationModel location )
		{
			super();

			model = location;

			StringBuffer sb = new StringBuffer();
			sb.append( location.getCity() );
			// The label is the city, plus the county in parentheses when present; for example,
			// city "Bonn" with county "NRW" reads "Bonn (NRW)".
			if( model.getCounty() != null )
			{
				sb.append( " (" );
				sb.append( model.getCounty() );
				sb.append( ")" );
			}

			putValue( Action.NAME, sb.toString() );
		}

		public void actionPerformed( ActionEvent e )
		{
			// Each target is written only if it is bound. The county is passed as the combo's
			// selected item even when it is null.
			if( cityTextField != null )
				cityTextField.setText( model.getCity() );
			if( countyField != null )
				countyField.setSelectedItem( model.getCounty() );
		}
	}

	private class DummyMoreLocation extends AbstractAction
	{
		public DummyMoreLocation()
		{
			super();

			putValue( Action.NAME, "..." );
		}

		/**
		 * Always disabled, so the entry only marks that further results were cut off.
		 */
		@Override
		public boolean isEnabled()
		{
			return false;
		}

		public void actionPerformed( ActionEvent e )
		{
		}
	}
}
