/*
 * For one ressort and locale, keeps one style per procedure stage (info, offer, confirm, invoice,
 * deliver, refund, demand, recieve) and picks the one matching a given ProcedureState. RETURN has
 * no field of its own and reuses the deliver style. Groups sort and display by the locale's
 * display name, so a list of groups reads as a list of languages.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.ProcedureStyleGroupModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;

import java.util.Locale;

public class ProcedureStyleGroupModelImpl extends AbstractDefaultModel
		implements ProcedureStyleGroupModel, Comparable<ProcedureStyleGroupModel>
{
	private RessortModel ressort = null;
	private Locale locale = null;
	private StyleModel infoStyle = null;
	private StyleModel offerStyle = null;
	private StyleModel confirmStyle = null;
	private StyleModel invoiceStyle = null;
	private StyleModel deliverStyle = null;
	private StyleModel refundStyle = null;
	private StyleModel demandStyle = null;
	private StyleModel recieveStyle = null;

	public ProcedureStyleGroupModelImpl()
	{
	}

	/**
	 * Sets only ressort and locale; each style starts null until its setter is called.
	 */
	public ProcedureStyleGroupModelImpl(RessortModel ressort, Locale locale)
	{
		this.ressort = ressort;
		this.locale = locale;
	}

	/**
	 * The display name is given in the JVM default locale, e.g. a German locale shows as "German"
	 * under an English default; without a locale a fixed fallback text is returned.
	 */
	public String toString()
	{
		if (locale != null)
		{
			return locale.getDisplayName();
		}
		return "no locale found";
	}

	public RessortModel getRessort()
	{
		return ressort;
	}

	@Override
	public void setRessort(RessortModel ressort)
	{
		this.ressort = ressort;
	}

	public Locale getLocale()
	{
		return locale;
	}

	@Override
	public void setLocale(Locale locale)
	{
		this.locale = locale;
	}

	public StyleModel getInfoStyle()
	{
		return infoStyle;
	}

	@Override
	public void setInfoStyle(StyleModel infoStyle)
	{
		this.infoStyle = infoStyle;
	}

	public StyleModel getOfferStyle()
	{
		return offerStyle;
	}

	@Override
	public void setOfferStyle(StyleModel offerStyle)
	{
		this.offerStyle = offerStyle;
	}

	public StyleModel getConfirmStyle()
	{
		return confirmStyle;
	}

	@Override
	public void setConfirmStyle(StyleModel confirmStyle)
	{
		this.confirmStyle = confirmStyle;
	}

	public StyleModel getInvoiceStyle()
	{
		return invoiceStyle;
	}

	@Override
	public void setInvoiceStyle(StyleModel invoiceStyle)
	{
		this.invoiceStyle = invoiceStyle;
	}

	public StyleModel getDeliverStyle()
	{
		return deliverStyle;
	}

	@Override
	public void setDeliverStyle(StyleModel deliverStyle)
	{
		this.deliverStyle = deliverStyle;
	}

	public StyleModel getRefundStyle()
	{
		return refundStyle;
	}

	@Override
	public void setRefundStyle(StyleModel refundStyle)
	{
		this.refundStyle = refundStyle;
	}

	public StyleModel getDemandStyle()
	{
		return demandStyle;
	}

	@Override
	public void setDemandStyle(StyleModel demandStyle)
	{
		this.demandStyle = demandStyle;
	}

	public StyleModel getRecieveStyle()
	{
		return recieveStyle;
	}

	@Override
	public void setRecieveStyle(StyleModel recieveStyle)
	{
		this.recieveStyle = recieveStyle;
	}

	/**
	 * The state must be non-null because equals is called on it. Each branch returns the field as
	 * stored, which is null when no style was set, and a state that matches no branch also returns
	 * null. RETURN and DELIVER both resolve to deliverStyle, so setting the deliver style changes
	 * both.
	 */
	public StyleModel getStyleForState(ProcedureState state)
	{
		if (state.equals(ProcedureState.INFO))
		{
			return infoStyle;
		}
		else if (state.equals(ProcedureState.OFFER))
		{
			return offerStyle;
		}
		else if (state.equals(ProcedureState.CONFIRM))
		{
			return confirmStyle;
		}
		else if (state.equals(ProcedureState.INVOICE))
		{
			return invoiceStyle;
		}
		else if (state.equals(ProcedureState.DELIVER))
		{
			return deliverStyle;
		}
		else if (state.equals(ProcedureState.RETURN))
		{
			return deliverStyle;
		}
		else if (state.equals(ProcedureState.REFUND))
		{
			return refundStyle;
		}
		else if (state.equals(ProcedureState.DEMAND))
		{
			return demandStyle;
		}
		else if (state.equals(ProcedureState.RECIEVE))
		{
			return recieveStyle;
		}

		return null;
	}

	/**
	 * Compares display names in the JVM default locale, so the order can change with that default;
	 * both this group and the other need a non-null locale.
	 */
	@Override
	public int compareTo(ProcedureStyleGroupModel other)
	{
		return locale.getDisplayName().compareTo(other.getLocale().getDisplayName());
	}
}
