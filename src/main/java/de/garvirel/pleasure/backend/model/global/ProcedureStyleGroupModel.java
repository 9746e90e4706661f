/*
 * Groups the styles of one ressort for one locale, with one StyleModel slot per kind: info, offer,
 * confirm, invoice, deliver, refund, demand and recieve. getStyleForState picks a style from a
 * ProcedureState, while RessortModel's getStyleForState takes a state and a locale.
 */
package de.garvirel.pleasure.backend.model.global;

import de.garvirel.pleasure.backend.model.DefaultModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;

import java.util.Locale;

public interface ProcedureStyleGroupModel extends DefaultModel {

    public RessortModel getRessort();

    public void setRessort(final RessortModel ressort);

    public Locale getLocale();

    public void setLocale(final Locale locale);

    public StyleModel getInfoStyle();

    public StyleModel getOfferStyle();

    public StyleModel getConfirmStyle();

    public StyleModel getInvoiceStyle();

    public StyleModel getDeliverStyle();

    public StyleModel getRefundStyle();

    public StyleModel getDemandStyle();

    public StyleModel getRecieveStyle();

    public void setInfoStyle(final StyleModel style);

    public void setOfferStyle(final StyleModel style);

    public void setConfirmStyle(final StyleModel style);

    public void setInvoiceStyle(final StyleModel style);

    public void setDeliverStyle(final StyleModel style);

    public void setRefundStyle(final StyleModel style);

    public void setDemandStyle(final StyleModel style);

    public void setRecieveStyle(final StyleModel style);

    /**
     * Lookup counterpart of the eight getters above, keyed by ProcedureState.
     */
    public StyleModel getStyleForState(final ProcedureState state);

}
