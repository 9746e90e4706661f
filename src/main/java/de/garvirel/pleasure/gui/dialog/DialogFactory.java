/*
 * Static helpers that build and show the application's standard message and confirmation dialogs.
 * Each call creates a fresh SimpleDialog, ExceptionDialog or ConfirmDialog, sets a title, an icon
 * from WJResources and the message text, then calls show(). The message helpers return nothing.
 * The confirm helpers read getOption() right after show(), so they rely on show() blocking until
 * the user answers, and they map OK_OPTION to true and everything else to false. Texts with br, b
 * or font tags are HTML fragments rendered by the dialogs.
 */
package de.garvirel.pleasure.gui.dialog;

import de.garvirel.pleasure.backend.model.global.UserModel;
import de.garvirel.util.WJResources;

public class DialogFactory {

	/**
	 * Shared by the one-argument overload and showIOFileWriteError, which only supply fixed texts;
	 * every file error gets the hard-disk icon and the title "Fehler".
	 */
	public static void showIOErrorDialog(String message, String info) {

		SimpleDialog e	= new SimpleDialog();
		e.setTitle("Fehler");
		e.setIcon(WJResources.getLoader().getIcon("images/dialog/hard_disk_48.png"));
		e.setMessage(message);
		e.setInfo(info);
		e.show();
		
	}

	/**
	 * The exception object itself is passed to the dialog, so its details come from
	 * ExceptionDialog; only the header text here is fixed.
	 */
	public static void showXMLExceptionDialog(Exception exc) {
		
		ExceptionDialog e	= new ExceptionDialog(exc);

		e.setIcon(WJResources.getLoader().getIcon("images/dialog/hard_disk_48.png"));
		e.setTitle("Fehler");
		e.setHeader("Fehler in XML-Datei");
		
		e.show();
	}

	/**
	 * Builds the header as HTML: a bold generic line, two line breaks, then the exception message.
	 * A null message leaves only the generic line.
	 */
	public static void showExceptionDialog(Exception exc) {
	
		StringBuffer sb	= new StringBuffer();
		
		sb.append("<html>");
		
		sb.append("<b>");
		sb.append("Es ist ein Fehler aufgetreten.");
		sb.append("</b>");
		
		sb.append("<br>");
		sb.append("<br>");
		
		String message	= exc.getMessage();
		if (message != null) {
			
			// Messages longer than 50 characters are cut to 47 and get "..." appended, so the
			// visible text is at most 50 characters. A 60-character message ends up as exactly 50;
			// one of exactly 50 is kept whole.
			if (message.length() > 50) {
				
				message	= message.substring(0, 47);
				message	+= "...";
			}
			
			sb.append(message);
		}
		
		sb.append("</html>");
		
		ExceptionDialog e	= new ExceptionDialog(exc);
		e.setIcon(WJResources.getLoader().getIcon("images/dialog/app.png"));
		e.setTitle("Fehler");
		e.setHeader(sb.toString());
		e.show();
	}
	
	/**
	 * Uses "Datei-Fehler" as the headline, with the caller's text as detail.
	 */
	public static void showIOErrorDialog(String info) {
		
		showIOErrorDialog("Datei-Fehler", info);
	}

	/**
	 * Fixed headline and explanation for a failed save; the detail text uses br for line breaks.
	 */
	public static void showIOFileWriteError() {
		
		String errorMsg		= "Dieser Fehler tritt zum Beispiel auf,<br>";		
		errorMsg += "wenn Sie nicht die nötigen Zugriffsrechte besitzen, <br>";
		errorMsg += "oder die Datei im Moment von einem anderen Programm verwendet wird.";
		
		DialogFactory.showIOErrorDialog("Die Datei konnte nicht gespeichert werden!", errorMsg);
	}
	
