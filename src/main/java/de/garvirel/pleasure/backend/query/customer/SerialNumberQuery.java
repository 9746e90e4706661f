/*
 * Builds SQL that finds customers or persons through a case-insensitive like match on the serial
 * number of their procedures, optionally limited to one procedure state.
 */
package de.garvirel.pleasure.backend.query.customer;

import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.query.AbstractDefaultQuery;

public class SerialNumberQuery extends AbstractDefaultQuery {

    private ProcedureState state = null;

    public void setState(ProcedureState state) {
        this.state = state;
    }

    @Override
    public String createCustomerSQL() {
        String q = "select customer_id as id from procedures";

        // The search term comes from the inherited getSQLTerm.
        q += " where lower(serialNumber) like lower('" + getSQLTerm() + "')";

        // A null state leaves this condition out, so procedures in every state match.
        if (state != null)
            q += " and state = '" + state.getCode() + "'";

        return q;
    }

    @Override
    public String createPersonSQL() {
        String q = "select person_id as id from procedures";

        q += " where lower(serialNumber) like lower('" + getSQLTerm() + "')";

        if (state != null)
            q += " and state = '" + state.getCode() + "'";

        return q;
    }

}
