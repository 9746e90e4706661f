/*
 * A history entry of a subscription. It holds the SubscriptionModel, a ProcedureState, a procedure
 * serial number and a description, with no setters declared.
 */
package de.garvirel.pleasure.backend.model.customer;

import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;

public interface SubscriptionHistoryModel extends DefaultModel {

    public ProcedureState getState();

    public SubscriptionModel getSubscription();

    public String getProcedureSerialNumber();

    public String getDescription();

}
