/*
 * Builds a Postfinance payment reference and does not use the bank argument. It is ten zeros, then
 * the customer ID left-padded to eight digits, then a random process number padded to eight
 * digits, then the value of ESRUtility.checkSum over those 26 characters.
 */
package de.garvirel.pleasure.accounting.payment.esr.impl;

import de.garvirel.pleasure.accounting.payment.esr.ESRReferenceBuilder;
import de.garvirel.pleasure.accounting.payment.esr.ESRUtility;
import de.garvirel.pleasure.backend.model.customer.CustomerModel;
import de.garvirel.pleasure.backend.model.global.BankModel;

import java.util.Random;

import org.apache.commons.lang.StringUtils;

/**
 * ESR-Builder fuer Postfinance: KundenID 8-stellig (rechts),
 * VorgangsID 8-stellig (rechts) + 1 Check-Sum.
 */
public class ESRReferencePostBuilder implements ESRReferenceBuilder {
	@Override
	public int getID() {
		// ID 1 tells this builder apart from the other ESRReferenceBuilder implementations, which
		// return 2 and 3.
		return 1;
	}

	@Override
	public String getName() {
		return "Postfinance: KundenID 8 (rechts), VorgangsID 8 (rechts), CheckSum";
	}

	@Override
	public String toString() {
		return getName();
	}

	@Override
	public String createReference(CustomerModel customer, BankModel bank) {
		// Vorgangs-ID
		int rand = new Random().nextInt(100000000);

		// Referenz zusammensetzen
		StringBuffer referenceBuffer = new StringBuffer();
		// rightPad of the empty string gives ten zeros, which fill the place where the bank
		// builders put the bank customer number.
		referenceBuffer.append(StringUtils.rightPad("", 10, "0"));
		// leftPad never truncates, so an ID longer than eight digits makes the reference longer;
		// ID 42 becomes 00000042.
		referenceBuffer.append(StringUtils.leftPad(String.valueOf(customer.getID()), 8, "0"));
		// nextInt(100000000) yields 0 to 99999999, which always fits eight digits; 4711 becomes
		// 00004711.
		referenceBuffer.append(StringUtils.leftPad(String.valueOf(rand), 8, "0"));

		// Check-Sum ermitteln
		int check = ESRUtility.getInstance().checkSum(referenceBuffer.toString());

		// Check-Sum anhaengen
		referenceBuffer.append(check);

		// Referenz + Check-Sum zurueckgeben
		return referenceBuffer.toString();
	}
}
