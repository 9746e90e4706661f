/*
 * Offers the nonblank e-mail addresses of one user, looked up by login name, in a combo box whose
 * first entry is always blank. setUserName rebuilds the model on each call, and getSelectedValue
 * turns that blank entry back into null.
 */
package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.service.UserService;
import de.garvirel.ui.model.CollectionComboBoxModel;
import de.garvirel.ui.swing.WJComboBox;

import java.util.Collection;
import java.util.LinkedList;

import org.apache.commons.lang.StringUtils;

public class UserEMailComboBox extends WJComboBox {

    private UserService userService = ModelHelper.getServices().getUserService();

    public UserEMailComboBox() {
        super();
    }

    public void setUserName(String userName) {
        Collection<String> values = new LinkedList<String>();
        // Index 0 is the blank choice; an unknown user or one with no addresses leaves only this
        // entry, and setSelectedIndex is then skipped.
        values.add("");
        UserModel user = userService.getByLogin(userName);
        if (user != null) {
            if (StringUtils.isNotBlank(user.getEmail1())) {
                values.add(user.getEmail1());
            }
            if (StringUtils.isNotBlank(user.getEmail2())) {
                values.add(user.getEmail2());
            }
            if (StringUtils.isNotBlank(user.getEmail3())) {
                values.add(user.getEmail3());
            }
        }
        setModel(new CollectionComboBoxModel<String>(values));
        // Preselects the first address found: with email1 blank and email2 set, the list is blank
        // then email2, and index 1 picks email2.
        if (values.size() > 1) {
            setSelectedIndex(1);
        }
    }

    public String getSelectedValue() {
        Object selection = getSelectedItem();
        if (selection == null) {
            return null;
        }
        String value = (String) selection;
        if (StringUtils.isBlank(value)) {
            return null;
        }
        return value;
    }
}
