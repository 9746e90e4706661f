/*
 * Holds a ressort: a name, its corporation, a default bank, a cost center, one sequence per
 * document kind, and a set of per-locale style groups. getNextSerialNumberFor picks the sequence
 * that fits a procedure state and returns its next value. getStyleForState finds a style group for
 * the requested locale, then for the default locale from the preferences, and otherwise falls back
 * to any group. Instances are ordered by name through the raw Comparable.
 */
package de.garvirel.pleasure.backend.model.global.impl;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.AbstractDefaultModel;
import de.garvirel.pleasure.backend.model.global.BankModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.ProcedureStyleGroupModel;
import de.garvirel.pleasure.backend.model.global.RessortModel;
import de.garvirel.pleasure.backend.model.global.SequenceModel;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.logging.LogFactory;

public class RessortModelImpl extends AbstractDefaultModel implements RessortModel, Comparable {

	private String name = null;
	private boolean isDefault = false;
	private CorporationModel corporation = null;
	private SequenceModel orderSequence = null;
	private SequenceModel offerSequence = null;
	private SequenceModel confirmSequence = null;
	private SequenceModel invoiceSequence = null;
	private SequenceModel deliverSequence = null;
	private SequenceModel refundSequence = null;
	private String costCenter = null;
	private BankModel defaultBank;
	private Set<ProcedureStyleGroupModel> styleGroups = new HashSet<ProcedureStyleGroupModel>();

	/**
	 * Returns the raw name field, which may be null.
	 */
	@Override
	public String toString() {
		return this.name;
	}

	public boolean isDefault() {
		return this.isDefault;
	}

	public boolean getIsDefault() {
		return this.isDefault;
	}

	public void setIsDefault(boolean def) {
		this.isDefault = def;
	}

	public CorporationModel getCorporation() {
		return this.corporation;
	}

	public void setCorporation(CorporationModel corporation) {
		this.corporation = corporation;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String s) {
		this.name = s;
	}

	public BankModel getDefaultBank() {
		return this.defaultBank;
	}

	public void setDefaultBank(BankModel bank) {
		this.defaultBank = bank;
	}

	public SequenceModel getOrderSequence() {
		return this.orderSequence;
	}

	public void setOrderSequence(SequenceModel sequence) {
		this.orderSequence = sequence;
	}

	public SequenceModel getOfferSequence() {
		return this.offerSequence;
	}

	public void setOfferSequence(SequenceModel sequence) {
		this.offerSequence = sequence;
	}

	public SequenceModel getConfirmSequence() {
		return this.confirmSequence;
	}

	public void setConfirmSequence(SequenceModel sequence) {
		this.confirmSequence = sequence;
	}

	public SequenceModel getInvoiceSequence() {
		return this.invoiceSequence;
	}

	public void setInvoiceSequence(SequenceModel sequence) {
		this.invoiceSequence = sequence;
	}

	public SequenceModel getDeliverSequence() {
		return this.deliverSequence;
	}

	public void setDeliverSequence(SequenceModel sequence) {
		this.deliverSequence = sequence;
	}

	public SequenceModel getRefundSequence() {
		return this.refundSequence;
	}

	public void setRefundSequence(SequenceModel sequence) {
		this.refundSequence = sequence;
	}

	public Set<ProcedureStyleGroupModel> getStyleGroups() {
		return this.styleGroups;
	}

	public void setStyleGroups(Set<ProcedureStyleGroupModel> styleGroups) {
		this.styleGroups = styleGroups;
	}

	public ProcedureStyleGroupModel createStyleGroup(Locale locale) {
		return new ProcedureStyleGroupModelImpl(this, locale);
	}

	public String getCostCenter() {
		return this.costCenter;
	}

	public void setCostCenter(String center) {
		this.costCenter = center;
	}

	@Override
	protected void beforeSave() {
		System.out.println("beforesave");
		for (final ProcedureStyleGroupModel group : this.styleGroups) {
			System.out.println(group);
		}
	}

	/**
	 * Resolves the style in three stages: a group for the requested locale, then a group for the
	 * default locale, then the first group in iteration order. It returns null only when there are
	 * no style groups.
	 */
	public StyleModel getStyleForState(ProcedureState state, Locale locale) {
		for (final ProcedureStyleGroupModel styleGroup : this.getStyleGroups()) {
			if (styleGroup.getLocale().equals(locale)) {
				return styleGroup.getStyleForState(state);
			}
		}
		// Reassigns the parameter, so the log message below reports the default locale rather than
		// the one requested.
		locale = ModelHelper.getPreferences().getDefaultLocale();
		for (final ProcedureStyleGroupModel styleGroup : this.getStyleGroups()) {
			if (styleGroup.getLocale().equals(locale)) {
				return styleGroup.getStyleForState(state);
			}
		}
		// Logged whenever neither locale matches, even when the fallback below still finds a
		// style.
		LogFactory.getLog(this.getClass()).fatal("missing procedurestylegroup in ressort: " + this.getName() + " for locale: " + locale);
		if (this.styleGroups.iterator().hasNext()) {
			return this.styleGroups.iterator().next().getStyleForState(state);
		}
		return null;
	}

	/**
	 * Offer, confirm, invoice and refund each have their own sequence. Demand, deliver, receive
	 * and return all draw from deliverSequence. Any other state, or a state whose sequence is
	 * unset, gives null instead of a number.
	 */
	public String getNextSerialNumberFor(final ProcedureState state) {
		SequenceModel sequence = null;
		if (state == ProcedureState.OFFER) {
			sequence = this.offerSequence;
		} else if (state == ProcedureState.CONFIRM) {
			sequence = this.confirmSequence;
		} else if (state == ProcedureState.INVOICE) {
			sequence = this.invoiceSequence;
		} else if (state == ProcedureState.REFUND) {
			sequence = this.refundSequence;
		} else if (state == ProcedureState.DEMAND) {
			sequence = this.deliverSequence;
		} else if (state == ProcedureState.DELIVER) {
			sequence = this.deliverSequence;
		} else if (state == ProcedureState.RECIEVE) {
			sequence = this.deliverSequence;
		} else if (state == ProcedureState.RETURN) {
			sequence = this.deliverSequence;
		}
		if (sequence == null) {
			return null;
		}
		return sequence.getNext();
	}

	/**
	 * Unlike getNextSerialNumberFor, there is no null check here, so an unset orderSequence throws
	 * a NullPointerException.
	 */
	public String getNextOrderNumber() {
		System.out.println("RessortModel.getNextOrderNumber");
		return this.orderSequence.getNext();
	}

	/**
	 * Compares by name only. Any object that is not a RessortModelImpl compares as equal (0), and
	 * a null name on this instance throws a NullPointerException.
	 */
	public int compareTo(Object o) {
		if (o instanceof RessortModelImpl) {
			final RessortModelImpl other = (RessortModelImpl) o;
			return this.name.compareTo(other.name);
		}
		return 0;
	}
}
