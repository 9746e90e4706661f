/*
 * Builds a combo box of all users sorted by full name, with the login name saved in the
 * application's preferences selected beforehand. Each user is wrapped so the box shows the full
 * name, and getSelectedUser unwraps the chosen entry again.
 */
package de.garvirel.pleasure.application.startup;

import de.garvirel.pleasure.application.Application;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.ui.model.CollectionComboBoxModel;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JComboBox;
import javax.swing.JComponent;

public class LoginUserComboBox {
    private JComboBox comboBox;

    public LoginUserComboBox() {
        comboBox = new JComboBox();

        Preferences appPrefs = Preferences.userNodeForPackage( Application.class );
        // Reads key "UserName" from the preferences node for Application's package; when nothing
        // is stored, null is passed on to getByLogin.
        String userName = appPrefs.get( "UserName", null );
        UserModel user = ModelHelper.getServices().getUserService().getByLogin( userName );
        CollectionComboBoxModel model = new CollectionComboBoxModel( getWrappedUsers() );
        comboBox.setModel( model );

        // With no matching saved user the first entry is selected, and nothing is selected when
        // there are no users.
        if( user == null ) {

            if( model.getSize() > 0 ) {
                comboBox.setSelectedIndex( 0 );
            }
        }
        else {
            // the entries are wrapped users, so select the one with the stored login
            for( int i = 0; i < model.getSize(); i++ ) {
                WrappedUser wrapped = (WrappedUser) model.getElementAt( i );

                // Entries are matched by login name rather than by object identity, because the
                // list holds fresh wrappers around models loaded separately.
                if( userName != null && userName.equals( wrapped.getUser().getLoginName() ) ) {
                    comboBox.setSelectedItem( wrapped );
                    break;
                }
            }
        }
    }

    public JComponent getView() {
        return comboBox;
    }

    public void setEnabled( boolean enabled ) {
        comboBox.setEnabled( enabled );
    }

    /**
     * Returns null when nothing is selected.
     */
    public UserModel getSelectedUser() {
        Object selected = comboBox.getSelectedItem();

        if( selected instanceof WrappedUser ) {
            WrappedUser wrapped = (WrappedUser) selected;
            return wrapped.getUser();
        }

        return null;
    }

    private List getWrappedUsers() {
        Vector list = new Vector();
        List users = ModelHelper.getServices().getUserService().getAll();
        Iterator iterator = users.iterator();

        while( iterator.hasNext() ) {
            UserModel model = (UserModel) iterator.next();
            WrappedUser wrappedUser = new WrappedUser( model );
            list.add( wrappedUser );
        }

        // Sorting uses WrappedUser.compareTo, plain String order on full names, so upper-case
        // names sort before lower-case ones ("Zoe" before "adam").
        Collections.sort( list );
        return list;
    }

    private class WrappedUser implements Comparable {
        private UserModel _model;

        public WrappedUser( final UserModel model ) {
            _model = model;
        }

        public UserModel getUser() {
            return _model;
        }

        public String toString() {
            return _model.getFullName();
        }

        /**
         * Assumes the other object is also a WrappedUser; only wrappers from getWrappedUsers are
         * compared.
         */
        public int compareTo( Object other ) {
            WrappedUser user = (WrappedUser) other;
            return _model.getFullName().compareTo( user.getUser().getFullName() );
        }
    }
}