	/**
	 * The detail text embeds the other session's last ping address and full name, with the name in
	 * bold.
	 */
	public static void showDublicateUserDialog(UserModel user) {
		
		StringBuffer sb	= new StringBuffer();
		
		sb.append("Es ist bereits ein anderer Benutzer (IP-Adresse: ");
		sb.append(user.getLastPingAddress());
		sb.append(")<br> mit dem Benutzernamen <b>");
		sb.append(user.getFullName());
		sb.append("</b><br> angemeldet!");

		SimpleDialog e	= new SimpleDialog();
		e.setTitle("Achtung");
		e.setIcon(WJResources.getLoader().getIcon("images/dialog/warning_48.png"));
		e.setMessage("Doppelte Benutzeranmeldung");
		e.setInfo(sb.toString());
		e.show();
		
	}
	
	public static void showCautionDialog(String message, String info) {
		
		SimpleDialog e	= new SimpleDialog();
		e.setTitle("Achtung");
		e.setIcon(WJResources.getLoader().getIcon("images/dialog/warning_48.png"));
		e.setMessage(message);
		e.setInfo(info);
		e.show();
	}

	/**
	 * The id is concatenated into the headline, so a null id appears literally as "null".
	 */
	public static void showUnableToLoadCustomerDialog(Long id) {
		
		SimpleDialog e	= new SimpleDialog();
		e.setTitle("Fehler beim Laden des Kunden");
		e.setIcon(WJResources.getLoader().getIcon("images/dialog/delete_48.png"));
		e.setMessage("Dieser Kunde (KdNr: " + id + ") kann nicht (mehr) gefunden werden");
		
		String s	= "Diese Meldung kann z.B. dann auftreten wenn ein Kunde sich noch in einem Set befindet,<br>";
		s	+= "aber in der Zwischenzeit vom Administrator gelöscht wurde.";
		
		e.setInfo(s);
		e.show();	
	}

	public static void showPermissionDeniedForCustomerDialog() {
	
		SimpleDialog e	= new SimpleDialog();
		e.setTitle("Zugriff nicht gestattet");
		e.setIcon(WJResources.getLoader().getIcon("images/dialog/delete_48.png"));
		e.setMessage("Zugriff nicht gestattet!");
		
		String s	= "Sie haben keine Berechtigung diesen Kunden aufzurufen.";
		
		e.setInfo(s);
		e.show();				
	}

	/**
	 * Both this and showNoPersonFoundDialog are plain info dialogs for empty search results that
	 * share the same hint text.
	 */
	public static void showNoCustomerFoundDialog() {
		
		SimpleDialog e	= new SimpleDialog();
		e.setTitle("Info");
		e.setIcon(WJResources.getLoader().getIcon("images/dialog/info.png"));
		e.setMessage("Es konnten keine Firmen gefunden werden.");
		
		String s	= "Bitte prüfen Sie Ihre Suchparameter oder verwenden allgemeinere Begriffe.";
		
		e.setInfo(s);
		e.show();		
	}

	public static void showNoPersonFoundDialog() {
		
		SimpleDialog e	= new SimpleDialog();
		e.setTitle("Info");
		e.setIcon(WJResources.getLoader().getIcon("images/dialog/info.png"));
		e.setMessage("Es konnte keine Personen gefunden werden.");
		
		String s	= "Bitte prüfen Sie Ihre Suchparameter oder verwenden allgemeinere Begriffe.";
		
		e.setInfo(s);
		e.show();		
	}

	/**
	 * Generic info dialog; the caller supplies both the headline and the detail text.
	 */
	public static void showInfoDialog(String message, String info) {
		
		SimpleDialog e	= new SimpleDialog();
		e.setTitle("Info");
		e.setIcon(WJResources.getLoader().getIcon("images/dialog/info.png"));
		e.setMessage(message);
		e.setInfo(info);
		e.show();		
	}
	
