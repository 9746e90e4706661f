/*
 * Checks at startup whether the database schema fits this program version and runs the pending
 * update tasks. check opens a JDBC connection with the license's user and password and reads the
 * version and the in-progress flag from the databaseversion table, creating the table when the
 * query fails. It then decides whether startup may go on. When updates are pending it shows
 * DatabaseUpdateDialog, whose button runs performUpdates on a background thread over the same
 * connection, sending progress to the dialog on the Swing event thread. A listener set with
 * setProcessListener is told when every update has succeeded, so check has to run before
 * performUpdates.
 */
package de.garvirel.pleasure.application.startup;

import de.garvirel.event.ProcessEvent;
import de.garvirel.event.ProcessListener;
import de.garvirel.pleasure.backend.persistence.AbstractConfiguration;
import de.garvirel.pleasure.backend.persistence.update.UpdateRegistry;
import de.garvirel.pleasure.backend.persistence.update.UpdateTask;
import de.garvirel.pleasure.backend.persistence.update.impl.DatabaseUpdateException;
import de.garvirel.pleasure.gui.dialog.DialogFactory;
import de.garvirel.pleasure.gui.dialog.ExceptionDialog;
import de.garvirel.pleasure.gui.dialog.SimpleDialog;
import de.garvirel.pleasure.license.LicenseModel;
import de.garvirel.util.WJResources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DatabaseUpdateController {
    private Log log;
    private DatabaseUpdateDialog dialog;
    /**
     * Opened by check and reused by performUpdates and createVersionInfoTable.
     */
    private Connection connection;
    /**
     * Filled by check from the registry and walked in order by performUpdates.
     */
    private List <UpdateTask> toPerform;
    private ProcessListener processListener;
    private LicenseModel model;
    private AbstractConfiguration configuration;

    public DatabaseUpdateController( final LicenseModel model, final AbstractConfiguration configuration ) {
        toPerform = new LinkedList();
        log = LogFactory.getLog( getClass() );
        
        this.model = model;
        this.configuration = configuration;
    }
    
    /**
     * Returns true only when the version was read, no update is marked as running and no updates
     * are pending. It also returns false, without a dialog, when no version could be read, as with
     * an empty table or a failed table creation.
     */
    public boolean check() throws SQLException, ClassNotFoundException {
        log.info( "querying table databaseversion" );
        String name = configuration.getDriverClassName();
        // Loads the configured driver class so DriverManager can find it; a missing class reaches
        // the caller as ClassNotFoundException.
        Class.forName( name );
        connection = DriverManager.getConnection( configuration.getConnectionURL(),
            model.getUser(), model.getPassword() );
        
        int currentversion = UpdateRegistry.getCurrentVersion();
        Integer databaseversion = null;
        Boolean performingupdate = false;
        
        try {
            Statement statement = connection.createStatement();
            ResultSet rs = statement.executeQuery( "select * from databaseversion" );
            
            // Only the first row is read; the table is meant to hold a single row.
            if( rs.next() ) {
                databaseversion = rs.getInt( "version" );
                performingupdate = rs.getBoolean( "performingupdate" );
            }
            
            statement.close();
        }
        catch( SQLException exc ) {
            // A failing query is taken to mean the table is missing, so it is created and seeded
            // with the program's own version, and a new database counts as up to date.
            try {
                createVersionInfoTable();
                performingupdate = false;
                databaseversion = currentversion;
            }
            catch( SQLException exc2 ) {
                log.fatal( "unable to create or read from databaseversion table" );
            }
            
            connection.close();
        }
        
        log.warn( "current version is " + currentversion );
        log.warn( "databaseversion version is " + databaseversion );
        
        // Another client has flagged an update as running; the dialog shown ends the program when
        // closed.
        if( performingupdate ) {
            showUpdateIsPerformingDialog();
            return false;
        }
        
        if( databaseversion != null ) {
            // For example, a stored version of 12 against a program version of 10 means an older
            // program, so startup is refused.
            if( databaseversion > currentversion ) {
                showHigherDatabaseVersionDialog();
                return false;
            }
            
            toPerform = UpdateRegistry.getUpdates( databaseversion );
            log.warn( toPerform.size() + " updates found" );
            
            // With pending tasks, startup stops here and the dialog's button starts performUpdates
            // later; false tells the caller not to go on yet.
            if( toPerform.size() > 0 ) {
                dialog = new DatabaseUpdateDialog();
                dialog.setButtonAction( new PerformAction() );
                dialog.show();                
                return false;
            }
            
            return true;
        }
        else {
            return false;
        }
    }
    
    public void setProcessListener( ProcessListener l ) {
        processListener = l;
    }
    
    /**
     * Runs each pending task in order on the connection from check. The in-progress flag is set
     * first so that check on other clients refuses to start, and it is cleared in the finally
     * block even if a task throws an unchecked exception.
     */
    public void performUpdates() throws SQLException {
        Statement statement = connection.createStatement();
        statement.executeUpdate( "update databaseversion set performingupdate = true" );
        statement.close();
        
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                dialog.getProgressBar().setIndeterminate( true );
                dialog.getProgressBar().setIndeterminate( false );
                // The maximum is the task count and the value counts from 1, so with three tasks
                // the bar reads 1/3, 2/3 and 3/3 as each task starts.
                dialog.getProgressBar().setMaximum( toPerform.size() );
            }    
        } );

        boolean success = true;
        int counter = 1;

        try {
            for( UpdateTask task : toPerform ) {
                // The anonymous Runnable can only capture a final local, and the copy keeps this
                // task's number even though counter moves on before the Runnable runs.
                final int currentCounter = counter;

                SwingUtilities.invokeLater( new Runnable() {
                    public void run() {
                        dialog.getProgressBar().setValue( currentCounter );
                    }
                } );

                try {
                    task.perform( connection );
                }
                catch( DatabaseUpdateException exc ) {
                    ExceptionDialog dlg = new ExceptionDialog( exc );
                    dlg.setIcon( WJResources.getLoader().getIcon( "images/dialog/database_48.png" ) );
                    dlg.setTitle( "Datenbankfehler" );
                    dlg.setHeader( "Fehler beim Durchführen des Datenbank-Updates" );

                    if( task.haltOnError() ) {
                        dlg.setExitOnClose( true );
                        success = false;
                    }

                    dlg.show();
                }

                // After each task the stored version moves to that task's version, so the table
                // reflects the last task that was recorded.
                if( success ) {
                    try {
                        statement = connection.createStatement();
                        statement.executeUpdate( 
                            "update databaseversion set version = "
                                + task.getVersion() );
                        statement.close();
                    }
                    catch( SQLException exc ) {
                        exc.printStackTrace();
                        log.fatal( "databaseversion sql failed", exc );
                    }
                }
            
                counter++;
            }

            SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                    dialog.getProgressBar().setIndeterminate( true );
                } 
            } );
        }
        finally {
            statement = connection.createStatement();
            statement.executeUpdate( "update databaseversion set performingupdate = false" );
            statement.close();
        }
        dialog.close();
        
        // The listener hears only about a fully successful run; a halted run ends with the error
        // dialog's exit instead.
        if( success && processListener != null ) {
            processListener.processFinished( new ProcessEvent( this ) );
        }
    }
    
    /**
     * Creates a table with one row of two columns, version (int8) and performingupdate (boolean),
     * seeded with the program's current version and false. Creation and insert are separate
     * statements, so a failed insert leaves an empty table, and check then reads no version.
     */
    private void createVersionInfoTable() throws SQLException {
        log.warn( "creating databaseversion table" );
        
        StringBuffer createBuffer = new StringBuffer();
        createBuffer.append( "create table databaseversion (" );
        createBuffer.append( "version int8 not null," );
        createBuffer.append( "performingupdate boolean not null" );
        createBuffer.append( ");" );
        
        Statement stmt = connection.createStatement();
        stmt.executeUpdate( createBuffer.toString() );
        stmt.close();
        
        StringBuffer insertBuffer = new StringBuffer();
        insertBuffer.append( "insert into databaseversion (version, performingupdate)" );
        insertBuffer.append( " values (" );
        insertBuffer.append( UpdateRegistry.getCurrentVersion() );
        insertBuffer.append( ", false)" );
        
        stmt = connection.createStatement();
        stmt.executeUpdate( insertBuffer.toString() );
        stmt.close();
    }
    
    /**
     * Both warning dialogs exit the JVM with status 0 when closed, since startup cannot continue.
     */
    private void showUpdateIsPerformingDialog() {
        SimpleDialog e = new SimpleDialog();
        e.setTitle( "Achtung" );
        e.setIcon( WJResources.getLoader().getIcon( "images/dialog/warning_48.png" ) );
        e.setMessage( "Datenbank-Update wird durchgeführt" );
        e.setInfo( "Bitte warten Sie ein paar Minuten und versuchen es dann nocheinmal." );
        e.addCloseButtonActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                System.exit( 0 );
            }
        } );
        e.show();
    }

    private void showHigherDatabaseVersionDialog() {
        SimpleDialog e = new SimpleDialog();
        e.setTitle( "Achtung" );
        e.setIcon( WJResources.getLoader().getIcon( "images/dialog/warning_48.png" ) );
        e.setMessage( "Die Datenbank-Version ist nicht mit dieser Programm-Version kompatibel." );
        e.setInfo( "Bitte installieren Sie eine aktuelle Programm-Version." );
        e.addCloseButtonActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                System.exit( 0 );
            }
        } );
        e.show();    
    }
    
    /**
     * Action for the dialog's perform button. It disables itself so the button works once, then
     * runs performUpdates on a new single-thread executor, which keeps the Swing event thread free
     * to draw the progress updates. An SQLException is shown in an exception dialog.
     */
    private class PerformAction extends AbstractAction {
        private PerformAction() {
            super( "Updates durchführen" );
        }
        
        public void actionPerformed( ActionEvent e ) {
            setEnabled( false );
            Runnable updateRunner = new Runnable() {
                public void run() {
                    try {
                        performUpdates();
                    }
                    catch( SQLException exc ) {
                        DialogFactory.showExceptionDialog( exc );
                    }   
                }
            };
            Executors.newSingleThreadExecutor().execute( updateRunner );
        }
    }
}
