/*
 * Defines a closed set of account groups as static instances, each with a code and a German
 * display title, registered in a shared list for lookup by code. The constructor is private, so
 * only the eight constants exist apart from copies made by deserialization, which still compare
 * equal by code.
 */
package de.garvirel.pleasure.backend.model.misc;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

public class AccountGroup implements Serializable {

	public static final AccountGroup HELP = new AccountGroup("help", "Hilfskonto");
	public static final AccountGroup ACTIVE = new AccountGroup("active", "Aktiv");
	public static final AccountGroup PASSIVE = new AccountGroup("passive", "Passiv");
	public static final AccountGroup REVENUE = new AccountGroup("revenue", "Ertrag");
	public static final AccountGroup EXPENSE = new AccountGroup("expense", "Aufwand");
	public static final AccountGroup SCONTO = new AccountGroup("sconto", "Ertrag (gewährte Skonti)");
	public static final AccountGroup REDUCTION = new AccountGroup("reduction", "Ertrag (gewährter Nachlass)");
	public static final AccountGroup IRRECOVERABLE = new AccountGroup("irrecoverable", "Ertrag (uneinbringliche Forderung)");

	/**
	 * Registration order decides both the list order and the getByCode search order.
	 */
	private static final Vector<AccountGroup> LIST = new Vector<AccountGroup>();

	static {
		LIST.add(HELP);
		LIST.add(ACTIVE);
		LIST.add(PASSIVE);
		LIST.add(REVENUE);
		LIST.add(EXPENSE);
		LIST.add(SCONTO);
		LIST.add(REDUCTION);
		LIST.add(IRRECOVERABLE);
	}

	private String code = null;
	private String title = null;

	private AccountGroup(String code, String title) {
		this.code = code;
		this.title = title;
	}

	/**
	 * Linear, case-sensitive search: "active" returns ACTIVE, while "Active", an unknown code or
	 * null returns null.
	 */
	public static AccountGroup getByCode(String code) {
		for(AccountGroup p: LIST)
			if(p.getCode().equals(code))
				return p;
		return null;
	}

    public static AccountGroup getDefault() {
		return HELP;
	}

    /**
     * Returns the internal Vector itself, so changes made through it affect getByCode.
     */
    public static List<AccountGroup> getList() {
        return LIST;
    }

    /** Zwei Objekte sind genau dann gleich, wenn ihr Code identisch ist. */
	public boolean equals(Object o) {
		if(this == o)
			return true;
		if(!(o instanceof AccountGroup))
			return false;
		AccountGroup p = (AccountGroup)o;
		return code.equals(p.code);
	}
	
	public int hashCode() {
		// Class name hash plus code hash, so equal codes give equal hashes, matching equals.
		return AccountGroup.class.getName().hashCode() + code.hashCode();
	}
	
	public String toString() {
		// Lists and combo boxes therefore show the title, not the code.
		return title;
	}

	public String getCode() {
		return code;
	}

	public String getTitle() {
		return title;
	}

}
