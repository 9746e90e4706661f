package de.garvirel.pleasure.backend.logic.order;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Rechenschritt eines Zuschlags / Nachlasses einer Position mit Betrag und
 * neuer Zwischensumme.
 */
public class AddonCalculationStep {

	/**
	 * These static formats are fixed to the default locale's separators; toXML builds
	 * locale-specific formats under the same names, which shadow these inside that method.
	 */
	private static final NumberFormat percentFormat = new DecimalFormat("###,###,##0.##");
	private static final NumberFormat priceFormat = new DecimalFormat("###,###,##0.00");

	/**
	 * Name des Zuschlags
	 */
	private String name = null;

	/**
	 * Betragshöhe (Festbetrag oder Prozentsatz als Anteil)
	 */
	private double value = 0;

	/**
	 * Flag, das angibt, ob der Zuschlag / Nachlass ein Festbetrag ist
	 */
	private boolean isFixedPrice = false;

	/**
	 * Flag, das angibt, ob der Zuschlag auf den Zwischensummen in
	 * prozentualer Höhe berechnet wird.
	 */
	private boolean isCumulative = false;

	/**
	 * Flag, das angibt, ob es sich um einen Nachlass handelt.
	 */
	private boolean isDiscount = true;

	/**
	 * Berechnungsgrundlage (entweder Ausgangspreis oder Zwischensumme)
	 */
	private double baseValue;

	/**
	 * Betrag der Mehr-/Minderleistung. Ob er addiert oder subtrahiert wird,
	 * gibt isDiscount an.
	 */
	private double amount;

	/**
	 * neue Zwischensumme
	 */
	private double subtotal;

	private double nettoAmount;

	/**
	 * Tax share of this step; for a discount it holds the negated tax so that summing steps
	 * reduces the position's tax.
	 */
	public double getMwstAmount() {
		return mwstAmount;
	}

	public void setMwstAmount(double mwstAmount) {
		this.mwstAmount = mwstAmount;
	}

	private double mwstAmount;

	public double getNettoAmount() {
		return nettoAmount;
	}

	public void setNettoAmount(double nettoAmount) {
		this.nettoAmount = nettoAmount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public boolean isFixedPrice() {
		return isFixedPrice;
	}

	public void setFixedPrice(boolean fixedPrice) {
		isFixedPrice = fixedPrice;
	}

	public boolean isCumulative() {
		return isCumulative;
	}

	public void setCumulative(boolean cumulative) {
		isCumulative = cumulative;
	}

	public boolean isDiscount() {
		return isDiscount;
	}

	public void setDiscount(boolean discount) {
		isDiscount = discount;
	}

	public double getBaseValue() {
		return baseValue;
	}

	public void setBaseValue(double baseValue) {
		this.baseValue = baseValue;
	}

	public double getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(double subtotal) {
		this.subtotal = subtotal;
	}

	/**
	 * wandelt den Zuschlag / Nachlass in einen XML-Baum.
	 */
	public Element toXML(Locale locale) {
		// Up to two decimals and no trailing zeros, so a share of 0.075 is shown as 7.5 and 0.1 as
		// 10.
		NumberFormat percentFormat = NumberFormat.getNumberInstance(locale);
		percentFormat.setMaximumFractionDigits(2);
		percentFormat.setMinimumFractionDigits(0);

		// Always exactly two decimals, so 5 is shown as 5.00 (with the locale's decimal
		// separator).
		NumberFormat priceFormat = NumberFormat.getNumberInstance(locale);
		priceFormat.setMaximumFractionDigits(2);
		priceFormat.setMinimumFractionDigits(2);

		Element element = DocumentHelper.createElement("addon");
		element.addAttribute("fixed", isFixedPrice ? "true" : "false");
		element.addAttribute("cumulative", isCumulative ? "true" : "false");
		element.addAttribute("type", isDiscount ? "discount" : "surcharge");

		if (name != null) {
			element.addElement("name").setText(name);
		}

		// Wert
		if (isFixedPrice) {
			// A fixed amount is printed as a price; otherwise value is a fraction and is scaled to
			// percent.
			element.addElement("value").setText(priceFormat.format(value));
		} else {
			element.addElement("value").setText(percentFormat.format(value * 100));
		}

		// Basiswert
		element.addElement("basevalue").setText(priceFormat.format(baseValue));

		// Betrag und Zwischensumme
		element.addElement("amount").setText(priceFormat.format(amount));
		element.addElement("subtotal").setText(priceFormat.format(subtotal));

		// Informelle Beschreibung des Zuschlags / Nachlasses (keine
		// Betragsangabe)
		StringBuffer infoBuffer = new StringBuffer();
		// If name is null, append writes the text "null" here, unlike the name element, which is
		// skipped.
		infoBuffer.append(name);

		// Fixed amounts get no figure in the info text; a percentage gives for example "Rabatt
		// 10%".
		if (!isFixedPrice) {
			infoBuffer.append(" ");
			infoBuffer.append(percentFormat.format(value * 100));
			infoBuffer.append("%");
		}

		element.addElement("info").setText(infoBuffer.toString());

		return element;
	}

}
