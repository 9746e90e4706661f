package de.garvirel.pleasure.accounting.payment.esr.impl;

import de.garvirel.pleasure.accounting.payment.esr.ESRReferenceBuilder;
import de.garvirel.pleasure.accounting.payment.esr.ESRUtility;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.global.BankModel;
import de.garvirel.pleasure.gui.dialog.DialogFactory;

import java.util.Random;

import org.apache.commons.lang.StringUtils;

/**
 * ESR-Builder fuer ZKB 11-stellige Bank-Kundennummer (links),
 * KundenID 5-stellig (rechts), VorgangsID 10-stellig (rechts) + 1 Check-Sum.
 */
public class ESRZkbReference11_5_10Builder implements ESRReferenceBuilder {
	@Override
	public int getID() {
		return 3;
	}

	@Override
	public String getName() {
		return "Z\u00fcricher Kantonal Bank - Bank 11 (links), KundenID 5 (rechts), VorgangsID 10 (rechts), CheckSum";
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
		// The 11 + 5 + 10 split also gives 26 digits before the check digit.
		referenceBuffer.append(StringUtils.rightPad(bank.getEsrBankCustomerNumber(), 11, "0"));
		// Only 5 digits are reserved for the customer ID; an ID of 100000 or more is not cut and
		// lengthens the reference.
		referenceBuffer.append(StringUtils.leftPad(String.valueOf(customer.getID()), 5, "0"));
		// The random value stays below 100000000, so it has at most 8 digits and the top two of
		// the 10 digit field are always zero.
		referenceBuffer.append(StringUtils.leftPad(String.valueOf(rand), 10, "0"));

		// Check-Sum ermitteln
		int check = ESRUtility.getInstance().checkSum(referenceBuffer.toString());

		// Check-Sum anhaengen
		referenceBuffer.append(check);

		// Referenz + Check-Sum zurueckgeben
		return referenceBuffer.toString();
	}
}
