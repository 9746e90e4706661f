/*
 * Deletes every customer of a chosen customer set from an administration panel. The user picks a
 * set in the combo box and presses the search button, which shows a red warning and enables the
 * delete action only if a set is selected. Pressing delete starts a background thread that walks
 * the set with a CustomerIterator, deletes each customer and posts progress text and bar values
 * through the Swing event queue. The cancel action sets a flag on that thread, and the loop checks
 * it before each customer. init has to run before use, because it fills the combo with the current
 * sets.
 */
package de.garvirel.pleasure.administration.component.sub;

import de.garvirel.pleasure.administration.AdministrationComponent;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.set.CustomerSet;
import de.garvirel.pleasure.backend.util.CustomerIterator;
import de.garvirel.pleasure.gui.GUI;
import de.garvirel.pleasure.mainwindow.sets.SetUtil;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;
import de.garvirel.ui.swing.WJToolBarButtonUI;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/*
 * Administrationsbereich zum Löschen aller Kunden eines Sets.
 */

public class SetDeleteComponent implements AdministrationComponent {  

	// Instanzvariablen =======================================================================

	private JComboBox				setCombo			= new WJComboBox();
	/**
	 * A single space instead of empty text gives the label a line to measure, so the info row
	 * keeps its height before any message appears; init resets it the same way.
	 */
	private JLabel						infoLabel			= new JLabel(" ");

	// 1. Ebene zum Löschen der Kundendaten
	private Action						deleteAction	= new DeleteAction();
	/**
	 * Despite its name, this action only shows the warning and arms the delete action; init
	 * enables it only when at least one set exists.
	 */
	private Action						searchAction	= new SearchAction();
	/**
	 * Starts disabled; the delete thread enables it while deleting and disables it again at the
	 * end.
	 */
	private Action						cancelAction	= new CancelAction();
	/**
	 * The delete thread sets the maximum to the set size at the start of each run and sets the
	 * value to the number of customers processed.
	 */
	private JProgressBar			progressBar		= new JProgressBar();

	// Darstellung
	private JPanel						contentPanel; 
	private String						warningText;

	/**
	 * Reference to the running deletion, so the cancel action can reach its flag; it is null while
	 * nothing runs, and the thread clears it when it finishes.
	 */
	private DeleteThread			deleteThread;

	// Konstruktoren	========================================================================== 

	public SetDeleteComponent( ) {
		buildContentPane( );			
	}


	// - Privat ---------------------------------------------------------------------------------

