/*
 * Shows the prompt that database updates are needed. The prompt has fixed German text beside a
 * database icon, plus a progress bar, a cancel button that exits the program and a perform button
 * whose action the controller supplies. The components are created in the constructor, so
 * setButtonAction and getProgressBar work before show lays them out. close only hides the window.
 */
package de.garvirel.pleasure.application.startup;

import com.jgoodies.forms.layout.FormLayout;

import de.garvirel.pleasure.gui.GUI;
import de.garvirel.ui.swing.WJFormBuilder;
import de.garvirel.util.AppUtilities;
import de.garvirel.util.WJResources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class DatabaseUpdateDialog {
    private JDialog dialog;
    private Icon icon;
    private JButton performButton;
    private JButton closeButton;
    private JProgressBar progressBar;

    public DatabaseUpdateDialog() {
        dialog = new JDialog();
        icon = WJResources.getLoader().getIcon( "images/dialog/database_48.png" );
        performButton = new JButton();
        closeButton = new JButton();
        progressBar = new JProgressBar();
    }
    
    public void setButtonAction( Action action ) {
        performButton.setAction( action );
    }
    
    /**
     * Package-visible for the controller, which changes the bar only through
     * SwingUtilities.invokeLater.
     */
    protected JProgressBar getProgressBar() {
        return progressBar;
    }

    public void close() {
        dialog.setVisible( false );
    }
    
    public void show() {
        JPanel content = new JPanel( new BorderLayout() );
        content.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );
        
        progressBar.setPreferredSize( new Dimension( 200, 15 ) );
        
        JPanel buttonPanel = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
        buttonPanel.add( progressBar );
        buttonPanel.add( Box.createHorizontalStrut( 10 ) );
        buttonPanel.add( closeButton );
        buttonPanel.add( performButton );
        
        // Columns are the icon, a 10dlu gap and the text; rows alternate content and 3dlu gaps, so
        // the content goes in the odd rows 1 to 9.
        FormLayout layout = new FormLayout(
            "p, 10dlu, p",
            "p, 3dlu, p, 3dlu, p, 3dlu, p, 3dlu, p" );
        
        WJFormBuilder builder = new WJFormBuilder( layout );
        
        JLabel label = new JLabel();
        label.setText( "Es sind Änderungen an der Datenbank nötig" );
        label.setFont( GUI.HEADLINE_FONT );
        
        builder.add( new JLabel( icon ), 1, 1, 1, 5 );
        // Headline, the three lines of text and the button row go in column 3 on rows 1, 3, 5, 7
        // and 9.
        builder.add( label, 3, 1 );
        builder.add( "Um diese Version zu starten müssen Updates an der Datenbankstruktur durchgeführt werden.", 3, 3 );
        builder.add( "Alle anderen aktiven Benutzer sollten dazu Ihre Software beenden.", 3, 5 );
        builder.add( "Bitte prüfen Sie ggf. Ihre Backups.", 3, 7 );
        builder.add( buttonPanel, 3, 9 );
        
        closeButton.setText( "Abbrechen" );
        // Cancelling ends the program, since this version cannot run on the old schema.
        closeButton.addActionListener( new ActionListener() {
                public void actionPerformed( ActionEvent e ) {
                    System.exit( 0 );
                }
            }
        );
        
        content.add( builder.getPanel(), BorderLayout.CENTER );
        
        // Pressing Enter triggers the perform action.
        dialog.getRootPane().setDefaultButton( performButton );
        dialog.getRootPane().putClientProperty( "Window.style", "small" );
        dialog.setTitle( null );
        // Kept on top so the prompt is not hidden behind other windows during startup.
        dialog.setAlwaysOnTop( true );
        dialog.setContentPane( content );
        dialog.setResizable( false );
        // The window is packed before centering so its final size is known when the position is
        // worked out.
        dialog.pack();
        AppUtilities.centerWindowOnScreen( dialog );
        dialog.setVisible( true );
    }
}
