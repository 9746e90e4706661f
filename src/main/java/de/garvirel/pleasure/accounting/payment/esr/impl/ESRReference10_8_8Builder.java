package de.garvirel.pleasure.accounting.payment.esr.impl;

import de.garvirel.pleasure.accounting.payment.esr.ESRReferenceBuilder;
import de.garvirel.pleasure.accounting.payment.esr.ESRUtility;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.global.BankModel;
import de.garvirel.pleasure.gui.dialog.DialogFactory;

import java.util.Random;

import org.apache.commons.lang.StringUtils;

/**
 * ESR-Builder fuer Bank mit 10-stellige Bank-Kundennummer (links),
 * KundenID 8-stellig (rechts), VorgangsID 8-stellig (rechts) + 1 Check-Sum.
 */
public class ESRReference10_8_8Builder implements ESRReferenceBuilder {
	@Override
	public int getID() {
		return 2;
	}

	@Override
	public String getName() {
		return "Bank 10 (links), KundenID 8 (rechts), VorgangsID 8 (rechts), CheckSum";
	}

	@Override
	public String toString() {
		return getName();
	}

	@Override
	public String createReference(CustomerModel customer, BankModel bank) {
		// Without a bank customer number no reference is built; the caution dialog is shown and
		// null is returned.
		if (bank.getEsrBankCustomerNumber() == null) {
			// FIXME: i18n
			String title = "Fehlende ESR Bank-Kundennummer";
			String message = "Dieses ESR-Referenz-Modul setzt eine vorhandene Bank-Kundennummer voraus.";
			DialogFactory.showCautionDialog(title, message);
			return null;
		}

		// Vorgangs-ID
		int rand = new Random().nextInt(100000000);

		// Referenz zusammensetzen
		StringBuffer referenceBuffer = new StringBuffer();
		// Bank number is padded on the right to 10 digits, customer and transaction IDs on the
		// left to 8, giving 26 digits before the check digit.
		referenceBuffer.append(StringUtils.rightPad(bank.getEsrBankCustomerNumber(), 10, "0"));
		// A customer ID longer than 8 digits is not cut, so the reference then grows past 26
		// digits.
		referenceBuffer.append(StringUtils.leftPad(String.valueOf(customer.getID()), 8, "0"));
		// nextInt(100000000) yields 0 to 99999999, which always fits the 8 digit field, e.g. 4711
		// becomes 00004711.
		referenceBuffer.append(StringUtils.leftPad(String.valueOf(rand), 8, "0"));

		// Check-Sum ermitteln
		int check = ESRUtility.getInstance().checkSum(referenceBuffer.toString());

		// Check-Sum anhaengen
		referenceBuffer.append(check);

		// Referenz + Check-Sum zurueckgeben
		return referenceBuffer.toString();
	}
}
