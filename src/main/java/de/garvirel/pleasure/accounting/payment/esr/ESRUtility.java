/*
 * Lazily created single instance that holds the registered reference builders and the check-digit
 * routine. createESRReference finds the bank of an invoiced or refunded procedure, then uses the
 * builder whose ID equals the bank's builder ID; it returns null when the state, the bank or the
 * builder does not fit. The private constructor registers three builders through add, which
 * rejects a second builder with an ID already in use and shows a caution dialog.
 */
package de.garvirel.pleasure.accounting.payment.esr;

import de.garvirel.pleasure.accounting.payment.esr.impl.ESRReference10_8_8Builder;
import de.garvirel.pleasure.accounting.payment.esr.impl.ESRReferencePostBuilder;
import de.garvirel.pleasure.accounting.payment.esr.impl.ESRZkbReference11_5_10Builder;
import de.garvirel.pleasure.backend.ModelHelper;
import de.garvirel.pleasure.backend.model.customer.ProcedureModel;
import de.garvirel.pleasure.backend.model.global.BankModel;
import de.garvirel.pleasure.backend.model.misc.ProcedureState;
import de.garvirel.pleasure.gui.dialog.DialogFactory;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ESRUtility {

	private static ESRUtility instance;
	
	private Log log;
	private List<ESRReferenceBuilder> builders;
	
	public static ESRUtility getInstance() {
		if ( instance == null )
			instance = new ESRUtility();
		
		return instance;
	}
	
	public String createESRReference(ProcedureModel model) {
		// Only INVOICE and REFUND procedures get a reference; other states return null without
		// logging.
		if ( model.getState().equals(ProcedureState.INVOICE) || model.getState().equals(ProcedureState.REFUND) ) {
			BankModel bank = ModelHelper.getServices().getBankService().getByESR(
					model.getEsrMemberNumber(), model.getEsrBankCustomerNumber());
					
			if ( bank == null ) {
				this.log.fatal("unable to create ESR-Reference for ProcedureModel " + model.getSerialNumber() + " (BankModel could not be found)");
				return null;			
			}
			else {
				return createESRReference(model, bank);
			}			
		}
		else {
			return null;
		}
	}
	
	public String createESRReference(ProcedureModel model, BankModel bank) {
		// A bank with no builder ID, or an ID no registered builder has, gets no reference.
		ESRReferenceBuilder builder = getInstance().getBuilderByID(bank.getEsrBuilderID());

		if ( builder != null ) {
			String esrReference = builder.createReference(model.getCustomer(), bank);	
			this.log.info("created ESR-Reference: " + esrReference);
			return esrReference;
		}
		else {
			this.log.fatal("unable to create ESR-Reference for ProcedureModel " + model.getSerialNumber() + " (no builder available)");
			return null;
		}
	}
	
	private ESRUtility() {
		this.log = LogFactory.getLog(getClass());
		this.builders = new LinkedList<ESRReferenceBuilder>();
				
		add(new ESRReferencePostBuilder());
		add(new ESRReference10_8_8Builder());
		add(new ESRZkbReference11_5_10Builder());
	}
		
	public String memberNumberToString(String input) {
		StringBuffer memberNumberBuffer = new StringBuffer();
		
		// splitPreserveAllTokens keeps empty parts, so each dash-separated part is left-padded
		// with zeros in place: "01-123-4" becomes "01" + "000123" + "4" = "010001234". Parts are
		// padded, never cut, and every part after the second pads to one character.
		String tokens[] = StringUtils.splitPreserveAllTokens(input, "-");
		for ( int i=0; i<tokens.length; i++ ) {
			String token = tokens[i];

			int destinationLength;
			if ( i == 0 )
				destinationLength = 2;
			else if ( i == 1 )
				destinationLength = 6;
			else
				destinationLength = 1;
			
			memberNumberBuffer.append(StringUtils.leftPad(token, destinationLength, "0"));
        }
		
		return memberNumberBuffer.toString(); 
	}
	
	/**
	 * For each digit, rest becomes table[(rest + digit) % 10], and the result is (10 - rest) % 10;
	 * characters that are not digits are skipped. Example: "1" gives rest = table[1] = 9 and check
	 * digit 1; an empty input gives 0.
	 */
	public int checkSum(String input) {
		int[] table = {0,9,4,6,8,2,7,1,3,5};
		int rest = 0;
		
		for ( char c : input.toCharArray() ) {
			try {
				int num = Integer.parseInt(String.valueOf(c));
				rest = table[(rest + num) % 10];
			} catch ( NumberFormatException exc ) {
				this.log.info("ignoring: " + String.valueOf(c));
			}
		}
		
		int checksum = (10 - rest) % 10;
		
		this.log.info("Checksum for \"" + input + "\" => " + String.valueOf(checksum));
		
		return checksum;
	}
	
	/**
	 * Linear search; a null or unregistered ID yields null.
	 */
	public ESRReferenceBuilder getBuilderByID(Integer id) {
		if ( id == null )
			return null;
		
		for ( ESRReferenceBuilder r : this.builders ) {
			if ( r.getID() == id.intValue() )
				return r;
		}
		
		return null;
	}
	
	/**
	 * Returns the live list, so callers see the registered builders directly and changes to it
	 * affect getBuilderByID.
	 */
	public List<ESRReferenceBuilder> getBuilderList() {
		return this.builders;
	}
	
	/**
	 * On an ID clash the builder already registered stays and the new one is dropped after the
	 * dialog.
	 */
	private void add(ESRReferenceBuilder builder) {
		for ( ESRReferenceBuilder r : this.builders ) {
			if ( r.getID() == builder.getID() ) {
				this.log.fatal("multiple ESR-ReferenceBuilder IDs");
				
				String title   = "Doppelter ESR-ReferenceBuilder";
				String message = "ID-Konflikt zwischen: " + r.getName() + " und " + builder.getName();				
				DialogFactory.showCautionDialog(title, message);
				
				return;
			}
		}
		
		this.builders.add(builder);
	}
}
