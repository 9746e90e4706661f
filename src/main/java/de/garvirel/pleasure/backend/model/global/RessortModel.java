/*
 * A named ressort that owns the number sequences for orders, offers, confirmations, invoices,
 * deliveries and refunds, its per-locale procedure style groups, a cost center and a default bank.
 * It extends DefaultableModel and CorporationSubdivided. getNextSerialNumberFor takes a
 * ProcedureState and getNextOrderNumber no argument; both return the number as a String.
 */
package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;

import java.util.Locale;
import java.util.Set;

public interface RessortModel extends DefaultModel, DefaultableModel,
        CorporationSubdivided {

    public String getName();

    public void setName(final String name);

    /**
     * Each of the six sequences has its own getter and setter; SequenceModel.getNext returns the
     * next number of one sequence.
     */
    public SequenceModel getOrderSequence();

    public SequenceModel getOfferSequence();

    public SequenceModel getConfirmSequence();

    public SequenceModel getInvoiceSequence();

    public SequenceModel getDeliverSequence();

    public SequenceModel getRefundSequence();

    public void setOrderSequence(final SequenceModel orderSequence);

    public void setOfferSequence(final SequenceModel offerSequence);

    public void setConfirmSequence(final SequenceModel confirmSequence);

    public void setInvoiceSequence(final SequenceModel invoiceSequence);

    public void setDeliverSequence(final SequenceModel deliverSequence);

    public void setRefundSequence(final SequenceModel refundSequence);

    public Set<ProcedureStyleGroupModel> getStyleGroups();

    public void setStyleGroups(final Set<ProcedureStyleGroupModel> styleGroups);

    /**
     * Takes the locale of the new style group; ProcedureStyleGroupModel holds a locale of its own.
     */
    public ProcedureStyleGroupModel createStyleGroup(final Locale locale);

    /**
     * Takes both state and locale, unlike ProcedureStyleGroupModel.getStyleForState, which takes
     * the state only.
     */
    public StyleModel getStyleForState(final ProcedureState state,
            final Locale locale);

    public String getNextSerialNumberFor(final ProcedureState type);

    public String getNextOrderNumber();

    public String getCostCenter();

    public void setCostCenter(final String costCenter);

    public BankModel getDefaultBank();

    public void setDefaultBank(final BankModel defaultBank);

}
