/*
 * Fixed set of payment methods, each pairing a stored code with a German display name. The
 * constructor is private, so only the constants declared here exist, and get maps a stored code
 * back to its constant.
 */
package de.garvirel.pleasure.backend.model.misc;

import java.io.Serializable;

public class PaymentType implements Serializable {

	/**
	 * Placeholder constant, separate from the null result that get gives for an unknown code.
	 */
	public final static PaymentType NULL 			  = new PaymentType("", "");

	public final static PaymentType INVOICE           = new PaymentType("invoice", "Rechnung");
	public final static PaymentType DIRECTDEBIT       = new PaymentType("directdebit", "Lastschrift");
	public final static PaymentType CREDITCARD        = new PaymentType("creditcard", "Kreditkarte");
	public final static PaymentType PREPAYED          = new PaymentType("prepayed", "Vorkasse");
	public final static PaymentType CASH              = new PaymentType("cash", "Barzahlung");

	public final static PaymentType AMAZON            = new PaymentType("amazon", "Amazon");
	public final static PaymentType PAYPAL            = new PaymentType("paypal", "PayPal");
	public final static PaymentType SOFORT            = new PaymentType("sofort", "Sofortüberweisung");
	public final static PaymentType PAYDIREKT         = new PaymentType("paydirekt", "Paydirekt");
	public final static PaymentType RECURRING         = new PaymentType("recurring", "Dauerauftrag");


	private String _code = null;
	private String _name = null;

	private PaymentType(final String code, final String name) {
		_code = code;
		_name = name;
	}

	public String getCode() {
		return _code;
	}

	public String getName() {
		return _name;
	}

	/**
	 * Checks each constant's code in turn with exact, case-sensitive matching. A null or unmatched
	 * code returns null, so callers must handle that: get("Cash") gives null, while get("cash")
	 * gives CASH.
	 */
	public static PaymentType get(final String code) {
		if(code != null) {
			if(NULL.getCode().equals(code)) return NULL;

			if(INVOICE.getCode().equals(code)) return INVOICE;
			if(DIRECTDEBIT.getCode().equals(code)) return DIRECTDEBIT;
			if(CREDITCARD.getCode().equals(code)) return CREDITCARD;
			if(PREPAYED.getCode().equals(code)) return PREPAYED;
			if(CASH.getCode().equals(code)) return CASH;

			if(AMAZON.getCode().equals(code)) return AMAZON;
			if(PAYPAL.getCode().equals(code)) return PAYPAL;
			if(SOFORT.getCode().equals(code)) return SOFORT;
			if(PAYDIREKT.getCode().equals(code)) return PAYDIREKT;

			if(RECURRING.getCode().equals(code)) return RECURRING;
		}
		return null;
	}

	@Override
	public String toString() {
		// Returns the display name, not the code, so storing a payment type needs getCode.
		return _name;
	}

	@Override
	public int hashCode() {
		// Built from the code alone, so the display name plays no part in hashing or equality.
		return _code.hashCode();
	}

	@Override
	public boolean equals(final Object o) {
		if (o instanceof PaymentType) {
			// Equality is decided by comparing the hash codes of the two codes rather than the
			// code strings themselves.
			return hashCode() == o.hashCode();
		}
		return false;
	}
}
