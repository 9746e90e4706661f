package de.garvirel.pleasure.assistent.serialmail;

/**
 * Versandstatus eines Empfaengers der Serienmail, mit dem in der Tabelle gezeigten Titel.
 */
enum RecipientState {
	/** noch nicht verschickt */
	IDLE("bereit"),
	/** wird gerade verschickt bzw. steht in der Warteschlange */
	PROGRESS("wird verschickt"),
	/** erfolgreich verschickt */
	SENT("verschickt"),
	/** Versand fehlgeschlagen */
	ERROR("Fehler");

	private final String title;

	/**
	 * Changing a title changes only the displayed text, not which constant is meant.
	 */
	RecipientState(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
