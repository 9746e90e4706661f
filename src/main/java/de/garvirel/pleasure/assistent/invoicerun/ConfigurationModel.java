/*
 * Holds the options chosen in the invoice-run assistant: target procedure state, base date,
 * optional extra style, footer, user override, selected post-processors, template positions and
 * the payment-term choice. It is a plain mutable holder. The views fill it through their configure
 * methods, and it is then handed to the worker. The defaults are an invoice as target, the moment
 * of creation as date, and payment terms taken from the original document.
 */
package de.garvirel.pleasure.assistent.invoicerun;

import de.garvirel.pleasure.backend.logic.order.postprocess.ProcedurePostProcessor;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.global.ProcedureFooterModel;
import de.garvirel.pleasure.backend.model.global.StyleModel;
import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;

/**
 * Encapsulates GUI-Configuration options from the invoicerun-assistent ...
 */
public class ConfigurationModel {
	/**
	 * These strings are shown directly as the choices of the payment combo box and are compared
	 * with equals there. Changing their text therefore changes both what is displayed and which
	 * branch is taken.
	 */
	public static final String PAYMENT_AS_GIVEN = "wie in Original-Beleg";
	public static final String PAYMENT_AS_DEFAULT = "Standardwert";
	public static final String PAYMENT_CUSTOM = "eigenes";
	
	/**
	 * Target destination..
	 */
	private ProcedureState destinationState = ProcedureState.INVOICE;
	/**
	 * Alternative additional, optional style
	 */
	private StyleModel additionalStyle;
	/**
	 * a list of postprocessors to run...
	 */
	private Collection<ProcedurePostProcessor> postProcessors = new HashSet<ProcedurePostProcessor>();
	/**
	 * a collection of positions used as template rows..
	 */
	private Collection<PositionModel> positions = new HashSet<PositionModel>();
	/**
	 * footer to use - can be null
	 */
	private ProcedureFooterModel footer;
	/**
	 * Options for the user
	 */
	private UserModel overrideUser = null; // null == no override
	/**
	 * base date for new procedures
	 */
	private Date date = new Date();
	/**
	 * optional description for procedures to create
	 */
	private String description;
	/**
	 * payment options
	 */
	private String paymentOption = PAYMENT_AS_GIVEN;
	/**
	 * custom amoutn of days, if paymentOption is PAYMENT_CUSTOM
	 */
	private Integer customPaymentDays;
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * An override is active exactly when a user is set; setting null switches it off again.
	 */
	public boolean isOverrideUser() {
		return overrideUser != null;
	}
	
	public UserModel getOverrideUser() {
		return overrideUser;
	}

	public void setOverrideUser(UserModel overrideUser) {
		this.overrideUser = overrideUser;
	}

	public ProcedureFooterModel getFooter() {
		return footer;
	}

	public void setFooter(ProcedureFooterModel footer) {
		this.footer = footer;
	}

	public String getPaymentOption() {
		return paymentOption;
	}

	public void setPaymentOption(String paymentOption) {
		this.paymentOption = paymentOption;
	}

	/**
	 * This stays null unless the custom payment option was selected when the view filled this
	 * model.
	 */
	public Integer getCustomPaymentDays() {
		return customPaymentDays;
	}

	public void setCustomPaymentDays(Integer customPaymentDays) {
		this.customPaymentDays = customPaymentDays;
	}

	public ProcedureState getDestinationState() {
		return destinationState;
	}

	public void setDestinationState(ProcedureState destinationState) {
		this.destinationState = destinationState;
	}

	public StyleModel getAdditionalStyle() {
		return additionalStyle;
	}

	public void setAdditionalStyle(StyleModel additionalStyle) {
		this.additionalStyle = additionalStyle;
	}

	/**
	 * Returns the live set rather than a copy, so anything a caller adds here changes this
	 * configuration.
	 */
	public Collection<ProcedurePostProcessor> getPostProcessors() {
		return postProcessors;
	}
	
	/**
	 * Backed by a HashSet: adding the same processor twice keeps a single entry, and iteration
	 * order does not follow insertion order.
	 */
	public void addPostProcessor(ProcedurePostProcessor postProcessor) {
		postProcessors.add(postProcessor);
	}

	public Collection<PositionModel> getPositions() {
		return positions;
	}
	
	/**
	 * Merges the given positions into the existing set instead of replacing it; entries equal to
	 * ones already present are kept once.
	 */
	public void addPositions(Collection<PositionModel> positions) {
		this.positions.addAll(positions);
	}
}
