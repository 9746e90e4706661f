/*
 * Catalogue of output styles, each a code and a German title: procedure documents, fax, letter and
 * e-mail contacts, newsletters, and various lists and reports. The constants are gathered into a
 * list that getByCode searches and getList hands out. The list is declared after the constants, so
 * the static block adds instances that already exist.
 */
package de.garvirel.pleasure.backend.model.misc;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class StyleType implements Serializable {

	public final static StyleType PROCEDURE                          = new StyleType("procedure", "Aufträge");

	public final static StyleType CONTACT_FAX                        = new StyleType("contact_fax", "Fax");
	public final static StyleType CONTACT_LETTER                     = new StyleType("contact_letter", "Brief");

	public final static StyleType NEWSLETTER                         = new StyleType("newsletter", "Newsletter");
	public final static StyleType CONTACT_EMAIL                      = new StyleType("contact_email", "E-Mail");

	public final static StyleType CUSTOMER_LIST                      = new StyleType("customer_list", "Kunden-Liste");
	public final static StyleType OPEN_ENTRY_LIST                    = new StyleType("open_entry_list", "Offene Posten");

	public final static StyleType CONSIGNMENT                        = new StyleType("consignment", "Warenbewegung");
	public final static StyleType SUBSCRIPTIONS                      = new StyleType("subscriptions", "Abonnemente");
	public final static StyleType PRODUCT_STOCK_LIST                 = new StyleType("product_stock_list", "Produkt-Lagerliste");
	public final static StyleType PRODUCT_PRICE_LIST                 = new StyleType("product_price_list", "Produkt-Preisliste");

	/**
	 * The code activityrecords has no underscore, unlike most other codes here, so lookups must
	 * use that exact spelling.
	 */
	public final static StyleType ACTIVITY_RECORDS                   = new StyleType("activityrecords", "Leistungsrapport");
	public final static StyleType ACCOUNT_STATEMENT                  = new StyleType("account_statement", "Kontoauszug");

	public final static StyleType INCOME_REPORT                      = new StyleType("income_report", "Einnahmen nach Steuern");
	/**
	 * The code products_by_income differs from the constant name; getByCode matches the code, not
	 * the name.
	 */
	public final static StyleType PRODUCTS_BY_INCOME_REPORT          = new StyleType("products_by_income", "Produkte nach Einnahmen");
	
	public final static StyleType BIRTHDAY_LIST                      = new StyleType("birthday_list", "Geburtstags-Liste");

	public final static StyleType EVENT_REGISTRATION_CONFIRMATION    = new StyleType("event_registration_confirmation", "Anmeldebestätigung f. Veranstaltung");

	/**
	 * Holds all seventeen constants; its order, not the declaration order, is what getByCode and
	 * getList see.
	 */
	private static final List<StyleType> LIST = new LinkedList<StyleType>();
	static {
		LIST.add(PROCEDURE);

		LIST.add(CONTACT_FAX);
		LIST.add(CONTACT_LETTER);

		// CONTACT_EMAIL is listed before NEWSLETTER, although it is declared after it.
		LIST.add(CONTACT_EMAIL);
		LIST.add(NEWSLETTER);

		LIST.add(CUSTOMER_LIST);
		LIST.add(OPEN_ENTRY_LIST);

		LIST.add(CONSIGNMENT);
		LIST.add(SUBSCRIPTIONS);
		LIST.add(PRODUCT_STOCK_LIST);
		LIST.add(PRODUCT_PRICE_LIST);

		LIST.add(ACTIVITY_RECORDS);
		LIST.add(ACCOUNT_STATEMENT);

		LIST.add(INCOME_REPORT);
		LIST.add(PRODUCTS_BY_INCOME_REPORT);

		LIST.add(BIRTHDAY_LIST);

		LIST.add(EVENT_REGISTRATION_CONFIRMATION);
	}

	private String code;
	private String title;

	private StyleType(final String code, final String title) {
		this.code = code;
		this.title = title;
	}

	/**
	 * Linear scan with exact, case-sensitive matching; null or an unknown code returns null, so
	 * getByCode("activity_records") gives null.
	 */
	public static StyleType getByCode(final String code) {
		for (StyleType p : LIST) {
			if (p.getCode().equals(code)) {
				return p;
			}
		}
		return null;
	}

	/**
	 * Returns the shared list itself as a raw List, so additions or removals made through it
	 * change what getByCode searches.
	 */
	public static List getList() {
		return LIST;
	}

	// ------------------------------------------------------------------------

	public boolean equals(final Object o) {

		if (this == o) return true;
		if (!(o instanceof StyleType)) return false;

		final StyleType t = (StyleType) o;
		// Equality depends on the code only, matching hashCode.
		return code.equals(t.code);
	}

	public int hashCode() {
		return code.hashCode();
	}

	// ------------------------------------------------------------------------

	public String toString() {
		// Title for display; use getCode for the stored form.
		return title;
	}

	public String getCode() {
		return code;
	}

	public String getTitle() {
		return title;
	}

	// ------------------------------------------------------------------------
}
