package de.garvirel.pleasure.editor.element;

import de.garvirel.pleasure.backend.model.misc.PaymentType;
import de.garvirel.ui.swing.WJComboBox;

import javax.swing.DefaultComboBoxModel;

/**
 * Auswahl der Zahlungsart. Nullable bietet einen leeren ersten Eintrag (z.B.
 * "alle Zahlungsarten" in Filtern); sonst ist "Rechnung" vorausgewählt.
 */
public class PaymentTypeComboBox extends WJComboBox
{
	/**
	 * The list shows the types in this order. INVOICE is first, so a box that is not nullable
	 * defaults to "Rechnung".
	 */
	private static final PaymentType[] TYPES = {PaymentType.INVOICE, PaymentType.DIRECTDEBIT,
			PaymentType.CREDITCARD, PaymentType.PREPAYED, PaymentType.CASH, PaymentType.AMAZON,
			PaymentType.PAYPAL, PaymentType.SOFORT, PaymentType.PAYDIREKT, PaymentType.RECURRING};

	public PaymentTypeComboBox()
	{
		this(false);
	}

	public PaymentTypeComboBox(boolean nullable)
	{
		super();
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		if (nullable) model.addElement("");
		for (PaymentType type : TYPES) model.addElement(type);
		setModel(model);
		// Selects the empty entry of a nullable box, otherwise INVOICE.
		setSelectedIndex(0);
	}

	/**
	 * Ohne Zahlungsart (neuer Vorgang) bleibt der erste Eintrag gewählt.
	 */
	@Override
	public void setSelectedItem(Object o)
	{
		// Null is mapped to the first entry, so a box that is not nullable never reads back as
		// having no payment type.
		super.setSelectedItem(o == null && getItemCount() > 0 ? getItemAt(0) : o);
	}

	public PaymentType getSelectedModel()
	{
		Object o = getSelectedItem();
		// Only the empty entry of a nullable box reads back as null.
		if (o instanceof PaymentType) return (PaymentType)o;
		return null;
	}
}
