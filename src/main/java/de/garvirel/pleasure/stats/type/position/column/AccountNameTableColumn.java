/*
 * A column showing the name of the account whose number the report row holds, looked up through
 * the account service on each call.
 */
package de.garvirel.pleasure.stats.type.position.column;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.AccountModel;
import de.garvirel.pleasure.backend.model.misc.PositionReportModel;

public class AccountNameTableColumn extends AbstractTableColumn<PositionReportModel> {

    public String getTitle() {
        return "Konto-Bezeichnung";
    }

    public Object getValue(PositionReportModel model) {
        AccountModel account = ModelHelper.getServices().getAccountService().getByNumber(model.getAccount());
        // Returns "?" when no account has that number, so rows with an unknown account still show
        // a value.
        if (account == null) {
            return "?";
        } else {
            return account.getName();
        }
    }

    public int getWidth() {
        return 120;
    }
}
