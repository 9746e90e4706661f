/*
 * Keeps rows whose user name equals the given user's login name. The login name is read again on
 * each call rather than stored.
 */
package de.garvirel.pleasure.stats.filter;

import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public class UserFilter implements Filter {

    private UserModel user;

    public UserFilter(UserModel user) {
        this.user = user;
    }

    public boolean isValid(PositionReportModel positionReportModel) {
        if (user.getLoginName().equals(positionReportModel.getUserName())) return true;
        return false;
    }

}