  private void buildContentPane( ) {
		// Shown by the search action in the negative signal colour just before deletion is
		// enabled.
		warningText = "<html><b>Achtung</b> dieser Vorgang ist nicht wieder rückgängig " +
									"zu machen!</html>";

		// 1. Hauptpanel aufbauen
		JButton searchButton = new JButton( searchAction );

		JButton deleteButton = new JButton( deleteAction );
		deleteButton.setOpaque( false );
    deleteButton.setBorderPainted( true );
    deleteButton.setMargin( new Insets(4, 4, 4, 4));

		// Gives the search button the standalone toolbar look; the delete button keeps its default
		// UI with a painted border.
		searchButton.setUI( new WJToolBarButtonUI( WJToolBarButtonUI.TYPE_STANDALONE ));
		searchButton.setOpaque( false );
		JPanel headPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ));
		headPanel.add( new JLabel("Set:") );
		headPanel.add( setCombo );
		headPanel.add( searchButton );
		headPanel.setOpaque( false );

		JPanel infoPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ));
		infoPanel.add( infoLabel );
		infoPanel.setOpaque( false );

		JPanel deletePanel = new JPanel( new FlowLayout( FlowLayout.CENTER ));
		deletePanel.add( deleteButton );
		deletePanel.setOpaque( false );

		// Fortschritt und Fortschrittsleiste
		JButton cancelButton = new JButton( cancelAction );
		cancelButton.setOpaque( false );

		JPanel progressPanel = new JPanel( new FlowLayout( FlowLayout.CENTER ));
		// FlowLayout sizes children by preferred size, so the bar needs an explicit width to be
		// visible at a useful length.
		progressBar.setPreferredSize( new Dimension( 180, 14 ));
		progressPanel.add( progressBar );
		progressPanel.add( Box.createHorizontalStrut( 4 ));
		progressPanel.add( cancelButton );
		progressPanel.setOpaque(false);

		// Elemente zusammenfügen
		JPanel centerPanel = new JPanel( new BorderLayout( ));
		// Vertical order: the warning or status text on top, the delete button in the middle, and
		// the progress bar with cancel at the bottom.
		centerPanel.add( infoPanel,					BorderLayout.NORTH );
		centerPanel.add( deletePanel,				BorderLayout.CENTER );
		centerPanel.add( progressPanel,				BorderLayout.SOUTH );
		centerPanel.setOpaque(false);
		contentPanel = new JPanel( new BorderLayout( ));
		contentPanel.add( headPanel,		BorderLayout.NORTH );
		contentPanel.add( centerPanel,	BorderLayout.CENTER );
		contentPanel.setOpaque(false);
	}


	// - AdministrationComponent ----------------------------------------------------------------

	public String		getTitle( ) {
		return "Mehrere löschen";
	}

	public JComponent	getView( ) {
		return contentPanel;
	}

	public boolean requestClose( ) {
		return true;
	}

	public void init( ) {
		// 1. Anfangsstatus wiederherstellen
		deleteAction.setEnabled( false );
		infoLabel.setText(" ");

		// 2. Combo neu initialisieren
		List<CustomerSet> sets = SetUtil.getManager().getCustomerSets();
		// With zero sets, both the combo and the search action are disabled, so deletion can never
		// be armed.
		setCombo.setEnabled( sets.size() > 0 );
		searchAction.setEnabled( sets.size() > 0 );
		// The model is replaced on every init, so sets created or removed since the last visit
		// show up.
		setCombo.setModel( new CollectionComboBoxModel<>(sets) );
	}

	public Icon getIcon() {
	  return WJResources.getLoader().getIcon("images/adm/del_cust.png");
	}


	// - Action ---------------------------------------------------------------------------------

	private class SearchAction extends AbstractAction {

		public SearchAction( ) {
      putValue( Action.SMALL_ICON, WJResources.getLoader().getIcon("images/toolbar/trashAll.png") );
		}

		public void actionPerformed( ActionEvent e ) {
			// Runs on the event queue; if the combo holds no CustomerSet, the warning still
			// appears but the delete action stays disabled.
			SwingUtilities.invokeLater( new Runnable() { public void run() {
					boolean hasSet = getSelectedSet() != null;

					// Warnung anzeigen und Löschen freigeben
					infoLabel.setText( warningText );
					infoLabel.setForeground( GUI.NEGATIVE_SIGNAL_COLOR );
					deleteAction.setEnabled( hasSet );
			}});
		}
	}

	private class CancelAction extends AbstractAction {

		public CancelAction( ) {
			putValue( Action.NAME, "Abbrechen" );
			setEnabled( false );
		}

		public void actionPerformed( ActionEvent e ) {
			// Pressing cancel when no deletion is running has no effect.
			if ( deleteThread != null ) 
				deleteThread.cancelled = true;
		}
	}

	private class DeleteAction extends AbstractAction {

		public DeleteAction( ) {
      putValue( Action.SMALL_ICON, WJResources.getLoader().getIcon("images/dialog/trash_48.png") );
			setEnabled( false );
		}

		public void actionPerformed( ActionEvent e ) {
			CustomerSet set = getSelectedSet();

			if ( set != null ) {
				// Disabled before the thread starts, so a second click cannot start a parallel
				// deletion of the same set.
				setEnabled( false );
				deleteThread = new DeleteThread( set );
				deleteThread.start();
			}
		}
	}

	/**
	 * Workers call this from the delete thread; the label and the bar are updated later on the
	 * event queue with the captured values.
	 */
	private void setStatus( final int value, final String text ) {
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				infoLabel.setText( text );
				progressBar.setValue( value );
			}
		});
	}


	// - Helper ---------------------------------------------------------------------------------

	private CustomerSet getSelectedSet( ) {
		Object obj = setCombo.getSelectedItem();
		// Returns null for anything that is not a CustomerSet, including an empty selection.
		return (obj instanceof CustomerSet) ? (CustomerSet) obj : null;
	}

	private class DeleteThread extends Thread {

		private CustomerSet set;
		/**
		 * Checked only at the head of the loop, so a customer whose deletion has already begun is
		 * finished before the thread stops.
		 */
		private boolean cancelled = false;

		public DeleteThread( CustomerSet _set) {
			set = _set;
		}

		public void run( ) {
			// 1. GUI auf Löschen umstellen
			searchAction.setEnabled( false );
			cancelAction.setEnabled( true );
			contentPanel.setCursor( new Cursor( Cursor.WAIT_CURSOR ));
			// For a set of 250 customers the bar's maximum becomes 250.
			progressBar.setMaximum( set.size() );

			// 2. Mit dem Löschen beginnen
			CustomerIterator iterator = new CustomerIterator( set );
			String status;
			int counter = 0;

			while ( iterator.hasNext() && !cancelled ) {
				CustomerModel customer = iterator.next();

				// Null entries are skipped but still counted, so the counter keeps pace with
				// set.size().
				if ( customer != null ) 
					CustomerDeleteHelper.delete( customer );

				counter++;
				// Example: after the third customer of 250, the text reads "Lösche Kunde 3 von
				// 250" and the bar stands at 3.
				status = "Lösche Kunde "+counter+" von "+set.size();
				setStatus( counter, status );
			}

			// Abschlussstatus im Event Dispatcher setzen
			if ( cancelled )
				setStatus( 0, "Abgebrochen" );
			else
				setStatus( 0, "Fertig" );

			// GUI zurücksetzen
			contentPanel.setCursor( new Cursor( Cursor.DEFAULT_CURSOR ));
			// Cleared before the actions are reset, so a late cancel click finds no thread.
			deleteThread = null;
			cancelAction.setEnabled( false );
			searchAction.setEnabled( true );
			// Deletion is disarmed again; another run needs the search button and a fresh warning.
			deleteAction.setEnabled( false );
		}
	} // DeleteThread

}
