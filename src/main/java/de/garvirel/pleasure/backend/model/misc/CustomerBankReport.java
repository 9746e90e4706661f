/*
 * Holds a customer's bank details together with the customer ID and renders them as short text for
 * display or the clipboard.
 */
package de.garvirel.pleasure.backend.model.misc;

import de.garvirel.pleasure.backend.model.AbstractDefaultModel;

public class CustomerBankReport extends AbstractDefaultModel {
	
	private String name = null;
	private String BLZ = null;
	private String account = null;
	private String iban = null;
	private String bic = null;
	private String holder = null;
	private Long customerID;
	
	public Long getCustomerID() {
        return customerID;
    }
    public void setCustomerID(Long customerID) {
        this.customerID = customerID;
    }
    public String getName() {
		return name;
	}
	public void setName(String s) {
		name = s;
	}
	
	public String getBLZ() {
		return BLZ;
	}
	public void setBLZ(String s) {
		BLZ = s;
	}
	
	public String getAccount() {
		return account;
	}
	
	public void setAccount(String s) {
		account = s;
	}
	
	public String getIban() {
		return iban;
	}
	
	public void setIban(String s) {
		iban = s;
	}
	
	public String getBic() {
		return bic;
	}
	
	public void setBic(String s) {
		bic = s;
	}
	
	public String getHolder() {
		return holder;
	}
	
	public void setHolder(String s) {
		holder = s;
	}
	
	public String toString() {
		// Missing values print as "null", e.g. "BLZ: null, Ktnr: 123".
		return "BLZ: " + getBLZ() + ", Ktnr: " + getAccount();
	}
		
	/**
	 * Builds one line per non-null field in the fixed order account, BLZ, name, BIC, IBAN, each
	 * ending in a newline; holder and customerID are never included. With only account "123" and
	 * bic "X" set, the result is "Konto: 123\nBIC: X\n"; with all null it is an empty string.
	 */
	public String getClipboardString() {
		
		StringBuffer sb = new StringBuffer();
		
		if(account != null)
			sb.append("Konto: ").append(account).append( "\n");
		if(BLZ != null)
			sb.append("BLZ: ").append(BLZ).append( "\n");
		if(name != null)
			sb.append("Institut: ").append(name).append( "\n");
		if(bic != null)
			sb.append("BIC: ").append(bic).append( "\n");
		if(iban != null)
			sb.append("IBAN: ").append(iban).append( "\n");

		return sb.toString();
	}
	
}