	/**
	 * Returns true only when the dialog reports OK_OPTION; any other option counts as not
	 * confirmed.
	 */
	public static boolean showDeleteConfirmDialog(String message) {

		ConfirmDialog e	= new ConfirmDialog();
		e.setCancelButtonText("Abbrechen");
		e.setOkButtonText("Löschen");
		// Cancel is the default, so pressing Enter does not delete.
		e.setDefaultOption(ConfirmDialog.CANCEL_OPTION);
		e.setTitle("Löschen");
		e.setIcon(WJResources.getLoader().getIcon("images/dialog/trash_48.png"));
		e.setMessage(message);
		e.show();		

		if (e.getOption() == ConfirmDialog.OK_OPTION)
			return true;
		return false;
	}

	/**
	 * Cancel is the default here as well, and the warning line is rendered in red because the
	 * reset cannot be undone.
	 */
	public static boolean showRestartSequenceConfirmDialog() {

		ConfirmDialog e	= new ConfirmDialog();
		e.setCancelButtonText("Abbrechen");
		e.setOkButtonText("Zurücksetzen");
		e.setDefaultOption(ConfirmDialog.CANCEL_OPTION);
		e.setTitle("Nummernkreis zurücksetzen");
		e.setIcon(WJResources.getLoader().getIcon("images/dialog/warning_48.png"));
		
		String message = "Sind Sie sicher, dass die diesen Nummernkreis zurücksetzen möchten?";
		message = message + "<br><br>";
		message = message + "<font color=\"red\">";
		message = message + "Diesen Vorgang können Sie nicht widerrufen!";
		message = message + "</font>";
		message = message + "<br>";
		
		e.setMessage(message);

		e.show();		

		if (e.getOption() == ConfirmDialog.OK_OPTION)
			return true;
		return false;
		
	}
	
	/**
	 * OK is the default, so Enter saves. "Nicht speichern" and any other non-OK result return
	 * false, so callers cannot tell declining apart from other outcomes.
	 */
	public static boolean showSaveConfirmDialog(String message) {

		ConfirmDialog e	= new ConfirmDialog();
		e.setCancelButtonText("Nicht speichern");
		e.setOkButtonText("Speichern");
		e.setDefaultOption(ConfirmDialog.OK_OPTION);
		e.setTitle("Änderungen speichern");
		e.setIcon(WJResources.getLoader().getIcon("images/dialog/warning_48.png"));
		e.setMessage(message);
		e.show();		

		if (e.getOption() == ConfirmDialog.OK_OPTION)
			return true;
		return false;
	}

	/**
	 * true means continue ("Weiter"); the "Rückgängig" button yields false.
	 */
	public static boolean showInterventionDialog(String message) {

		ConfirmDialog e	= new ConfirmDialog();
		e.setCancelButtonText("Rückgängig");
		e.setOkButtonText("Weiter");
		e.setDefaultOption(ConfirmDialog.OK_OPTION);
		e.setTitle("Achtung");
		e.setIcon(WJResources.getLoader().getIcon("images/dialog/warning_48.png"));
		e.setMessage(message);
		e.show();		

		if (e.getOption() == ConfirmDialog.OK_OPTION)
			return true;
		return false;
	}

	/**
	 * Defaults the cancel label to "Abbrechen".
	 */
	public static boolean showConfirmDialog(String title, String message, String okButtonText) {
		
		return showConfirmDialog(title, message, okButtonText, "Abbrechen");
	}
	
	/**
	 * General form: OK is the default button and the warning icon is always used, whatever the
	 * title says.
	 */
	public static boolean showConfirmDialog(String title, String message, String okButtonText, String cancelButtonText) {

		ConfirmDialog e	= new ConfirmDialog();
		e.setCancelButtonText(cancelButtonText);
		e.setOkButtonText(okButtonText);
		e.setDefaultOption(ConfirmDialog.OK_OPTION);
		e.setTitle(title);
		e.setIcon(WJResources.getLoader().getIcon("images/dialog/warning_48.png"));
		e.setMessage(message);
		e.show();		

		if (e.getOption() == ConfirmDialog.OK_OPTION)
			return true;
		return false;
		
		
	}
}
