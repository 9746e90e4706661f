/*
 * Lays out the login form: user label, user combo box, password field, a checkbox for saving the
 * login and a login button, stacked in one column. The button's action reads the chosen user and
 * the password and starts a login thread of the controller given to the constructor. setEnabled
 * switches all inputs together.
 */
package de.garvirel.pleasure.application.startup;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.gui.GUI;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class LoginView extends JPanel {
    private JButton loginButton;
    private LoginUserComboBox userComboBox;
    private JCheckBox autoLoginCheckbox = new JCheckBox( Application.getResources().getString( "startup.savelogin" ) );
    private JPasswordField passField;
    private JLabel userLabel;
    private StartupController controller;

    public LoginView( final StartupController controller ) {
        this.controller = controller;

        setLayout( new GridBagLayout() );
        setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ) );
        setOpaque( false );
        userLabel = new JLabel( Application.getResources().getString( "startup.loginname" ) );
        loginButton = new JButton( new LoginAction() );
        userComboBox = new LoginUserComboBox();
        passField = new JPasswordField( 12 );
        loginButton.setDefaultCapable( true );
        userComboBox.getView().setOpaque( false );
        loginButton.setOpaque( false );
        autoLoginCheckbox.setOpaque( false );
        userLabel.setForeground( GUI.LOGIN_FRAME_LABEL_COLOR );
        autoLoginCheckbox.setForeground( GUI.LOGIN_FRAME_LABEL_COLOR );
        userLabel.setForeground( GUI.LOGIN_FRAME_LABEL_COLOR );

        // One constraints object serves every add; GridBagLayout keeps its own copy per component,
        // so reusing it is fine.
        GridBagConstraints fieldconst = GUI.getFactory().getRemainderConstraints();
        add( userLabel, fieldconst );
        add( Box.createVerticalStrut( 2 ), fieldconst );
        add( userComboBox.getView(), fieldconst );
        add( Box.createVerticalStrut( 2 ), fieldconst );
        add( passField, fieldconst );
        add( Box.createHorizontalStrut( 2 ), fieldconst );
        add( autoLoginCheckbox, fieldconst );
        add( Box.createHorizontalStrut( 2 ), fieldconst );
        add( loginButton, fieldconst );
        passField.requestFocusInWindow();
    }

    /**
     * Gives callers the login button, for example to make it the window's default button.
     */
    public JButton getDefaultButton() {
        return loginButton;
    }

    /**
     * Overrides JPanel.setEnabled to switch each input directly, because disabling a Swing
     * container alone does not disable its children.
     */
    public void setEnabled( boolean enabled ) {
        loginButton.setEnabled( enabled );
        userComboBox.setEnabled( enabled );
        passField.setEnabled( enabled );
        autoLoginCheckbox.setEnabled( enabled );
    }

    public boolean isAutoLoginSelected() {
        return autoLoginCheckbox.isSelected();
    }

    private class LoginAction extends AbstractAction {
        public LoginAction() {
            super( Application.getResources().getString( "startup.login" ) );
        }

        public void actionPerformed( ActionEvent e ) {
            // Within the inner class this resolves to the action's own setEnabled, so it disables
            // the action and with it the login button, not the whole view.
            setEnabled( false );
            UserModel user = userComboBox.getSelectedUser();
            // The password is copied from the field's char array into a String for the login
            // thread.
            String pass = new String( passField.getPassword() );

            if( user != null ) {
                // The login runs on its own thread created from the controller's inner LoginThread
                // class, so the event thread is not blocked; nothing starts when no user is
                // selected.
                StartupController.LoginThread loginThread = controller.new LoginThread( user.getLoginName(), pass, false );
                loginThread.start();
            }
        }
    }
}
