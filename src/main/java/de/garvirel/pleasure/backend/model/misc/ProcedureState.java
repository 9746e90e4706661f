/*
 * Closed set of process stages: info, offer, order confirmation, invoice, credit note, purchase
 * order, goods receipt, delivery note and return. Each stage has a code, a display name and a
 * label for its document number. The constants are collected into an unmodifiable list that get
 * searches by code, while getAll returns a separate copy without INFO.
 */
package de.garvirel.pleasure.backend.model.misc;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Vereint sämtliche Prozessfortschritte des Kaufes von Waren<br>
 * von einer Anfrage zum Dankschreiben nach Abschluss
 */
public class ProcedureState implements Serializable {

	// -----------------------------------------------------------------------

	public final static ProcedureState INFO      = new ProcedureState( "info"     , "Info"                        , "" );

	public final static ProcedureState OFFER     = new ProcedureState( "offer"    , "Angebot"                     , "Angebotsnr" );
	public final static ProcedureState CONFIRM   = new ProcedureState( "confirm"  ,	"Auftragsbestätigung"           , "Auftragsbestätigungsnr");
	public final static ProcedureState INVOICE   = new ProcedureState( "invoice"  ,	"Rechnung"                      , "Rechnungsnr");
	public final static ProcedureState REFUND    = new ProcedureState( "refund"   ,	"Gutschrift"                    , "Gutschriftnr");

	public final static ProcedureState DEMAND    = new ProcedureState( "demand"   ,	"Bestellung"                    , "Bestellungnr");
	/**
	 * The spelling recieve is the code that get matches against, so stored values must use it
	 * exactly as written.
	 */
	public final static ProcedureState RECIEVE   = new ProcedureState( "recieve"  ,	"Wareneingang"                  , "Wareneingangnr");
	public final static ProcedureState DELIVER   = new ProcedureState( "deliver"  ,	"Lieferschein"                  , "Lieferscheinnr");

	public final static ProcedureState RETURN    = new ProcedureState( "return"   ,	"Rücksendung"                   , "Rücksendungsnr");

	// -----------------------------------------------------------------------

	private String code = null;
	private String name = null;
	private String numberName = null;

	// -----------------------------------------------------------------------

	private ProcedureState(final String code, final String name, final String numberName) {
		this.code = code;
		this.name = name;
		this.numberName = numberName;
	}

	// -----------------------------------------------------------------------

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getNumberName() {
		return numberName;
	}

	// -----------------------------------------------------------------------

	private static List<ProcedureState> list = new LinkedList<ProcedureState>();
	static {
		
		// The order of these additions is the iteration order seen by get and by getAll.
		list.add(INFO);

		list.add(OFFER);
		list.add(CONFIRM);
		list.add(INVOICE);
		list.add(REFUND);

		list.add(DEMAND);
		list.add(RECIEVE);
		list.add(DELIVER);

		list.add(RETURN);
		
		// Must run after every add above, because once the list is wrapped, further adds throw
		// UnsupportedOperationException. The reassigned field is what get and getAll read.
		list = Collections.unmodifiableList(list);
	}
	//-----------------------------------------------
	public static ProcedureState get(final String code) {
		// Scans in list order with exact matching. An unknown code ends in the exception below,
		// and so does null, since equals(null) is false for every state.
		for(ProcedureState state : list) {
			if(state.getCode().equals(code)) {
				return state;
			}
		}
		// UNKNOWN
		throw new IllegalArgumentException("state: "+code+" was not found");
	}
	
	public static List<ProcedureState> getAll() {
		// Copies into a new LinkedList, so removing INFO leaves the shared list intact; the caller
		// gets the eight remaining states and may modify the copy.
		final List<ProcedureState> publicList = new LinkedList<ProcedureState>(list);

		publicList.remove(INFO);

		return publicList;
	}

	// -----------------------------------------------------------------------

	public String toString() {
		// Display name, for example Rechnung for INVOICE, not the code.
		return name;
	}
	//-----------------------------------------------
	public int hashCode() {
		return code.hashCode();
	}
	//-----------------------------------------------
	public boolean equals(final Object o) {
		if (o instanceof ProcedureState) {
			// Equal when the hash codes of the two codes match; the name and the number label are
			// ignored.
			return hashCode() == o.hashCode();
		}
		return false;
	}
	//-----------------------------------------------
}
