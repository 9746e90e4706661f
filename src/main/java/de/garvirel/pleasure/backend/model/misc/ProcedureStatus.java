/*
 * Closed set of processing statuses, from open through packed and sent to completed, each a code
 * and a German display name. get maps a stored code to its constant and falls back to OPEN; getAll
 * builds a fresh list in display order.
 */
package de.garvirel.pleasure.backend.model.misc;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/**
 * Vereint sämtliche Prozessfortschritte des Kaufes von Waren<br>
 * von einer Anfrage zum Dankschreiben nach Abschluss
 */

public class ProcedureStatus implements Serializable {

	//-----------------------------------------------
	
	public final static ProcedureStatus OPEN               = new ProcedureStatus( "open"          , "Offen"          );
	public final static ProcedureStatus CANCELLED          = new ProcedureStatus( "cancelled"     , "Abgesagt"       );
	public final static ProcedureStatus CONFIRMED          = new ProcedureStatus( "confirmed"     ,	"Bestätigt"        );
	public final static ProcedureStatus IN_PROGRESS		   = new ProcedureStatus( "in_progress"   ,	"In Arbeit"        );
	public final static ProcedureStatus COMPLETED          = new ProcedureStatus( "completed"     ,	"Abgeschlossen"    );
	
	public final static ProcedureStatus PACKED             = new ProcedureStatus( "packed"        ,	"Verpackt"         );
	public final static ProcedureStatus SENT               = new ProcedureStatus( "sent"          ,	"Versandt"         );

	//-----------------------------------------------
	
	private String code = null;
	private String name = null;

	//-----------------------------------------------

	private ProcedureStatus(final String code, final String name) {
		this.code = code;
		this.name = name;
	}

	//-----------------------------------------------

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	//-----------------------------------------------
	public static ProcedureStatus get(final String code) {
		// Exact, case-sensitive match. Null or an unknown code drops through to OPEN instead of
		// failing, so get("Open") also yields OPEN and a mistyped code is not reported.
		if (code != null){
			if (OPEN.getCode().equals(code))          return OPEN;
			if (CANCELLED.getCode().equals(code))     return CANCELLED;
			if (CONFIRMED.getCode().equals(code))     return CONFIRMED;
			if (IN_PROGRESS.getCode().equals(code))   return IN_PROGRESS;
			if (COMPLETED.getCode().equals(code))     return COMPLETED;

			if (PACKED.getCode().equals(code))     return PACKED;
			if (SENT.getCode().equals(code))     return SENT;
		}
		// auch für NULL als default variante
		return OPEN;
	}
	//-----------------------------------------------
	public static List<ProcedureStatus> getAll() {
		// Built anew on each call, so a caller can change its copy without affecting anyone else.
		List<ProcedureStatus> list = new LinkedList<ProcedureStatus>();

		list.add(OPEN);
		list.add(CANCELLED);
		list.add(CONFIRMED);
		list.add(IN_PROGRESS);

		list.add(PACKED);
		list.add(SENT);

		// COMPLETED is added last, after PACKED and SENT, so this order differs from the
		// declaration order; all seven constants are included.
		list.add(COMPLETED);

		return list;
	}
	//-----------------------------------------------
	
	public String toString() {
		return name;
	}
	//-----------------------------------------------
	public int hashCode() {
		// Uses only the code, so two statuses with the same code hash alike.
		return code.hashCode();
	}
	//-----------------------------------------------
	public boolean equals(final Object o) {
		if (o instanceof ProcedureStatus) {
			// Equality compares the hash codes of the codes, consistent with hashCode above.
			return hashCode() == o.hashCode();
		}
		return false;
	}
	//-----------------------------------------------
}
