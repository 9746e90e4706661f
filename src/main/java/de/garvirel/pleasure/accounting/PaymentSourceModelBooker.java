/*
 * Books an incoming payment against an invoice as one receipt and saves it. The bank account is
 * debited and the customer account is credited with the paid amount. If the paid amount differs
 * from the open amount by more than zero but less than the given tolerance, the difference may be
 * written off. That needs a dominant tax rate for the invoice and a matching reduction account.
 * The customer is then credited with the full open amount, and the difference goes to the
 * reduction account, split into net and tax entries. The result is whatever receipt.saveAll()
 * reports.
 */
package de.garvirel.pleasure.accounting;

import de.garvirel.pleasure.accounting.payment.PaymentSourceModel;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.global.AccEntryModel;
import de.garvirel.pleasure.backend.model.global.AccountModel;
import de.garvirel.pleasure.backend.model.global.CorporationModel;
import de.garvirel.pleasure.backend.model.global.MwstModel;
import de.garvirel.pleasure.backend.model.global.ReceiptModel;
import de.garvirel.pleasure.backend.model.global.impl.ReceiptModelImpl;
import de.garvirel.pleasure.backend.model.misc.AccountGroup;
import de.garvirel.pleasure.backend.persistence.AccountingTools;
import de.garvirel.util.math.Round;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PaymentSourceModelBooker {

	private Log log = LogFactory.getLog(getClass());

	/**
	 * The tolerance is compared strictly, so a difference equal to it is not written off. Without
	 * a write-off, the customer credit stays at the paid amount and the open item keeps its
	 * remainder.
	 */
	public boolean book(PaymentSourceModel model, double tolerance) {

		// Buchungssatz konstruieren
		ReceiptModel receipt = new ReceiptModelImpl();
		receipt.setRessort(model.getBookable().getRessort());
		receipt.setGroupName("ZE");
		receipt.setDate(model.getDate());
		receipt.setSource("VESR");

		log.info("creating debit-entry for invoice " + model.getInvoiceNumber() + " with bank-account "
				+ model.getBank().getAccountingAccount() + " and amount " + model.getAmount());

		AccEntryModel debitEntry = receipt.createEntry();
		debitEntry.setAmount(model.getAmount());
		debitEntry.setAccount(model.getBank().getAccountingAccount());
		debitEntry.setDebit(true);
		debitEntry.setDescription(model.getInvoiceNumber());

		log.info("creating credit-entry for invoice " + model.getInvoiceNumber() + " with customer-account "
				+ model.getBookable().getCustomerAccountNumber() + " and amount " + model.getAmount());
		AccEntryModel creditEntry = receipt.createEntry();
		creditEntry.setAmount(model.getAmount());
		creditEntry.setAccount(model.getBookable().getCustomerAccountNumber());
		creditEntry.setDebit(false);
		creditEntry.setInvoiceNumber(model.getInvoiceNumber());

		// ggf. Differenz-Buchung eintragen
		double op = model.getBookable().getOpenEntryAmount(); // original
		double payment = model.getAmount();

		double diff = payment - op; // Rabatt ist minus Betrag (Kredit)
		// diff ends up as the open amount minus the payment, rounded to cents. With 100.00 open
		// and 99.50 paid it is 0.50, an underpayment; with 100.50 paid it is -0.50.
		diff = -Round.twoDecimals(diff); // zur Ausgabe invertieren
		double absDiff = Math.abs(diff);

		if (absDiff > 0 && absDiff < tolerance) { // toleranz schwelle

			// MWST aus Rechnung finden
			AccountingTools tools = new AccountingTools();
			MwstModel mwst = tools.getDominantMwstForInvoiceNumber(model.getInvoiceNumber());
			log.info("found mwst " + mwst + " for " + model.getInvoiceNumber());
			if (mwst != null) {

				CorporationModel corporation = ModelHelper.getServices().getCorporationService().getDefaultCorporation();
				// RabattKonto finden
				AccountModel account = ModelHelper.getServices().getAccountService().getMatchingAccount(corporation, mwst, AccountGroup.REDUCTION);

				log.info("found reductionAccount " + account + " for mwst " + mwst);

				if (account != null) {

					log.info("modifing customer credit " + model.getAmount() + " => " + op);
					// Together with the difference entry this keeps the receipt balanced. For
					// 100.00 open and 99.50 paid, the debits are 99.50 bank plus 0.50 difference,
					// and the credit is 100.00.
					creditEntry.setAmount(op); // buche orig betrag statt zahlbetrag in customer-konto

					log.info("using difference " + absDiff);

					double mwstAmount = mwst.calculateFromBrutto(absDiff);
					mwstAmount = Round.twoDecimals(mwstAmount);

					log.info("using mwstAmount for differenceEntry " + mwstAmount);

					// The net part is what remains after the rounded tax, so net plus tax add up
					// exactly to the rounded difference.
					double nettoDifference = absDiff - mwstAmount;
					nettoDifference = Round.twoDecimals(nettoDifference);

					log.info("using amount for differenceEntry " + nettoDifference);

					// differenzbetrag mit mwst-eintrag buchen
					AccEntryModel differenceEntry = receipt.createEntry();
					differenceEntry.setAmount(nettoDifference);
					differenceEntry.setAccount(account.getNumber());
					// An underpayment (diff > 0) is debited to the reduction account; an
					// overpayment is credited, offsetting the larger bank debit.
					differenceEntry.setDebit(diff > 0); // if positive => debit
					differenceEntry.setMwst(mwst);
					differenceEntry.setDescription(model.getInvoiceNumber());

					// When the tax part rounds to zero, no tax entry is written and the net entry
					// carries the whole difference.
					if (mwstAmount > 0) {
						// mwst
						AccEntryModel differenceMwstEntry = receipt.createEntry();
						differenceMwstEntry.setAccount(mwst.getAccount().getNumber());
						differenceMwstEntry.setAmount(mwstAmount);
						differenceMwstEntry.setDebit(diff > 0); // if positive =>
						// debit
						differenceEntry.setTaxEntry(differenceMwstEntry);
					}
				} // acc!=null
			} // MWST!=null
		}// diff<toleranz

		return receipt.saveAll();
	}

}
