/*
 * Turns a procedure into one receipt of accounting entries, booking it as an invoice in state
 * INVOICE and as a refund in any other state. The receipt and every entry are collected into a
 * Transaction, which callers fetch through getTransaction and getReceipt after calling book();
 * nothing is saved here. book() writes the customer entry with the home-currency total, then books
 * each non-optional position on its account, with a tax entry when the rate is above zero. Each
 * position's addons get their own entries. The customer entry is debited for an invoice and
 * credited for a refund, and all position, addon and tax entries take the opposite side.
 */
package de.garvirel.pleasure.accounting;

import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.logic.order.ProcedureCalculator;
import de.garvirel.pleasure.backend.model.customer.PositionModel;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.backend.model.misc.AddonProxyModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.backend.persistence.Transaction;
import de.garvirel.util.math.Round;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Currency;
import java.util.GregorianCalendar;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProcedureBooker {

	/**
	 * Formats addon percentages after the multiplication by 100, so a value of 0.125 prints as
	 * 12.5, with separators from the default locale.
	 */
	private static final NumberFormat percentFormat = new DecimalFormat("###,###,##0.##");

	private Log log = LogFactory.getLog(getClass());
	/**
	 * Read once per booker; entries whose currency differs from it also get a foreign amount and a
	 * conversion rate.
	 */
	private Currency defaultCurrency = ModelHelper.getServices().getCurrencyService().getDefaultCurrency();

	private Transaction transaction = new Transaction();
	private ReceiptModel receipt;
	private ProcedureModel procedure;
	/**
	 * Any state other than INVOICE is booked as a refund, with all debit and credit sides swapped.
	 */
	private boolean isInvoice;

	public ProcedureBooker(ProcedureModel procedure) {
		this.procedure = procedure;
		isInvoice = ProcedureState.INVOICE.equals(this.procedure.getState());

		receipt = new Accountant().createReceipt(this.procedure.getRessort());
	}

	/**
	 * Returns foreign units per home unit, so 150 foreign for 100 home gives 1.5. A zero home
	 * amount yields Infinity or NaN rather than an exception.
	 */
	private Double getConversionrate(double homeCurAmount, double foreignAmount) {
		// Fremdwaehrung pro Einheit Heimwaehrung
		return new Double(foreignAmount / homeCurAmount);
	}

	public ReceiptModel getReceipt() {
		return receipt;
	}

	public Transaction getTransaction() {
		return transaction;
	}

	public void book() {

		if (isInvoice) {
			log.info("booking invoice: " + procedure.getSerialNumber());
		} else {
			log.info("booking refund: " + procedure.getSerialNumber());
		}

		// Buchungssatz vorbereiten
		receipt.setDate(procedure.getDate());
		receipt.setGroupName("RA");
		// Due date and deadline are both the procedure date plus the payment days; without payment
		// days neither is set.
		if (procedure.getPaymentDays() != null) {
			Calendar cal = new GregorianCalendar();
			cal.setTime(procedure.getDate());
			cal.add(Calendar.DAY_OF_MONTH, procedure.getPaymentDays().intValue());
			receipt.setDueDate(cal.getTime());
			receipt.setDeadline(cal.getTime());
		}
		// The receipt is added before any of its entries, so the transaction holds it ahead of
		// them.
		transaction.add(receipt);

		// Kalkulator vorbereiten
		ProcedureCalculator calc = new ProcedureCalculator();
		calc.setModel(procedure);

		// Customer eintragen...
		AccEntryModel entry = receipt.createEntry();
		entry.setAccount(procedure.getCustomer().getDebiNo());
		entry.setInvoiceNumber(procedure.getSerialNumber());
		entry.setDebit(isInvoice);
		// The booked amount is always the home-currency total. The foreign total is kept only as
		// extra data when the procedure currency is not the default.
		entry.setAmount(calc.getHomeCurrencySum()); // immer in homeCurrency
		log.debug("debi no: " + procedure.getCustomer().getDebiNo());
		log.debug("sum: " + calc.getSum());
		log.debug("position sum: " + calc.getPositionSum());
		log.debug("home netto position sum: " + calc.getNettoPositionSum());
		log.debug("home position sum: " + calc.getHomePositionSum());
		log.debug("home currency sum: " + calc.getHomeCurrencySum());

		if (!procedure.getCurrency().equals(defaultCurrency)) {
			log.debug("foreign currency: " + procedure.getCurrency());
			log.debug("foreign amount: " + calc.getSum());
			entry.setForeignCurrency(procedure.getCurrency());
			entry.setForeignAmount(new Double(calc.getSum()));
			entry.setConversionRate(getConversionrate(calc.getHomeCurrencySum(), calc.getSum()));
		}
		transaction.add(entry);
		log.debug("============================================");

		// Leistungen
		for (PositionModel position : procedure.getPositionList()) {

			// Optional positions produce no entries at all, not even for their addons.
			if (position.isOptional())
				continue;

			bookPosition(position);
		} // foreach position

	}

	private void bookPosition(PositionModel position) {

		// A position whose currency differs from the procedure's is skipped entirely, together
		// with its addons.
		if (!procedure.getCurrency().equals(position.getCurrency()))
			return;

		// Konto 8200 als default
		Integer accNo = position.getAccount();
		if (accNo == null)
			accNo = new Integer(8200);

		// mwst is dereferenced below without a null check, so each booked position needs a tax
		// model.
		MwstModel mwst = position.getMwst();

		double homeAmount = position.getHomeNettoSum();

		// valuta entry erzeugen
		AccEntryModel entry = receipt.createEntry();
		entry.setDebit(!isInvoice);
		entry.setAccount(accNo);
		entry.setDescription(position.getName());
		entry.setAmount(homeAmount);
		log.debug("position: " + position.getName());
		log.debug("position sum: " + position.getSum());
		log.debug("position home netto sum: " + homeAmount);
		log.debug("account: " + accNo);

		double amount = position.getNettoSum();

		// Wenn andere Valuta
		if (!position.getCurrency().equals(defaultCurrency)) {
			entry.setForeignAmount(new Double(amount));
			entry.setForeignCurrency(position.getCurrency());
			entry.setConversionRate(getConversionrate(homeAmount, amount));
			log.debug("foreign currency: " + position.getCurrency());
			log.debug("foreign amount: " + amount);
		}

		// Steuern eintragen
		// und ggf. taxEntry erzeugen
		entry.setMwst(mwst);
		// A zero rate keeps the tax model on the entry but writes no separate tax entry. Tax is
		// computed from the home sum: added on top for net positions and extracted for gross
		// positions.
		if (mwst.getValue() > 0) {

			double mwstHomeAmount;
			// Umrechnung in home-amount
			if (position.isNetto()) {
				mwstHomeAmount = mwst.calculateFromNetto(position.getHomeSum());
			} else {
				mwstHomeAmount = mwst.calculateFromBrutto(position.getHomeSum());
			}

			AccEntryModel mwstEntry = receipt.createEntry();
			mwstEntry.setDebit(!isInvoice);
			mwstEntry.setAccount(mwst.getAccount().getNumber());
			mwstEntry.setAmount(mwstHomeAmount);
			mwstEntry.setDescription(mwst.getAccount().getName());

			log.debug("adding mwst for account " + mwst.getAccount().getNumber() + " amount " + mwstHomeAmount);

			entry.setTaxEntry(mwstEntry);

			// The tax entry goes into the transaction before the position entry it is linked to.
			transaction.add(mwstEntry);
		}
		log.debug("============================================");
		transaction.add(entry);

		bookAddons(position, accNo);
	}

	private void bookAddons(PositionModel position, Integer positionAccountNo) {

		// Addons eintragen
		// summe vor addon gibt Berechnungs-summe fuer %-addon
		double positionPrice = position.getHomeSum();
		double cumulativePrice = positionPrice;

		for (AddonProxyModel addon : position.getSortedAddonProxys()) {

			// ggf. anderes konto jeweils
			Integer accountNo = addon.getAccount();
			if (accountNo == null) {
				accountNo = positionAccountNo;
			}

			// Umrechnen in Preis
			double amount;
			if (addon.isFixedPrice()) { // Fixpreis
				amount = addon.getValue();
			} else if (addon.isCumulative()) { // kumulierend
				// With a gross home sum of 100 and two cumulative 10% discounts, the first
				// discount amounts to 10 and leaves 90; the second amounts to 9 and leaves 81.
				amount = addon.getValue() * cumulativePrice;
			} else { // default %-addon
				amount = addon.getValue() * positionPrice;
			}

			// Auf 2 Nachkommastellen runden
			amount = Round.twoDecimals(amount);

			// Preis in Mwst/MwstBrutto
			// x% (=amount) von BruttoPreis position => Mwst und Netto-Anteil

			double mwstAmount;
			// For net positions the amount stays net and the tax comes on top. For gross positions
			// the tax is taken out of the amount, which then holds only the net part.
			if (position.isNetto()) {
				mwstAmount = position.getMwst().calculateFromNetto(amount);
			} else {
				mwstAmount = position.getMwst().calculateFromBrutto(amount);
				amount -= mwstAmount;
			}

			// Kumulieren, ggf. Mwst mit berechnen bei brutto
			if (addon.isDiscount()) { // rabatt
				cumulativePrice -= amount;
				// For gross positions the tax part is taken along here, so cumulativePrice stays a
				// gross figure like the home sum it started from.
				if (!position.isNetto()) {
					cumulativePrice -= mwstAmount;
				}
			} else { // zuschlag
				cumulativePrice += amount;
				if (!position.isNetto()) {
					cumulativePrice += mwstAmount;
				}
			}

			// Beschreibungszeile für addon
			StringBuffer nameBuffer = new StringBuffer();
			nameBuffer.append(position.getName());
			nameBuffer.append(" ");
			nameBuffer.append(addon.getName());
			nameBuffer.append(" ");
			if (!addon.isFixedPrice()) {
				nameBuffer.append(percentFormat.format(addon.getValue() * 100));
				nameBuffer.append("%");
			}

			// Addon-Eintrag
			AccEntryModel entry = receipt.createEntry();
			entry.setDebit(!isInvoice);
			// Discounts are written as negative amounts on the same side as the position, reducing
			// it instead of switching sides; their tax entry follows the same rule.
			entry.setAmount(addon.isDiscount() ? -amount : amount);
			entry.setAccount(accountNo);
			entry.setDescription(nameBuffer.toString());
			entry.setMwst(position.getMwst());

			transaction.add(entry);

			// Addon-MwstEintrag
			if (position.getMwst().getValue() > 0) {
				AccEntryModel mwstEntry = receipt.createEntry();
				mwstEntry.setDebit(!isInvoice);
				mwstEntry.setAmount(addon.isDiscount() ? -mwstAmount : mwstAmount);
				mwstEntry.setAccount(position.getMwst().getAccount().getNumber());
				mwstEntry.setDescription(position.getMwst().getAccount().getName());

				transaction.add(mwstEntry);

				entry.setTaxEntry(mwstEntry);
			}

		} // foreach addon
	}
}
